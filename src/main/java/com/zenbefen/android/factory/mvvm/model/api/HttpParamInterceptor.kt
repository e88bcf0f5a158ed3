package com.zenbefen.android.factory.mvvm.model.api

import okhttp3.Interceptor
import okhttp3.Response

/**
 * The app's common request parameters (appid, appkey and the signed-in user's access_token) are
 * already in every URL that ConfigureUtils.getUrl makes, so requests pass unchanged.
 */
class HttpParamInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(chain.request())
}
