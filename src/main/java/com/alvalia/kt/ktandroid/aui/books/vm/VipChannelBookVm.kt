/*
 * Loads channel tabs through a lazily created ChannelBookFetcher, turns the tab list into an
 * ordered title-to-channels map and publishes it through channelLiveData. queryChannelTab runs the
 * request on the io scheduler, handles the result on the main thread and sets the loading flag
 * around it. A failure publishes null and shows a network error toast.
 */
package com.alvalia.kt.ktandroid.aui.books.vm

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.alvalia.kt.corelibrary.util.ToastUtil
import com.alvalia.kt.ktandroid.R
import com.alvalia.kt.ktandroid.base.vm.BaseViewModel
import com.alvalia.kt.ktandroid.model.channel.ChannelTypeInfo
import com.alvalia.kt.ktandroid.model.channel.ChannelTypeModel
import com.alvalia.kt.ktandroid.response.ChannelBookResponse as ChannelBookFetcher
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import java.lang.ref.WeakReference

class VipChannelBookVm(private val contextWeak: WeakReference<FragmentActivity>) : BaseViewModel() {


    /**
     * Read-only view for observers; a null value means the last query failed.
     */
    val channelLiveData: LiveData<Map<String, List<ChannelTypeModel>>?> get() = mutableChannelLiveData
    private val mutableChannelLiveData = MutableLiveData<Map<String, List<ChannelTypeModel>>?>()

    /**
     * The fetcher is built on the first query, not when the view model is created.
     */
    private val channelBookResponseLazy = lazy { ChannelBookFetcher() }

    fun queryChannelTab(isLoading: Boolean = true) {
        // Each call starts a new request and hands its subscription to addDisposable.
        addDisposable(queryChannelTabExe(isLoading))
    }

    private val channelBookResponse get() = channelBookResponseLazy.value

    private fun queryChannelTabExe(isLoading: Boolean): Disposable {
        return channelBookResponse.queryChannelTab2(contextWeak.get())
                .map(ChannelTypeMapper)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    // With isLoading false the flag is never set on start, but it is still cleared
                    // when the request ends.
                    if (isLoading) {
                        setLoading(true)
                    }
                }
                .subscribe({ channelMap ->
                    setLoading(false)
                    // Assigning value directly works because observeOn moved delivery to the main
                    // thread.
                    mutableChannelLiveData.value = channelMap

                    channelMap ?: ToastUtil.showToast(contextWeak.get(), "请检查网络")

                }, { throwable ->
                    if (throwable != null && contextWeak.get() != null)
                        // The toast is shown only while the activity is still reachable.
                        ToastUtil.showToast(contextWeak.get(), contextWeak.get()!!.getString(R.string.network_error_tips))

                    setLoading(false)
                    mutableChannelLiveData.value = null
                })
    }

    /** Groups each tab's channels under the tab title, keeping the response order. */
    private object ChannelTypeMapper : Function<List<ChannelTypeInfo>, Map<String, List<ChannelTypeModel>>> {
        override fun apply(channelTabInfos: List<ChannelTypeInfo>): Map<String, List<ChannelTypeModel>> {
            val map = LinkedHashMap<String,List<ChannelTypeModel>>()
            // Each ChannelTypeInfo is destructured into its first two components, the title and
            // the channel list.
            channelTabInfos.forEach { (tabTitle, channelList) ->
                map[tabTitle] = channelList
            }
            // With duplicate titles the later list wins and the key keeps its first position: tabs
            // A:x, B:y, A:z give {A:z, B:y}.
            return map
        }

    }

}
