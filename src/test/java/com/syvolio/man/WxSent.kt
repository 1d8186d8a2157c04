package com.syvolio.man

import com.tencent.mm.opensdk.openapi.IWXAPI
import java.lang.reflect.Proxy

/** Records the WeChat requests the app sends (the SDK would hand them to the WeChat app, absent here). */
@org.robolectric.annotation.Implements(className = "com.tencent.mm.opensdk.openapi.WXAPIFactory", isInAndroidSdk = false)
class WxSent {
    companion object {
        val reqs = mutableListOf<com.tencent.mm.opensdk.modelbase.BaseReq>()

        @JvmStatic
        @org.robolectric.annotation.Implementation
        fun createWXAPI(c: android.content.Context, appId: String): IWXAPI =
            Proxy.newProxyInstance(IWXAPI::class.java.classLoader, arrayOf(IWXAPI::class.java)) { _, m, args ->
                if (m.name == "sendReq") reqs.add(args[0] as com.tencent.mm.opensdk.modelbase.BaseReq)
                if (m.returnType == java.lang.Boolean.TYPE) m.name == "sendReq" else if (m.returnType == Integer.TYPE) 0 else null
            } as IWXAPI
    }
}
