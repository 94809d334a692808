/*
 * Loads the shelf's book list from BookShelfRepository on an IO thread, drops entries whose
 * productType is 3, and publishes the result to bookLiveData on the main thread. Each request's
 * Disposable goes to addDisposable so the base view model can dispose it. Loading is toggled only
 * when the caller passes isFirst. On a null list or an error, observers receive null and a toast
 * is shown.
 */
package com.alvalia.kt.ktandroid.aui.shelf.vm

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.alvalia.kt.corelibrary.util.ToastUtil
import com.alvalia.kt.ktandroid.R
import com.alvalia.kt.ktandroid.base.vm.BaseViewModel
import com.alvalia.kt.ktandroid.response.BookShelfRepository
import com.alvalia.kt.ktandroid.task.bookshelf.BookShelfBean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import java.lang.ref.WeakReference

class YoungShelfVm(private val contextRef: WeakReference<FragmentActivity>) : BaseViewModel() {
    private val mutableBookLiveData = MutableLiveData<List<BookShelfBean>?>()
    private val bookShelfRepository = BookShelfRepository()

    /**
     * Used in map before the thread switch, so observers never receive items with productType 3.
     */
    private object ProductTypeFilter :
        Function<List<BookShelfBean>, List<BookShelfBean>> {
        override fun apply(bookList: List<BookShelfBean>): List<BookShelfBean> {
            return bookList.filter { it.productType != 3 }
        }

    }

    val bookLiveData: LiveData<List<BookShelfBean>?>
        get() = mutableBookLiveData

    /**
     * Each call starts a new request, so repeated calls can overlap and the last one to finish
     * sets the value.
     */
    fun getBookList(isFirst: Boolean) {
        addDisposable(requestBookList(isFirst))
    }

    private fun requestBookList(isFirst: Boolean): Disposable {
        return bookShelfRepository.getBookList(contextRef.get(), 0)
                .map(ProductTypeFilter)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { if (isFirst) setLoading(true) }
                .doFinally { if (isFirst) setLoading(false) }
                .subscribe({
                    if (it != null) {
                        mutableBookLiveData.value = it
                    } else {
                        ToastUtil.show(contextRef.get(), "请检查网络")
                        mutableBookLiveData.value = null
                    }
                }, {
                    // Observers get null for both a null list and an error, so they cannot tell
                    // these apart.
                    if (it != null) {
                        contextRef.get()?.let { context ->
                            ToastUtil.show(context, context.getString(R.string.network_error_tips))
                        }
                    }
                    mutableBookLiveData.value = null
                })
    }
}
