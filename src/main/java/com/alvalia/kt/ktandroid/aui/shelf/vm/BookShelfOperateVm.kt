/*
 * Holds the bookshelf editing screen's shared state as LiveData and runs the request that removes
 * books from the shelf. Each stream pairs a private MutableLiveData for writing with a read-only
 * LiveData getter, and the change methods are the writers screens call to share selection,
 * operate, move, remove-count and reset state. removeBookList sends the chosen ids to
 * BookShelfRepository on an IO thread, toggles loading around the call and reports the outcome
 * through removeBookLiveData.
 */
package com.alvalia.kt.ktandroid.aui.shelf.vm

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.alvalia.kt.corelibrary.util.ToastUtil
import com.alvalia.kt.ktandroid.base.vm.BaseViewModel
import com.alvalia.kt.ktandroid.db.DownloadModelDao
import com.alvalia.kt.ktandroid.helper.StringUtils
import com.alvalia.kt.ktandroid.model.shelf.OfflineState
import com.alvalia.kt.ktandroid.model.shelf.ShelfMoveType
import com.alvalia.kt.ktandroid.model.shelf.ShelfOperateType
import com.alvalia.kt.ktandroid.model.shelf.ShelfRemoveType
import com.alvalia.kt.ktandroid.model.shelf.ShelfSelectType
import com.alvalia.kt.ktandroid.model.shelf.ShelfType
import com.alvalia.kt.ktandroid.response.BookShelfRepository
import com.alvalia.kt.ktandroid.sdk.GreenDaoUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.lang.ref.WeakReference

/**
 * The activity is held weakly, so each contextWeak.get() can return null once it has been
 * collected; that value is passed on as is.
 */
class BookShelfOperateVm(private val contextWeak: WeakReference<FragmentActivity>)
    : BaseViewModel() {

    private val bookShelfRepository = BookShelfRepository()

    private val downloadDao: DownloadModelDao = GreenDaoUtil.getDaoSession().downloadModelDao

    private val _addBookLiveData = MutableLiveData<Triple<ShelfType, String, List<Long>>?>()

    private val _moveToBookLiveData = MutableLiveData<Triple<ShelfType, String, List<Long>>?>()
    val moveToBookLiveData: LiveData<Triple<ShelfType, String, List<Long>>?>
        get() = _moveToBookLiveData

    private val _removeCountLiveData = MutableLiveData<Triple<ShelfType, Int, Map<Int, Int>>>()
    val removeCountLiveData: LiveData<Triple<ShelfType, Int, Map<Int, Int>>>
        get() = _removeCountLiveData

    //加入书架的操作
    val addBookLiveData: LiveData<Triple<ShelfType, String, List<Long>>?>
        get() = _addBookLiveData

    private val _removeBookLiveData = MutableLiveData<Triple<ShelfType, Int, List<Long>>?>()
    val removeBookLiveData: LiveData<Triple<ShelfType, Int, List<Long>>?>
        get() = _removeBookLiveData

    private val _moveStateLiveData = MutableLiveData<Pair<ShelfMoveType, ShelfRemoveType>>()
    val moveStateLiveData: LiveData<Pair<ShelfMoveType, ShelfRemoveType>>
        get() = _moveStateLiveData

    private val _selectCountLiveData = MutableLiveData<Int>()
    val selectCountLiveData: LiveData<Int>
        get() = _selectCountLiveData

    /**
     * postValue may be called from any thread; when several posts land before the main thread
     * runs, observers see only the last one.
     */
    fun changeSelectCount(count: Int) {
        _selectCountLiveData.postValue(count)
    }

    private val _selectTypeLiveData = MutableLiveData<ShelfSelectType>()
    val selectTypeLiveData: LiveData<ShelfSelectType>
        get() = _selectTypeLiveData

    /**
     * Uses setValue, so this must run on the main thread and notifies observers at once, unlike
     * the postValue writers around it.
     */
    fun changeSelectType(type: ShelfSelectType) {
        _selectTypeLiveData.value = type
    }

    private val _operateTypeLiveData = MutableLiveData<ShelfOperateType>()
    val operateTypeLiveData: LiveData<ShelfOperateType>
        get() = _operateTypeLiveData

    fun changeOperateType(type: ShelfOperateType) {
        _operateTypeLiveData.postValue(type)
    }

    fun changeRemoveCount(shelfType: ShelfType, progressType: Int, count: Map<Int, Int>) {
        // Also a main-thread setValue, and the whole Triple is replaced, so callers pass the
        // complete map each time.
        _removeCountLiveData.value = Triple(shelfType, progressType, count)
    }

    private val _refreshDownloadInfoLiveData = MutableLiveData<Boolean>()
    val refreshDownloadInfoLiveData: LiveData<Boolean>
        get() = _refreshDownloadInfoLiveData

    fun changeResetOperateType(isReset: Boolean) {
        _resetOperateLiveData.postValue(isReset)
    }

    private val _offlineStateLiveData = MutableLiveData<OfflineState>()
    val offlineStateLiveData: LiveData<OfflineState>
        get() = _offlineStateLiveData

    private val _resetOperateLiveData = MutableLiveData<Boolean>()
    val resetOperateCountLiveData: LiveData<Boolean>
        get() = _resetOperateLiveData

    fun changeShelfMoveState(moveState: Pair<ShelfMoveType, ShelfRemoveType>) {
        _moveStateLiveData.postValue(moveState)
    }

    /**
     * The subscription from removeBookListExecute is handed to addDisposable instead of being kept
     * here.
     */
    fun removeBookList(shelfType: ShelfType, ids: List<Long>, progressType: Int) {
        addDisposable(
            removeBookListExecute(shelfType, ids, progressType)
        )
    }

    /**
     * Nothing is sent until subscribe; the ids travel as one string built by
     * StringUtils.joinLongsWithComma.
     */
    private fun removeBookListExecute(shelfType: ShelfType, ids: List<Long>, progressType: Int): Disposable {
        return bookShelfRepository.removeBooksFromShelf(
            contextWeak.get(),
            StringUtils.joinLongsWithComma(ids)
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                // doOnSubscribe runs on the subscribing thread, before the work moves to the IO
                // scheduler.
                setLoading(true)
            }.doFinally {
                // doFinally runs after success, error or disposal, so loading is cleared in each
                // case.
                setLoading(false)
            }.subscribe(
                {
                    // A non-null response counts as success, and the Triple tells observers which
                    // shelf, progress group and ids to drop.
                    if (it != null) {
                        _removeBookLiveData.postValue(Triple(shelfType, progressType, ids))
                    } else {
                        // A null response posts null and shows a toast asking the user to check
                        // the network.
                        _removeBookLiveData.postValue(null)
                        ToastUtil.showToast(contextWeak.get(), "请检查网络")
                    }
                },
                {
                    _removeBookLiveData.postValue(Triple(shelfType, progressType, ids))
                    _removeBookLiveData.postValue(null)
                }
            )

    }
}
