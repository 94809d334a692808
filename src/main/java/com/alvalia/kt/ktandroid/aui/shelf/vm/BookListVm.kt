/*
 * Loads a paged list of shelf books and renames or deletes book lists for a screen, reporting each
 * outcome through LiveData that the screen observes. Each public method builds an Rx chain on
 * BookShelfResponse that runs on the IO scheduler and delivers on the main thread, then registers
 * the disposable with BaseViewModel. Loading state is toggled through setLoading around each
 * request, and failures show a toast resolved through the weakly held activity. The caller's row
 * position travels unchanged into each rename and delete result so the UI can update that row.
 */
package com.alvalia.kt.ktandroid.aui.shelf.vm

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.alvalia.kt.corelibrary.util.ToastUtil
import com.alvalia.kt.ktandroid.R
import com.alvalia.kt.ktandroid.base.vm.BaseViewModel
import com.alvalia.kt.ktandroid.eventbean.LoginEvent
import com.alvalia.kt.ktandroid.model.shelf.BookModel
import com.alvalia.kt.ktandroid.network.Errors
import com.alvalia.kt.ktandroid.response.BookShelfResponse
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.lang.ref.WeakReference
import org.greenrobot.eventbus.EventBus

/**
 * The activity is held weakly, so toasts and string lookups run only while it still exists; a null
 * get() is passed on as it is.
 */
class BookListVm(private val contextWeak: WeakReference<FragmentActivity>) : BaseViewModel() {

    /**
     * One BookShelfResponse instance serves all three requests.
     */
    private val bookShelfResponse = BookShelfResponse()
    /**
     * First is the book list and second is the finished count; null means the load failed.
     */
    private val _bookListLiveData = MutableLiveData<Pair<List<BookModel>, Int>?>()
    val bookListLiveData: LiveData<Pair<List<BookModel>, Int>?>
        get() = _bookListLiveData
    /**
     * Holds success plus the position the caller passed to deleteBookList.
     */
    private val _deleteBookLiveData = MutableLiveData<Pair<Boolean, Int>>()
    val deleteBookLiveData: LiveData<Pair<Boolean, Int>>
        get() = _deleteBookLiveData
    /**
     * Holds success, the requested title and the caller's position, so the UI can apply the new
     * title on success.
     */
    private val _renameBookListLiveData = MutableLiveData<Triple<Boolean, String, Int>>()
    val renameBookListLiveData: LiveData<Triple<Boolean, String, Int>>
        get() = _renameBookListLiveData

    /**
     * Registering the disposable with the base class ties the request's lifetime to this
     * ViewModel.
     */
    fun getBookList(pageNum: Int, pageSize: Int, isLoading: Boolean) {
        val disposable = getBookListExecute(pageNum, pageSize, isLoading)
        addDisposable(disposable)
    }

    private fun getBookListExecute(pageNum: Int, pageSize: Int, isLoading: Boolean): Disposable {
        return bookShelfResponse.getShelfBooks(contextWeak.get(), 3, pageNum, pageSize, 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    // The spinner is shown only when isLoading is true, and doFinally hides it only
                    // in that case.
                    if (isLoading) {
                        setLoading(true)
                    }
                }
                .doFinally {
                    if (isLoading) {
                        setLoading(false)
                    }
                }
                .subscribe(
                        {
                            it?.let {
                                // total of the tab whose progress status is 0
                                var finished = 0
                                it.progressTabs?.let {
                                    // Example: tabs [{status 1, total 5}, {status 0, total 7}]
                                    // give 7; with no status-0 tab or null tabs, finished stays 0.
                                    finished = it.firstOrNull { it.progressStatus == 0 }?.total
                                            ?: finished
                                }
                                _bookListLiveData.value = Pair(
                                        it.books ?: listOf(), finished)
                            } ?: {
                                ToastUtil.showToast(contextWeak.get(), "请检查网络")
                                _bookListLiveData.value = null
                            }()

                        },
                        {
                            // For this specific SDError code a LoginEvent is posted instead of a
                            // toast, and bookListLiveData is left unchanged rather than set to
                            // null.
                            if (it != null && it is Errors.SDError && it.code == "B00003") {
                                EventBus.getDefault().post(LoginEvent(1))
                            } else {
                                // The toast is skipped if the activity is gone, but null is still
                                // emitted so observers learn of the failure.
                                if (it != null && contextWeak.get() != null) {
                                    ToastUtil.showToast(contextWeak.get(), contextWeak.get()!!.getString(R.string.network_error_tips))
                                }
                                _bookListLiveData.value = null
                            }
                        }
                )
    }

    fun renameBookList(title: String, id: String, position: Int) {
        val disposable = renameBookListExecute(title, id, position)
        addDisposable(disposable)
    }

    private fun renameBookListExecute(title: String, id: String, position: Int): Disposable {
        return bookShelfResponse.addBookList(contextWeak.get(), id, title)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { setLoading(true) }
                .doFinally {
                    setLoading(false)
                }
                .subscribe(
                        {
                            if (it != null) {
                                // The title in the Triple is the requested one, not anything read
                                // from the response.
                                _renameBookListLiveData.postValue(Triple(true, title, position))
                            } else {
                                _renameBookListLiveData.postValue(Triple(false, title, position))
                                ToastUtil.showToast(contextWeak.get(), "请检查网络")
                            }
                        },
                        {
                            if (it != null && contextWeak.get() != null) {
                                ToastUtil.showToast(contextWeak.get(), contextWeak.get()!!.getString(R.string.network_error_tips))
                            }
                            _renameBookListLiveData.postValue(Triple(false, title, position))
                        }
                )
    }

    fun deleteBookList(listId: String, position: Int) {
        val disposable = deleteBookListExecute(listId, position)
        addDisposable(disposable)
    }

    private fun deleteBookListExecute(listId: String, position: Int): Disposable {
        return bookShelfResponse.deleteBookList(contextWeak.get(), listId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { setLoading(true) }
                .doFinally {
                    setLoading(false)
                }
                .subscribe(
                        {
                            if (it != null) {
                                // A response that arrives with isSuccess false is reported as
                                // failure, with no toast.
                                _deleteBookLiveData.postValue(Pair(it.isSuccess, position))
                            } else {
                                _deleteBookLiveData.postValue(Pair(false, position))
                                ToastUtil.showToast(contextWeak.get(), "请检查网络")
                            }
                        },
                        {
                            if (it != null && contextWeak.get() != null) {
                                ToastUtil.showToast(contextWeak.get(), contextWeak.get()!!.getString(R.string.network_error_tips))
                            }
                            // Every error, whether or not a toast is shown, reports false with the
                            // original position.
                            _deleteBookLiveData.postValue(Pair(false, position))
                        }
                )
    }
}
