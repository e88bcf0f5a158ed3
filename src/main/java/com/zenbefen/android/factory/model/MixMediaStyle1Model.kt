package com.zenbefen.android.factory.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zenbefen.android.factory.bean.MixMediaBean
import com.zenbefen.android.factory.bean.VodBean
import com.zenbefen.android.factory.model.repository.MixMediaRepository
import com.zenbefen.android.factory.parse.MixMediaJsonParse
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * The media hub's data: the live channels and the VOD columns, loaded through the repository.
 * A refresh shows the cached answer first, then the server's, which it caches. A failed load
 * shows the cached answer again (or nothing), so that the screen always leaves its loading state.
 */
class MixMediaStyle1Model(private val repository: MixMediaRepository) : ViewModel() {
    class ChannelResult(val data: ArrayList<MixMediaBean>)
    class DataResult(val isRefresh: Boolean, val data: ArrayList<VodBean>)

    private val scope = MainScope()
    private val _channel = MutableLiveData<ChannelResult>()
    private val _data = MutableLiveData<DataResult>()
    val channel: LiveData<ChannelResult> = _channel
    val data: LiveData<DataResult> = _data

    fun getChannel(url: String) {
        scope.launch {
            load(url, true, { repository.getChannel(url) }) {
                _channel.value = ChannelResult(MixMediaJsonParse.getChannelList(it))
            }
        }
    }

    fun getData(url: String, isRefresh: Boolean) {
        scope.launch {
            load(url, isRefresh, { repository.getListData(url) }) {
                _data.value = DataResult(isRefresh, MixMediaJsonParse.getVodList(it))
            }
        }
    }

    private suspend fun load(url: String, cache: Boolean, request: suspend () -> retrofit2.Response<okhttp3.ResponseBody>, show: (String) -> Unit) {
        val cached = if (cache) repository.getDataFromDb(url) else null
        if (cached != null) show(cached)
        val body = try {
            val response = request()
            if (response.isSuccessful) response.body()?.string() else null
        } catch (e: Exception) {
            null
        }
        if (body != null && cache) repository.saveToDB(url, body)
        show(body ?: cached ?: "")
    }

    override fun onCleared() {
        scope.cancel()
    }
}
