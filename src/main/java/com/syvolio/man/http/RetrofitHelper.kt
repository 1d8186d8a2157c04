package com.syvolio.man.http

import com.syvolio.main.httplib.api.Api
import com.syvolio.man.MApplication
import com.syvolio.man.utils.SharedPreferencesUtil
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/** Builds the Retrofit [Api] per base URL; every request carries the saved token as header "token". */
object RetrofitHelper {

    private val apis = HashMap<String, Api>()

    private val client: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .addInterceptor { chain ->
                val token = SharedPreferencesUtil.getInstance(MApplication.getInstance()).getString("token", "") ?: ""
                chain.proceed(chain.request().newBuilder().header("token", token).build())
            }
            .build()
    }

    /** The main api host; Kotlin may also read it as [api]. */
    @JvmStatic
    fun getApi(): Api = getApi(Api.api_Host)

    @get:JvmName("api")
    val api: Api
        get() = getApi()

    /** Api on another host; system property man.server replaces its scheme, host and port. */
    @JvmStatic
    @Synchronized
    fun getApi(url: String): Api {
        var base = HttpUrl.get(url)
        System.getProperty("man.server")?.takeIf { it.isNotEmpty() }?.let {
            val server = HttpUrl.get(it)
            base = base.newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build()
        }
        return apis.getOrPut(base.toString()) {
            Retrofit.Builder()
                .baseUrl(base)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(Api::class.java)
        }
    }
}
