/*
 * Shows a paged, pull-to-refresh list of ranked audiobook entries for one channel and sort order,
 * and loads it only when the lazy fragment asks for it. newInstance bundles the arguments,
 * onCreate reads them, and init wires the views and listeners. lazyLoad, refresh and load-more
 * each set paneNo and then call requestList. That call fetches one page off the main thread and
 * then either replaces or appends rows, toggling refresh and load-more so that only one kind of
 * request runs at a time.
 */
package com.alvalia.kt.ktandroid.aui.listenmemberrank

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.alvalia.ds.sdtrace.event.SensorsEventTracker
import com.alvalia.kt.corelibrary.util.AppLogger
import com.alvalia.kt.ktandroid.R
import com.alvalia.kt.ktandroid.aui.listenbook.ListenBookDetailActivity
import com.alvalia.kt.ktandroid.aui.mymessage.fragment.LazyFragment
import com.alvalia.kt.ktandroid.model.listenbookrank.ListenRankFragmentListBean
import com.alvalia.kt.ktandroid.network.RequestUtil
import com.alvalia.kt.ktandroid.network.RxStreamHelper
import com.alvalia.kt.ktandroid.network.api.ListenBookRankApi

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ListenBookMemberRankFragment : LazyFragment() {

    companion object {
        /**
         * The keys param1 to param3 must match the ones read back in onCreate.
         */
        fun newInstance(channel: Long, sort: Int, tagName: String): ListenBookMemberRankFragment {
            return ListenBookMemberRankFragment().apply {
                arguments = Bundle().apply {
                    putLong("param1", channel)
                    putInt("param2", sort)
                    putString("param3", tagName)
                }
            }
        }
    }

    private var channelId: Long = 0
    private var sort: Int = 0
    /**
     * Zero-based page index sent to the API; 0 means a full reload, and the error path rolls it
     * back.
     */
    private var paneNo: Int = 0
    private lateinit var mSwipeLayout: SwipeRefreshLayout
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mAdapter: ListenBookMemberRankAdapter
    private var tagName = ""

    /**
     * A page of exactly this many rows means more may follow, while a shorter page ends paging.
     */
    private var pageSize = 20

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            channelId = it.getLong("param1")
            sort = it.getInt("param2")
            tagName = it.getString("param3") ?: ""
        }
    }

    override fun init(savedInstanceState: Bundle?, contentView: View?) {
        // The lateinit views set here must exist before lazyLoad or any listener touches them.
        initView(contentView!!)
        initListener()
    }

    private fun initView(contentView: View) {
        mSwipeLayout = contentView.findViewById(R.id.swipe_layout)
        mRecyclerView = contentView.findViewById(R.id.recycle_content)
        mRecyclerView.layoutManager = LinearLayoutManager(activity)
        mAdapter = ListenBookMemberRankAdapter(tagName)
        mRecyclerView.adapter = mAdapter
    }

    override fun lazyLoad() {
        super.lazyLoad()
        paneNo = 0
        mSwipeLayout.isRefreshing = true
        requestList()
    }

    private fun initListener() {
        mSwipeLayout.setOnRefreshListener {
            // Load-more stays off while page 0 reloads, so a later page cannot be appended to a
            // list that is being replaced; it is switched back on when page 0 returns.
            mAdapter.loadMoreModule.isEnableLoadMore = false
            paneNo = 0
            requestList()
        }
        mAdapter.loadMoreModule.setOnLoadMoreListener {
            paneNo++
            mSwipeLayout.isEnabled = false
            requestList()
        }
        mAdapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.data[position]
            // Rows that are not ranking beans are ignored on click.
            if(item is ListenRankFragmentListBean){
                SensorsEventTracker.trackVipTopListClick("item内容点击",tagName,item.whaleId,item.title,"有声书")
                ListenBookDetailActivity.launch(activity, item.lessonId.toString())
            }
        }
    }


    private fun requestList() {
        addDisposable(RequestUtil.getInstance()
                .create(ListenBookRankApi::class.java)
                .getList(channelId, paneNo, sort, pageSize)
                .compose(RxStreamHelper.processGlobalError(activity))
                .map { it.data?.information?.list }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Page 0 replaces all rows, stops the spinner and turns load-more back on.
                    if (paneNo == 0) {
                        mAdapter.loadMoreModule.isEnableLoadMore = true
                        mSwipeLayout.isRefreshing = false
                        mAdapter.setList(it)
                        mAdapter.setEmptyView(R.layout.layout_home_member_listen_bottom_empty)
                    } else {
                        mSwipeLayout.isEnabled = true
                        if(it!=null)
                            // With pageSize 20, a full page of 20 rows is appended and paging
                            // continues, while 13 rows ends paging.
                            if(it.size==pageSize){
                                mAdapter.addData(it)
                                // no further pages once the fifth page has been loaded
                                if (paneNo >= 4) {
                                    // Page index 4 is the fifth page, so at most 5 × 20 = 100 rows
                                    // are shown.
                                    mAdapter.loadMoreModule.loadMoreEnd()
                                } else {
                                    mAdapter.loadMoreModule.loadMoreComplete()
                                }
                            }else{
                                mAdapter.loadMoreModule.loadMoreEnd()
                            }
                        else
                            mAdapter.loadMoreModule.loadMoreEnd()
                    }
                }, {
                    AppLogger.logError("ListenBookMemberRankFragment",it.message)
                    // A failed first page stops the spinner and leaves the rows already shown.
                    if (paneNo == 0) {
                        mAdapter.loadMoreModule.isEnableLoadMore = true
                        mSwipeLayout.isRefreshing = false
                    } else {
                        // Undoing the increment makes a retried load-more ask for the same page
                        // again.
                        paneNo--
                        mSwipeLayout.isEnabled = true
                        mAdapter.loadMoreModule.loadMoreFail()
                    }
                }))
    }

    /**
     * Gives the list to the LazyFragment base as its scrollable view.
     */
    override fun getScrollableView(): View {
        return mRecyclerView
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_listen_book_member_rank_fragemt
    }
}
