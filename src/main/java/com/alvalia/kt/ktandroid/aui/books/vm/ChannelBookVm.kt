/*
 * Fetches the channel tabs, groups them by name into lists of models, and publishes the map
 * through channelLiveData. queryChannelTab builds an Rx chain that copies the result into an
 * ordered map off the main thread and delivers on the main thread. The subscription is registered
 * with addDisposable. The loading flag is cleared inside the success and error callbacks rather
 * than in a finally step.
 */
package com.alvalia.kt.ktandroid.aui.books.vm

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.alvalia.kt.corelibrary.util.ToastUtil
import com.alvalia.kt.ktandroid.R
import com.alvalia.kt.ktandroid.base.vm.BaseViewModel
import com.alvalia.kt.ktandroid.model.channel.ChannelTypeModel
import com.alvalia.kt.ktandroid.response.ChannelBookResponse as ChannelBookFetcher
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.lang.ref.WeakReference

class ChannelBookVm(private val contextWeak: WeakReference<FragmentActivity>) : BaseViewModel() {

    private val _channelLiveData = MutableLiveData<Map<String, List<ChannelTypeModel>>>()
    private val channelBookResponseLazy = lazy {
        ChannelBookFetcher()
    }

    val channelLiveData: LiveData<Map<String, List<ChannelTypeModel>>>
        get() = _channelLiveData

    /**
     * Uses setValue, so it must be called on the main thread; observers receive null, the same
     * value a failed query publishes.
     */
    fun clearChannelData() {
        _channelLiveData.value = null
    }

    fun queryChannelTab(isLoading: Boolean = true) {
        addDisposable(queryChannelTabExe(isLoading))
    }

    private fun queryChannelTabExe(isLoading: Boolean): Disposable {
        return getChannelBookResponse3().queryChannelTab2(contextWeak.get())
                .map {
                    // Index the channel tabs by their name, keeping the server order
                    val map: MutableMap<String, List<ChannelTypeModel>> = LinkedHashMap()
                    // The LinkedHashMap keeps the source order; if a name repeats, the later list
                    // replaces the earlier one, but the key keeps its first position.
                    for ((name, models) in it) {
                        map[name] = models
                    }
                    map
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    if (isLoading) {
                        setLoading(true)
                    }
                }.subscribe({ result ->
                    setLoading(false)
                    // The value is published before the null check, so observers see null before
                    // the toast appears.
                    _channelLiveData.value = result
                    if (result == null) {
                        ToastUtil.show(contextWeak.get(), "请检查网络")
                    }
                }, { e ->
                    e?.let {
                        if (contextWeak.get() != null) {
                            ToastUtil.show(contextWeak.get(), contextWeak.get()!!.getString(R.string.network_error_tips))
                        }
                    }
                    // The error path clears loading itself because this chain has no doFinally.
                    setLoading(false)
                    _channelLiveData.value = null
                })
    }

    /**
     * Returns the lazily created fetcher, building it on the first call.
     */
    private fun getChannelBookResponse3(): ChannelBookFetcher {
        return channelBookResponseLazy.value
    }
}
