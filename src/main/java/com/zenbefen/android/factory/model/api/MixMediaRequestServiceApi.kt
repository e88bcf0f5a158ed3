/*
 * Retrofit service with one suspending GET whose full address the caller passes through @Url.
 */
package com.zenbefen.android.factory.model.api

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Url

interface  MixMediaRequestServiceApi {
    @GET
    suspend fun get(@Url url: String): Response<ResponseBody>
}
