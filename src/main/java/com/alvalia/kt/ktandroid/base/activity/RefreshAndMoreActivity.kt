/*
 * Base activity for a swipe-to-refresh list with load-more paging. Subclasses supply the views,
 * the adapter and refreshOrMore, which fetches a page from pageNo and lastId and hands it to
 * handleResult. A refresh or load-more sets its in-flight flag and disables both gestures.
 * handleResult appends to listData, pushes it to the adapter, re-enables the gestures through
 * resetRefreshAndMore and sets the footer state. A null list marks a failure, routed by whichever
 * flag is set.
 */
package com.alvalia.kt.ktandroid.base.activity

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

abstract class RefreshAndMoreActivity<T, S : BaseQuickAdapter<T, BaseViewHolder>> : BaseActivity() {
    /**
     * Set by refreshData or loadMoreData and cleared by resetRefreshAndMore; handleResult reads
     * them to choose how to merge or report a result.
     */
    private var isRefresh: Boolean = false
    private var isLoadMore: Boolean = false
    /**
     * Zero-based page index: reset to 0 on refresh, incremented before a load-more request and
     * decremented again if that request fails.
     */
    protected var pageNo: Int = 0
    protected var totalCount = 0
    protected var pageSize = 20
    protected var lastId: Long = 0
    protected val listData: MutableList<T> = ArrayList()

    protected lateinit var swipeRefreshLayout: SwipeRefreshLayout
    protected lateinit var recyclerView: RecyclerView
    protected lateinit var mAdapter: S

    /**
     * Order matters: initData creates the subclass's view model that initObserver observes,
     * initObserver creates mAdapter before initView attaches it and setListener reaches its
     * loadMoreModule. Any other order hits an uninitialised lateinit.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initData()
        initObserver()
        initView()
        setListener()
    }

    abstract fun initAdapter(): S

    /**
     * Must end in handleResult or showLoadMoreError, since only those restore the gestures that
     * refreshData and loadMoreData disable.
     */
    abstract fun refreshOrMore()

    abstract fun initRefreshView(): SwipeRefreshLayout

    abstract fun initRecyclerView(): RecyclerView

    abstract fun isMoreByTotal(): Boolean

    protected open fun initObserver() {
        mAdapter = initAdapter()
    }


    protected open fun initView() {
        swipeRefreshLayout = initRefreshView()
        recyclerView = initRecyclerView()
        //控件加载中显示色
        swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#7293CB"))
        recyclerView.layoutManager =
            LinearLayoutManager(recyclerView.context, LinearLayoutManager.VERTICAL, false)
        recyclerView.adapter = mAdapter
        swipeRefreshLayout.isEnabled = this.isRefreshEnable()
        mAdapter.loadMoreModule.isEnableLoadMore = this.isLoadMoreEnable()
    }

    protected open fun setListener() {

        swipeRefreshLayout.setOnRefreshListener { this.refreshData() }
        mAdapter.loadMoreModule.setOnLoadMoreListener { this.loadMoreData() }
    }

    private fun refreshData() {
        pageNo = 0
        lastId = 0L
        // Both gestures stay off until the result arrives, so a load-more cannot start while a
        // refresh is pending, or the reverse.
        mAdapter.loadMoreModule.isEnableLoadMore = false
        swipeRefreshLayout.isEnabled = false
        isRefresh = true
        refreshOrMore()
    }

    private fun loadMoreData() {
        pageNo++
        mAdapter.loadMoreModule.isEnableLoadMore = false
        swipeRefreshLayout.isEnabled = false
        isLoadMore = true
        refreshOrMore()
    }

    /**
     * 重置加载
     */
    private fun resetRefreshAndMore() {
        // Each side is restored only if it is enabled, so a subclass that turns refresh or
        // load-more off never has it switched back on here.
        if (isRefreshEnable()) {
            if (isRefresh) {
                isRefresh = false
            }
            if (swipeRefreshLayout.isRefreshing) {
                swipeRefreshLayout.isRefreshing = false
            }
            if (!swipeRefreshLayout.isEnabled) {
                swipeRefreshLayout.isEnabled = true
            }
        }
        if (isLoadMoreEnable()) {
            if (isLoadMore) {
                isLoadMore = false
            }
            mAdapter.loadMoreModule.isEnableLoadMore = true

        }
    }

    protected open fun isLoadMoreEnable(): Boolean {
        return true
    }

    protected fun handleResult(list: List<T>?) {
        list?.let {
            if (swipeRefreshLayout.visibility != View.VISIBLE) {
                vHelper.showContentView()
                swipeRefreshLayout.visibility = View.VISIBLE
            }

            // A refresh replaces the old pages only when it returns items: with 40 items shown, a
            // 20-item refresh leaves 20, while an empty refresh keeps the 40.
            if (isRefresh && !list.isEmpty()) {
                listData.clear()
            }
            listData.addAll(list)
            mAdapter.replaceData(listData)
            // Runs before the footer call because it re-enables load-more; loadMoreComplete or
            // loadMoreEnd then sets the final footer state.
            resetRefreshAndMore()
            if (isMoreByTotal()) {
                //以总数判断是否还有更多数据
                if (listData.size < this.totalCount) {
                    mAdapter.loadMoreModule.loadMoreComplete()
                } else {
                    mAdapter.loadMoreModule.loadMoreEnd(isLoadEndGone())
                }
            } else {
                //通过接口数据大小判断是否还有更多数据
                if (it.size < pageSize) {
                    mAdapter.loadMoreModule.loadMoreEnd(isLoadEndGone())
                } else {
                    mAdapter.loadMoreModule.loadMoreComplete()
                }
            }
        } ?: kotlin.run {
            // A failed refresh keeps the current list, and a failed load-more marks the footer. A
            // failure outside either swaps the list for the error view.
            if (isRefresh) {
                resetRefreshAndMore()
            } else if (isLoadMore) {
                showLoadMoreError()
            } else {
                vHelper.showErrorView()
                swipeRefreshLayout.visibility = View.GONE
            }
        }
    }

    /**
     * This steps the page number back, clears the in-flight flags, re-enabling the triggers, and
     * marks the footer failed.
     */
    protected fun showLoadMoreError() {
        if (isLoadMore) {
            pageNo--
        }
        // Re-enabled first, so the footer is back and loadMoreFail can mark it failed.
        resetRefreshAndMore()
        mAdapter.loadMoreModule.loadMoreFail()
    }

    protected fun isRefreshLoad(): Boolean {
        return this.isRefresh
    }

    protected open fun isRefreshEnable(): Boolean {
        return true
    }

    protected open fun isLoadEndGone(): Boolean {
        return false
    }


    protected open fun initData() {

    }
}
