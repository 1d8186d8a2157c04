/*
 * Receives WeChat SDK callback intents, hands each to the IWXAPI handler and reacts to the result.
 * A successful login response stores the auth code in shared preferences under "wxCode" and posts
 * it on the default EventBus. A cancel or deny shows a toast. Every response then closes the
 * screen.
 */
package com.syvolio.man.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.syvolio.man.utils.MLogUtils
import com.syvolio.man.utils.SharedPreferencesUtil
import com.syvolio.man.utils.toast.ToastUtils
import org.greenrobot.eventbus.EventBus

class WXEntryActivity : Activity(), IWXAPIEventHandler {

    private var api: IWXAPI? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false)

        // 将该app注册到微信
        api?.registerApp("YOUR_WX_APP_ID")
        api?.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replacing the intent keeps getIntent consistent with the callback being handled now.
        setIntent(intent)

        api?.handleIntent(intent, this)
    }

    /**
     * Incoming requests are only logged; the screen closes without acting on them.
     */
    override fun onReq(baseReq: BaseReq) {
        MLogUtils.i("WXEntryActivity", "onReq")
        finish()
    }

    override fun onResp(baseResp: BaseResp) {

        // Error codes other than these three show nothing and fall through to closing.
        when (baseResp.errCode) {
            BaseResp.ErrCode.ERR_OK -> if (baseResp is SendAuth.Resp) {
                // Only a login reply carries an auth code; a share reply just closes this screen.
                val code = baseResp.code
                MLogUtils.i("WXEntryActivity", "auth code received")
                SharedPreferencesUtil.getInstance(this).putString("wxCode", code)
                // Subscribers receive the code as a plain String event after it has already been
                // saved.
                EventBus.getDefault().post(code)
            }
            BaseResp.ErrCode.ERR_USER_CANCEL -> ToastUtils.showButtomToast(this, "发送取消")
            BaseResp.ErrCode.ERR_AUTH_DENIED -> ToastUtils.showButtomToast(this, "发送被拒绝")
        }

        // Reached on every result, so this screen never stays open after a response.
        onBackPressed()
    }

}
