/*
 * Loads pages of audio books through one shared book fetcher for two views, a general listing and
 * a channel listing, and publishes each result through its own LiveData. Each public query builds
 * an Rx chain that runs the request on the io scheduler and delivers on the main thread. The chain
 * also toggles the BaseViewModel loading flag and hands the subscription to addDisposable. A
 * separate total-count LiveData is only set by callers through changeTotalCount.
 */
package com.alvalia.kt.ktandroid.aui.books.vm

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.alvalia.kt.corelibrary.util.ToastUtil
import com.alvalia.kt.ktandroid.R
import com.alvalia.kt.ktandroid.base.vm.BaseViewModel
import com.alvalia.kt.ktandroid.model.books.AudioBookResult
import com.alvalia.kt.ktandroid.response.ChannelBookResponse as ChannelBookFetcher
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.lang.ref.WeakReference

/**
 * The activity is held weakly, and every use calls get() again, so it can be null by the time a
 * result or error arrives.
 */
class AudioBooksContentVm(private val contextWeak: WeakReference<FragmentActivity>) : BaseViewModel() {

    private val _audioBooksLiveData: MutableLiveData<AudioBookResult> = MutableLiveData()

    private val _channelAudioBooksLiveData: MutableLiveData<AudioBookResult> = MutableLiveData()

    private val _totalCountLiveData = MutableLiveData<Int>()
    /**
     * The fetcher is created on the first query and then shared by both query chains.
     */
    private val channelBookResponseLazy = lazy {
        ChannelBookFetcher()
    }

    val audioBooksLiveData: LiveData<AudioBookResult>
        get() = _audioBooksLiveData

    val channelAudioBooksLiveData: LiveData<AudioBookResult>
        get() = _channelAudioBooksLiveData

    val totalCountLiveData: LiveData<Int>
        get() = _totalCountLiveData

    fun changeTotalCount(count: Int) {
        // postValue lets callers on any thread set the count; observers get it on the main thread,
        // and if it is called several times quickly they may see only the last value.
        _totalCountLiveData.postValue(count)
    }

    /**
     * Passing isLoading = false skips showing the loading state, but doFinally still clears it
     * when the request ends.
     */
    fun getAudioBooks(sort: Int, bookType: Int, rights: Int, channel: Int, pageNo: Int, pageSize: Int, isLoading: Boolean = true) {
        addDisposable(getAudioBooksExecute(sort, bookType, rights, channel, pageNo, pageSize, isLoading))
    }

    private fun getAudioBooksExecute(sort: Int, bookType: Int, rights: Int, channel: Int, pageNo: Int, pageSize: Int, isLoading: Boolean): Disposable {
        return getChannelBookResponse2().queryBooks2(contextWeak.get(), sort, bookType, rights, channel, pageNo, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    // Runs once when subscribe() is called, before the query starts.
                    if (isLoading) {
                        setLoading(true)
                    }
                }.doFinally {
                    // doFinally runs after success, error or disposal, so the loading flag is
                    // cleared on every way the chain ends.
                    setLoading(false)
                }
                .subscribe({ audioBookResult ->
                    if (audioBookResult == null) {
                        ToastUtil.show(contextWeak.get(), "请检查网络")
                    }
                    // A null result is still published, so observers must treat null as a possible
                    // value.
                    _audioBooksLiveData.value = audioBookResult
                }, { e ->
                    e?.let {
                        // The reference is checked before the string lookup because getString
                        // needs a live activity.
                        if (contextWeak.get() != null) {
                            ToastUtil.show(contextWeak.get(), contextWeak.get()!!.getString(R.string.network_error_tips))
                        }
                    }
                    // Errors also publish null, so observers see the same value for a failure and
                    // for a null result.
                    _audioBooksLiveData.value = null
                })
    }

    fun getChannelAudioBooks(sort: Int, bookType: Int, rights: Int, channel: Int, pageNo: Int, pageSize: Int, isLoading: Boolean = true) {
        addDisposable(getChannelAudioBooksExecute(sort, bookType, rights, channel, pageNo, pageSize, isLoading))
    }

    private fun getChannelAudioBooksExecute(sort: Int, bookType: Int, rights: Int, channel: Int, pageNo: Int, pageSize: Int, isLoading: Boolean): Disposable {
        // Same chain as getAudioBooksExecute, but it uses queryChannelBooks and writes to the
        // channel LiveData.
        return getChannelBookResponse2().queryChannelBooks(
                contextWeak.get(),
                sort,
                bookType,
                rights,
                channel,
                pageNo,
                pageSize
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    if (isLoading) {
                        setLoading(true)
                    }
                }.doFinally {
                    setLoading(false)
                }
                .subscribe({ audioBookResult ->
                    if (audioBookResult == null) {
                        ToastUtil.show(contextWeak.get(), "请检查网络")
                    }
                    _channelAudioBooksLiveData.value = audioBookResult
                }, { e ->
                    e?.let {
                        if (contextWeak.get() != null) {
                            ToastUtil.show(contextWeak.get(), contextWeak.get()!!.getString(R.string.network_error_tips))
                        }
                    }
                    _channelAudioBooksLiveData.value = null
                })
    }

    /**
     * The first call creates the fetcher, and every later call returns that same instance.
     */
    private fun getChannelBookResponse2(): ChannelBookFetcher {
        return channelBookResponseLazy.value
    }
}
