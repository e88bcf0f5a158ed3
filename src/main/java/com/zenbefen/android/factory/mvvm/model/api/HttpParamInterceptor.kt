package com.zenbefen.android.factory.mvvm.model.api

import com.zenbefen.android.factory.variable.Variable
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the app's common request parameter to every call: the signed-in user's access_token,
 * when the URL does not carry one yet.
 */
class HttpParamInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val token = Variable.SETTING_USER_TOKEN
        if (token.isNullOrEmpty() || request.url().queryParameter("access_token") != null) {
            return chain.proceed(request)
        }
        val url = request.url().newBuilder().addQueryParameter("access_token", token).build()
        return chain.proceed(request.newBuilder().url(url).build())
    }
}
