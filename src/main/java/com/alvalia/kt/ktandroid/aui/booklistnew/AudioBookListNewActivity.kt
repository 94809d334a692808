/*
 * Shows a paged list of book lists from AudioBookListNewApi, twenty per page, with
 * pull-to-refresh, load-more and a mask view for empty or failed loads. onCreate binds the views,
 * wires the listeners and then makes the first request. Every later request also goes through
 * loadBookList, which reads the shared pageNo. Refresh and mask reload reset pageNo to 0 and turn
 * off load-more first. Load-more increments pageNo and turns off refresh until the page succeeds
 * or fails. showBookList replaces the rows on page 0 and appends them otherwise, and it ends
 * paging once a page brings back fewer than twenty items.
 */
package com.alvalia.kt.ktandroid.aui.booklistnew

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.alvalia.ds.sdtrace.event.SensorsEventTracker
import com.alvalia.kt.corelibrary.widget.DataStateMaskView
import com.alvalia.kt.corelibrary.util.ToastUtil
import com.alvalia.kt.ktandroid.R
import com.alvalia.kt.ktandroid.aui.listennerbook.BookListDetailActivity
import com.alvalia.kt.ktandroid.base.activity.BaseActivity
import com.alvalia.kt.ktandroid.model.booklistnew.bean.AudioBookItemListBean
import com.alvalia.kt.ktandroid.model.booklistnew.bean.AudioBookListResult
import com.alvalia.kt.ktandroid.network.RequestUtil
import com.alvalia.kt.ktandroid.network.RxStreamHelper
import com.alvalia.kt.ktandroid.network.SDResponse
import com.alvalia.kt.ktandroid.network.api.AudioBookListNewApi
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

class AudioBookListNewActivity : BaseActivity() {

    companion object {
        @JvmStatic
        fun launch(context: Context) {
            context.startActivity(Intent(context, AudioBookListNewActivity::class.java))
        }
    }

    override fun getTitleText(): CharSequence {
        return getListTitle()
    }


    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: AudioBookListNewAdapter
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var dataStateMaskView: DataStateMaskView

    /**
     * Zero-based page index sent to the API. At 0 the rows are replaced, and above 0 they are
     * appended. The listeners change it before calling loadBookList, and the error handler rolls
     * it back.
     */
    private var pageNo = 0
    private val pageCount = 20
    /**
     * Only the very first request shows the full loading indicator. Later loads rely on the
     * refresh spinner or the load-more footer.
     */
    private var isFirstLoad = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindViews()
        setListeners()
        loadBookList()
    }

    private fun bindViews() {
        dataStateMaskView = findViewById(R.id.data_state_mask_view)
        swipeRefreshLayout = findViewById(R.id.swipe_layout)
        recyclerView = findViewById(R.id.recycle_book_list)
        recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = AudioBookListNewAdapter()
        recyclerView.adapter = adapter
    }

    private fun loadBookList() {
        val api = RequestUtil.getInstance().create(AudioBookListNewApi::class.java)
        // The request goes through global error handling and is then unwrapped by ResultExtractor.
        // It runs on the io scheduler and delivers its result on the main thread.
        addDisposable(api.getBookList(pageNo,pageCount)
            .compose(RxStreamHelper.processGlobalError(this))
            .map(ResultExtractor)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                if (isFirstLoad)
                    vHelper.showLoading()
            }
            .doFinally {
                // doFinally runs after success or error, so the first load's indicator is hidden
                // either way.
                if (isFirstLoad) {
                    isFirstLoad = false
                    vHelper.hideLoading()
                }
            }
            .subscribe({ result ->
                dataStateMaskView.hideAll()
                showBookList(result?.list)
            }, { e ->
                ToastUtil.showToast(this,e.message)
                // If page 0 fails there is nothing to show, so the network-broken mask appears. On
                // a later page, pageNo is rolled back so a retry asks for the same page again, and
                // refresh is turned back on.
                if (pageNo == 0) {
                    dataStateMaskView.showNetworkBroken()
                } else {
                    pageNo--
                    swipeRefreshLayout.isEnabled = true
                    adapter.loadMoreModule.loadMoreFail()
                }
            }))
    }

    private fun showBookList(list: List<AudioBookItemListBean>?) {
        if (pageNo == 0) {
            // Stops the pull-to-refresh spinner.
            swipeRefreshLayout.isRefreshing = false
            adapter.loadMoreModule.isEnableLoadMore = true
            adapter.setList(list)
            // Elvis binds tighter than == and <, so a null list counts as size 0 here and in the
            // next check.
            if (list?.size?:0 == 0){
                dataStateMaskView.showEmptyData()
            }
            // A short first page means nothing follows it. For example, 7 items is less than 20,
            // so paging ends. With exactly 20, load-more stays on and the next scroll asks for
            // page 1.
            if (list?.size?:0 < pageCount){
                adapter.loadMoreModule.loadMoreEnd(false)
            }
        } else {
            if (list != null) {
                adapter.addData(list)
                if (list.size<pageCount){
                    adapter.loadMoreModule.loadMoreEnd(false)
                }else{
                    adapter.loadMoreModule.loadMoreComplete()
                }
            } else {
                // A null list comes from ResultExtractor's empty default when the envelope has no
                // data, and here it ends paging.
                adapter.loadMoreModule.loadMoreEnd(false)
            }
            // Turns refresh back on after it was blocked by the load-more listener.
            swipeRefreshLayout.isEnabled = true
        }
    }

    private fun setListeners() {
        adapter.setOnItemClickListener { _, _, position ->
            BookListDetailActivity.launch(this, adapter.data[position].id)
            // Sends a tracking event with the tapped row's id as a string.
            SensorsEventTracker.trackBookListGatherClick("点击某一行",adapter.data[position].id.toString())
        }
        swipeRefreshLayout.setOnRefreshListener {
            pageNo = 0
            // Load-more is turned off during a refresh, so it cannot fire an append that would
            // change pageNo while page 0 is loading.
            adapter.loadMoreModule.isEnableLoadMore = false
            loadBookList()
        }
        adapter.loadMoreModule.setOnLoadMoreListener {
            // Refresh is blocked until this page arrives or fails, because a refresh would reset
            // pageNo to 0 while the append is still pending.
            pageNo++
            swipeRefreshLayout.isEnabled = false
            loadBookList()
        }
        dataStateMaskView.setStateShowListener(object : DataStateMaskView.StateShowListener {
            // The mask's retry reloads from page 0, just like pull-to-refresh.
            override fun reloadData() {
                pageNo = 0
                adapter.loadMoreModule.isEnableLoadMore = false
                loadBookList()
            }
        })

    }

    // Unwraps the book list result from the response envelope.
    private object ResultExtractor : Function<SDResponse<AudioBookListResult>,AudioBookListResult?> {
        /**
         * Returns a result without a list when the envelope has no data, as Rx refuses null. On
         * page 0 this shows the empty state; on later pages it ends paging.
         */
        override fun apply(it: SDResponse<AudioBookListResult>): AudioBookListResult? {
            return it.data?.information ?: AudioBookListResult()
        }
    }

    protected fun getListTitle():String{
        return "书单"
    }

    override fun getContentView() = R.layout.activity_audio_book_list_new


    override fun needMusicBar() = true
}
