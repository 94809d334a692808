/*
 * Backs the bookshelf screen by loading shelf tabs, adding a batch of books to the shelf and
 * fetching a ranking list, and publishes each result through private MutableLiveData that
 * observers read only through the LiveData getters. Every request is an RxJava chain that
 * subscribes on the io scheduler, delivers on the main thread and is handed to addDisposable from
 * BaseViewModel. A successful batch add starts a tab reload without raising the loading flag
 * again, so the spinner raised by the add is cleared when that reload completes or fails.
 */
package com.alvalia.kt.ktandroid.aui.shelf.vm

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.alvalia.kt.corelibrary.util.ToastUtil
import com.alvalia.kt.ktandroid.R
import com.alvalia.kt.ktandroid.aui.bookshelf.BookShelfItem
import com.alvalia.kt.ktandroid.aui.bookshelf.service.BookShelfDaoService
import com.alvalia.kt.ktandroid.base.vm.BaseViewModel
import com.alvalia.kt.ktandroid.db.DownloadModelDao
import com.alvalia.kt.ktandroid.helper.StringUtil
import com.alvalia.kt.ktandroid.model.shelf.InformationBean as RankingBean
import com.alvalia.kt.ktandroid.model.shelf.ShelfTabModel
import com.alvalia.kt.ktandroid.model.shelf.ShelfType
import com.alvalia.kt.ktandroid.response.BookShelfRepository
import com.alvalia.kt.ktandroid.response.RankResponse
import com.alvalia.kt.ktandroid.sdk.GreenDaoUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.lang.ref.WeakReference

/**
 * The activity is held through a WeakReference, so every use of it may see null once the activity
 * is gone.
 */
class BookShelfVm(private val contextWeak: WeakReference<FragmentActivity>): BaseViewModel(){
    private val loginStatusData = MutableLiveData<Boolean>()
    private val reloadData = MutableLiveData<Boolean>()
    private val refreshBookListData = MutableLiveData<Boolean>()
    private val rankBookData = MutableLiveData<List<RankingBean>>()
    private val removeShelfData = MutableLiveData<ShelfType>()
    private val resetShelfData = MutableLiveData<Boolean>()
    private lateinit var dao : DownloadModelDao
    private lateinit var bookShelfResponse : BookShelfDaoService
    private val ebookDownloadInfoList : MutableList<BookShelfItem> = arrayListOf()
    private val shelfTabData = MutableLiveData<List<ShelfTabModel>?>()
    private val bookDaoService = BookShelfRepository()
    private val rankService = RankResponse()

    /**
     * The properties are still unset while the constructor runs, so both branches run: the DAO
     * comes from the shared GreenDao session and a new BookShelfDaoService is created.
     */
    init {
        if(!::dao.isInitialized){
            val daoSession = GreenDaoUtil.getDaoSession()
            dao = daoSession.downloadModelDao
        }
        if(!::bookShelfResponse.isInitialized){
            bookShelfResponse = BookShelfDaoService()
        }
    }

    val loginStatusLiveData: LiveData<Boolean>
        get() = loginStatusData

    val rankBookLiveData: LiveData<List<RankingBean>>
        get() = rankBookData

    val refreshBookListLiveData: LiveData<Boolean>
        get() = refreshBookListData

    val removeShelfLiveData: LiveData<ShelfType>
        get() = removeShelfData

    val resetShelfLiveData: LiveData<Boolean>
        get() = resetShelfData

    val shelfTabLiveData: LiveData<List<ShelfTabModel>?>
        get() = shelfTabData

    /**
     * postValue may be called from any thread, and a null argument is passed on to observers
     * unchanged.
     */
    fun postRefreshBookList(needRefresh:Boolean?){
        refreshBookListData.postValue(needRefresh)
    }

    fun postLoginStatus(loginStatus : Boolean){
        loginStatusData.postValue(loginStatus)
    }


    fun loadShelfTab(isLoading: Boolean){
        addDisposable(getShelfTabExecute(isLoading))
    }

    /**
     * isLoading decides only whether the indicator is switched on at subscription, while
     * completion and error both switch it off.
     */
    private fun getShelfTabExecute(isLoading:Boolean): Disposable {
        return bookDaoService.getShelfTab(contextWeak.get())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    if(isLoading)
                        setLoading(true)
                }
                .doOnComplete {
                    setLoading(false)
                }
                .subscribe({
                    shelfTabData.postValue(it)
                },{
                    // A null list is still posted after the toast, so observers can tell a failed
                    // load apart from an empty one.
                    if(it!=null&&contextWeak.get()!=null){
                        ToastUtil.showToast(contextWeak.get(), contextWeak.get()!!.getString(R.string.network_error_tips))
                    }
                    shelfTabData.postValue(null)
                    setLoading(false)
                })
    }
    fun addBookBatch(ids:List<Long>){
        addDisposable(addBookBatchExecute(ids))
    }

    private fun addBookBatchExecute(ebookIds:List<Long>): Disposable {
        val context = contextWeak.get()
        val ids = StringUtil.idsToString(ebookIds)
        // The ids are joined into a single string by StringUtil before the request is sent.
        return bookDaoService.addBookBatch(context,ids)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { setLoading(true) }
                .subscribe({
                    // isLoading is false here because the indicator is already showing from
                    // doOnSubscribe, and the tab chain turns it off when it finishes.
                    if(it!=null){
                        loadShelfTab(false)
                    }else{
                        ToastUtil.showToast(contextWeak.get(), "请检查网络")
                        setLoading(false)
                    }
                },{
                    if(it!=null&&contextWeak.get()!=null){
                        ToastUtil.showToast(contextWeak.get(), contextWeak.get()!!.getString(R.string.network_error_tips))
                    }else {
                        ToastUtil.showToast(contextWeak.get(), "一键加入失败")
                    }
                    setLoading(false)
                })
    }

    fun queryRankList(){
        addDisposable(queryRankListExecute())
    }

    private fun queryRankListExecute(): Disposable {
        // The literal arguments are passed through to RankResponse as they stand.
        return rankService.queryRankList2(contextWeak.get(),"1","1","",0,3)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // setValue is allowed here because observeOn has moved delivery onto the main
                    // thread.
                    rankBookData.setValue(it.totalRankingList)
                },{
                    // On failure observers receive null rather than keeping the previous list.
                    rankBookData.setValue(null)
                })
    }
}
