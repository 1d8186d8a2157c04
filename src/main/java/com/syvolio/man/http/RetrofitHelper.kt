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

    /** [url] with its scheme, host and port replaced by system property man.server, when set. */
    @JvmStatic
    fun toServer(url: String): HttpUrl {
        val base = HttpUrl.get(url)
        val server = System.getProperty("man.server")?.takeIf { it.isNotEmpty() }?.let { HttpUrl.get(it) } ?: return base
        return base.newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build()
    }

    /** Api on another host (see [toServer]). */
    @JvmStatic
    @Synchronized
    fun getApi(url: String): Api {
        val base = toServer(url)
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
