/*
 * Loads one page of shelf books for a tab and a progress status from BookShelfRepository, on the
 * IO scheduler, and delivers the result on the main thread. Each raw book becomes a
 * BookShelfItemModel: getLabelType picks its rights and content labels, and getProgressType picks
 * its progress type. The mapped list, the total for the requested status and all progress tabs are
 * published together through booksLiveData. A null value there means the load failed. The activity
 * is held weakly, so toasts are skipped once it is gone.
 */
package com.alvalia.kt.ktandroid.aui.shelf.vm

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.alvalia.kt.corelibrary.util.ToastUtil
import com.alvalia.kt.ktandroid.R
import com.alvalia.kt.ktandroid.base.vm.BaseViewModel
import com.alvalia.kt.ktandroid.eventbean.LoginEvent
import com.alvalia.kt.ktandroid.model.label.ContentLabelType
import com.alvalia.kt.ktandroid.model.label.RightsLabelType
import com.alvalia.kt.ktandroid.model.shelf.BookProgressType
import com.alvalia.kt.ktandroid.model.shelf.BookShelfItemModel
import com.alvalia.kt.ktandroid.task.vip.BookTypeInfo
import com.alvalia.kt.ktandroid.model.shelf.ClassifyTabModel
import com.alvalia.kt.ktandroid.network.Errors
import com.alvalia.kt.ktandroid.response.BookShelfRepository
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import java.lang.ref.WeakReference

class BookShelfContentVm(contextWeak: WeakReference<FragmentActivity>) : BaseViewModel() {

    private val contextRef: WeakReference<FragmentActivity> = contextWeak
    private val repository = BookShelfRepository()
    /**
     * Triple of mapped items, the total of the tab whose progressStatus matches the request, and
     * every progress tab. Observers get null on a null payload or a failed request.
     */
    private val mutableBooks =
        MutableLiveData<Triple<List<BookShelfItemModel>, Int, List<ClassifyTabModel>>?>()
    val booksLiveData: LiveData<Triple<List<BookShelfItemModel>, Int, List<ClassifyTabModel>>?>
        get() = mutableBooks

    private val mutableReload = MutableLiveData<Boolean>()

    val reloadLiveData: LiveData<Boolean>
        get() = mutableReload

    fun getBooks(
        tabType: Int,
        pageNum: Int,
        pageSize: Int,
        progressStatus: Int,
        isLoading: Boolean
    ) {
        // The subscription goes to BaseViewModel through addDisposable instead of being kept here.
        addDisposable(getBooksExecute(tabType, pageNum, pageSize, progressStatus, isLoading))
    }

    private fun getBooksExecute(
        tabType: Int,
        pageNum: Int,
        pageSize: Int,
        progressStatus: Int,
        isLoading: Boolean
    ) =
        repository.fetchBooks(contextRef.get(), tabType, pageNum, pageSize, progressStatus)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe {
                // The loading indicator is shown only when the caller asks for it, but
                // doAfterTerminate clears it after every success or error.
                if (isLoading) {
                    setLoading(true)
                }
            }.doAfterTerminate {
                setLoading(false)
            }.subscribe({ bookshelfInfo ->
                if (bookshelfInfo != null) {
                    val bookShelfList = bookshelfInfo.books?.map {
                        // Destructured in the order getLabelType returns it: rights first, content
                        // second.
                        val (rightType, contentType) = getLabelType(it.bookTypeInfo)
                        BookShelfItemModel(
                            it,
                            getProgressType(it.productType, it.progressStatus),
                            contentType,
                            rightType
                        )
                    } ?: emptyList()
                    // Example: a request for status 2 with tabs {1, total 5} and {2, total 3}
                    // gives 3. If no tab matches, or the tabs are null, the total is 0.
                    val total =
                        bookshelfInfo.progressTabs?.firstOrNull { it.progressStatus == progressStatus }
                            ?.total ?: 0
                    mutableBooks.value =
                        Triple(bookShelfList, total, bookshelfInfo.progressTabs ?: emptyList())
                } else {
                    // A null payload still emits null, so observers can tell it apart from an
                    // empty list.
                    ToastUtil.show(contextRef.get(), "请检查网络")
                    mutableBooks.value = null
                }
            }, {
                var error: Errors.SDError? = null;
                if (it!= null && it is Errors.SDError) {
                    error = it
                    // For this error code a LoginEvent(1) is posted and the handler returns early.
                    // No toast is shown, and booksLiveData keeps its previous value.
                    if (error.code == "B00003") {
                        EventBus.getDefault().post(LoginEvent(1))
                        return@subscribe
                    }
                }
                if(it!=null ){
                    // The toast is skipped once the activity is gone, but null is still emitted
                    // below.
                    if(contextRef.get()!=null){
                        ToastUtil.show(
                            contextRef.get(), contextRef.get()!!.getString(R.string.network_error_tips)
                        )
                    }
                }
                mutableBooks.value = null
            })

    /**
     * Maps bookVipType 1, 2 and 3 to pay, listen_memmer and vip, and any other value to none. The
     * content label comes from bookTypeDesc.
     */
    private fun getLabelType(info: BookTypeInfo?): Pair<RightsLabelType, ContentLabelType> {
        return info?.let {
            val rightsType = when (info.bookVipType) {
                1 -> {
                    RightsLabelType.pay;
                }
                2 -> {
                    RightsLabelType.listen_memmer;
                }
                3 -> {
                    RightsLabelType.vip;
                }
                else -> {
                    RightsLabelType.none;
                }
            }

            var contentType = ContentLabelType.fromValue(info.bookTypeDesc);
            // A paid book whose description maps to entire is shown as audio. For example,
            // bookVipType 1 with an entire description gives (pay, audio).
            if (contentType == ContentLabelType.entire && rightsType == RightsLabelType.pay) {
                contentType = ContentLabelType.audio
            }

            Pair(rightsType, contentType);
        } ?: Pair(RightsLabelType.none, ContentLabelType.none)
    }

    /**
     * productType 1 selects the listen variants and 2 the read variants. progressType 1, 2 and 3
     * select none, process and complete. For example, (2, 3) gives read_complete, while any other
     * pair, such as (3, 1), gives none.
     */
    private fun getProgressType(productType: Int, progressType: Int): BookProgressType {
        return if (productType == 1 && progressType == 1) {
            BookProgressType.listen_none
        } else if (productType == 1 && progressType == 2) {
            BookProgressType.listen_process
        } else if (productType == 1 && progressType == 3) {
            BookProgressType.listen_complete
        } else if (productType == 2 && progressType == 1) {
            BookProgressType.read_none
        } else if (productType == 2 && progressType == 2) {
            BookProgressType.read_process
        } else if (productType == 2 && progressType == 3) {
            BookProgressType.read_complete
        } else {
            BookProgressType.none
        }
    }
}
