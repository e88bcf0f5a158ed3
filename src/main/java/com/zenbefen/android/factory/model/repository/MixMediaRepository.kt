/*
 * Singleton repository that fetches raw HTTP responses through the shared Retrofit service and
 * keeps response strings in a local database keyed by URL. getChannel and getListData issue the
 * same GET, and the two cache methods read and write DBListBean rows through Util.
 */
package com.zenbefen.android.factory.model.repository

import com.zenbefen.android.factory.bean.DBListBean
import com.zenbefen.android.factory.model.api.MixMediaRequestServiceApi
import com.zenbefen.android.factory.mvvm.model.api.RetrofitClient
import com.zenbefen.android.factory.util.Util
import okhttp3.ResponseBody
import retrofit2.Response

class MixMediaRepository private constructor() {
    companion object {
        /**
         * The holder object is initialized only on first access, so the single instance is created
         * lazily.
         */
        val instance: MixMediaRepository get() = Holder.INSTANCE
    }

    private object Holder {
        val INSTANCE = MixMediaRepository()
    }

    /**
     * Built on the first network call; the cast holds because RetrofitClient creates the proxy
     * from this interface's class name.
     */
    private val requestApi by lazy {
        RetrofitClient.getRequestApi(MixMediaRequestServiceApi::class.java.name) as MixMediaRequestServiceApi
    }

    /**
     * 获取频道
     */
    suspend fun getChannel(url: String): Response<ResponseBody> {
        return requestApi.get(url)
    }

    /**
     * 获取列表数据
     */
    suspend fun getListData(url: String): Response<ResponseBody> {
        return requestApi.get(url)
    }

    /**
     * 从DB获取缓存
     */
    suspend fun getDataFromDb(urlKey: String): String? {
        // Yields null when no row matches urlKey; otherwise yields that row's data.
        return Util.find(Util.getFinalDb(), DBListBean::class.java, urlKey)?.data
    }

    /**
     * 存储缓存到DB
     */
    suspend fun saveToDB(urlKey: String, data: String) {
        Util.save(Util.getFinalDb(), DBListBean::class.java, data, urlKey)
    }
}
