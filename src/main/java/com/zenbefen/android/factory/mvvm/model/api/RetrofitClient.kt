/*
 * Builds Retrofit service proxies and keeps one per interface name. On a cache miss,
 * getRequestApi(String) loads the class by name and creates a proxy over a fresh OkHttp client.
 * That client has logging and parameter interceptors, 30-second timeouts and the system default
 * trust manager.
 */
package com.zenbefen.android.factory.mvvm.model.api

import com.zenbefen.android.factory.util.InitUtil
import com.lzy.okgo.https.HttpsUtils
import com.lzy.okgo.interceptor.HttpLoggingInterceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

object RetrofitClient {
    private const val TIME_OUT = 30L
    private const val BASE_URL = "https://init-app.cloud.example"

    /**
     * Interceptors run in the order they are added, so logging comes before HttpParamInterceptor.
     * sslParams!! throws if HttpsUtils returns null.
     */
    private fun getClient(): OkHttpClient {
        val okHttpClientBuilder = OkHttpClient.Builder()
        val httpLoggingInterceptor: HttpLoggingInterceptor = HttpLoggingInterceptor("APP_OKGO")
        val sslParams: HttpsUtils.SSLParams? =
            HttpsUtils.getSslSocketFactory(InitUtil.systemDefaultTrustManager())
        okHttpClientBuilder.addInterceptor(httpLoggingInterceptor)
        okHttpClientBuilder.addInterceptor(HttpParamInterceptor())
        okHttpClientBuilder.writeTimeout(TIME_OUT, TimeUnit.SECONDS)
        okHttpClientBuilder.readTimeout(TIME_OUT, TimeUnit.SECONDS)
        okHttpClientBuilder.connectTimeout(TIME_OUT, TimeUnit.SECONDS)
        okHttpClientBuilder.sslSocketFactory(
            sslParams!!.sSLSocketFactory,
            sslParams.trustManager
        )
        return okHttpClientBuilder.build()
    }

    private fun <T> getRequestApi(clz: Class<T>): T {
        return Retrofit.Builder()
            .client(getClient())
            .addConverterFactory(GsonConverterFactory.create())
            .baseUrl(BASE_URL)
            .build()
            .create(clz)
    }

    //避免重复的create
    private val requestMap = HashMap<String, Any>()
    /**
     * The key is the interface's fully qualified name, so later calls with it return the first
     * proxy.
     */
    fun getRequestApi(serviceClassName: String): Any {
        if (requestMap[serviceClassName] != null) {
            return requestMap[serviceClassName]!!
        } else {
            // Throws ClassNotFoundException if the name matches no class.
            val clz = Class.forName(serviceClassName)
            val requestApi = getRequestApi(clz)
            requestMap[serviceClassName] = requestApi!!
            return requestApi
        }
    }
}
