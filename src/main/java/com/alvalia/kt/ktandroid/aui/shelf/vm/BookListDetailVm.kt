/*
 * Loads one page of books for a bookrack through BookShelfRepository on an IO thread, then
 * publishes the result on the main thread as a LiveData pair of display models and the response's
 * lastId. Each raw book is wrapped in a BookShelfItemModel whose progress and label types come
 * from the two private mappers. A failed or null response publishes null instead, so observers
 * must treat null as the error state. The activity is held only weakly, so the context handed to
 * the repository and toasts may be null once it is gone.
 */
package com.alvalia.kt.ktandroid.aui.shelf.vm

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.alvalia.kt.corelibrary.util.ToastUtil
import com.alvalia.kt.ktandroid.R
import com.alvalia.kt.ktandroid.base.vm.BaseViewModel
import com.alvalia.kt.ktandroid.model.label.ContentLabelType
import com.alvalia.kt.ktandroid.model.label.RightsLabelType
import com.alvalia.kt.ktandroid.model.shelf.BookInBookListInfo
import com.alvalia.kt.ktandroid.model.shelf.BookProgressType
import com.alvalia.kt.ktandroid.model.shelf.BookShelfItemModel
import com.alvalia.kt.ktandroid.task.vip.BookTypeInfo
import com.alvalia.kt.ktandroid.response.BookShelfRepository
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import java.lang.ref.WeakReference

class BookListDetailVm(contextWeak: WeakReference<FragmentActivity>) : BaseViewModel() {

    private val contextRef = contextWeak

    private val bookLiveDataSource = MutableLiveData<Pair<List<BookShelfItemModel>, Long?>?>()

    private val repository = BookShelfRepository()

    val bookLiveData: LiveData<Pair<List<BookShelfItemModel>, Long?>?>
        get() = bookLiveDataSource

    /**
     * Each call starts a new request and hands its subscription to addDisposable; earlier requests
     * are not cancelled here, so overlapping pages publish in whatever order they finish.
     */
    fun loadBooks(bookrackId: Long, pageNum: Int, pageSize: Int, isLoading: Boolean) {
        addDisposable(getBooksExecute(bookrackId, pageNum, pageSize, isLoading))
    }

    private fun getBooksExecute(
        bookrackId: Long,
        pageNum: Int,
        pageSize: Int,
        isLoading: Boolean
    ): Disposable = repository.getBooks(contextRef.get(), bookrackId, pageNum, pageSize)
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .doOnSubscribe(Consumer {
            if (isLoading) {
                setLoading(true)
            }
        })
        .doFinally(Action {
            // doFinally runs after success, error or disposal, so a spinner switched on by
            // doOnSubscribe is always switched off again.
            if (isLoading) {
                setLoading(false)
            }
        })
        .subscribe(Consumer { it: BookInBookListInfo? ->
            if (it != null) {
                // A null books list becomes an empty list, so an empty page still publishes a
                // non-null pair that carries lastId.
                bookLiveDataSource.value = Pair(it.books?.map { model ->
                    val labelType = getLabelType(model.bookTypeInfo)
                    return@map BookShelfItemModel(
                        model,
                        getProgressType(model.productType, model.progressStatus),
                        labelType.second,
                        labelType.first
                    )
                } ?: emptyList(), it.lastId)
            } else {
                // A null response counts as failure and shows a fixed toast message.
                ToastUtil.showToast(contextRef.get(), "请检查网络")
                bookLiveDataSource.value = null
            }
        }, Consumer {
            if (it != null) {
                // Resolving the string resource needs a live activity, so the toast is skipped
                // once it has been collected, but null is still published.
                if (contextRef.get() != null) {
                    ToastUtil.showToast(
                        contextRef.get(),
                        contextRef.get()!!.getString(R.string.network_error_tips)
                    )
                }
            }
            bookLiveDataSource.value = null
        })

    /**
     * productType 1 selects the listen variants and 2 the read variants, while progressType 1, 2
     * and 3 pick none, in-progress and complete. For example, (2, 3) gives read_complete, and any
     * other pair, such as (1, 4), gives none.
     */
    private fun getProgressType(productType: Int, progressType: Int): BookProgressType {
        return when {
            productType == 1 && progressType == 1 -> BookProgressType.listen_none
            productType == 1 && progressType == 2 -> BookProgressType.listen_process
            productType == 1 && progressType == 3 -> BookProgressType.listen_complete
            productType == 2 && progressType == 1 -> BookProgressType.read_none
            productType == 2 && progressType == 2 -> BookProgressType.read_process
            productType == 2 && progressType == 3 -> BookProgressType.read_complete
            else -> BookProgressType.none
        }
    }

    /**
     * Returns the rights label first and the content label second, and the caller swaps them when
     * building BookShelfItemModel. A null info gives none for both.
     */
    private fun getLabelType(info: BookTypeInfo?): Pair<RightsLabelType, ContentLabelType> {
        return if (info != null) {
            val pay = when (info.bookVipType) {
                1 -> RightsLabelType.pay
                2 -> RightsLabelType.listen_memmer
                3 -> RightsLabelType.vip
                else -> {
                    RightsLabelType.none
                }
            }
            val type = ContentLabelType.fromValue(info.bookTypeDesc)
            // a paid book labelled as entire is shown as audio
            val finalType = if (type == ContentLabelType.entire && pay == RightsLabelType.pay) {
                ContentLabelType.audio
            } else {
                type
            }
            Pair(pay, finalType)
        } else {
            Pair(RightsLabelType.none, ContentLabelType.none)
        }
    }
}
