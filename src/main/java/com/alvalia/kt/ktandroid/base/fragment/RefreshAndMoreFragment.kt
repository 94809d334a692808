/*
 * A base fragment that shows a paged list, combining a SwipeRefreshLayout for pull-to-refresh with
 * a BaseQuickAdapter's load-more module. The subclass supplies the adapter, the view ids and
 * loadData. Refresh and load-more both adjust the paging state, set an in-flight flag and call
 * loadData. The subclass then reports back through handleResult on success or showLoadMoreError on
 * failure, and both clear the flags and re-enable the controls. Views found by id are cached until
 * the view is destroyed.
 */
package com.alvalia.kt.ktandroid.base.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.alvalia.kt.ktandroid.aui.mymessage.fragment.LazyFragment

abstract class RefreshAndMoreFragment<T, S : BaseQuickAdapter<T, BaseViewHolder>> : LazyFragment() {
    /**
     * This single list is handed to the adapter on every result, so it holds all pages loaded so
     * far.
     */
    protected val listData = mutableListOf<T>()
    protected lateinit var swipeRefreshLayout: SwipeRefreshLayout
    protected lateinit var recyclerView: RecyclerView
    protected lateinit var mAdapter: S
    //-----------接口-------------
    abstract fun loadData(isRefresh: Boolean)
    abstract fun createAdapter(): S
    abstract fun getRefreshLayoutId(): Int
    abstract fun getRecyclerViewId(): Int
    protected open fun isRefreshEnable() = true
    protected open fun isLoadMoreEnable() = true
    abstract fun isMoreByTotal(): Boolean
    protected open fun isLoadEndGone() = false
    protected open fun onResultHandled() {}
    /**
     * The order matters: initView and setListener use mAdapter, which exists only after
     * initAdapter. The view comes from the fragment's own view, so that view must already be
     * created.
     */
    override fun init(bundle: Bundle?, view: View?) {
        initAdapter()
        initView(this.view!!)
        setListener()
        initData()
    }

    protected open fun initAdapter() {
        mAdapter = createAdapter()
    }

    protected open fun initView(view: View) {
        swipeRefreshLayout = view.findViewById<SwipeRefreshLayout>(getRefreshLayoutId())
        recyclerView = view.findViewById(getRecyclerViewId())
        swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#7293CB"))
        initRecyclerView2()
        // Load-more stays off until the first result arrives, when resetRefreshAndMore turns it
        // on.
        mAdapter.loadMoreModule.isEnableLoadMore = false
    }

    protected open fun initRecyclerView2() {
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, LinearLayoutManager.VERTICAL, false)
        recyclerView.adapter = mAdapter
    }

    protected open fun setListener() {
        swipeRefreshLayout.setOnRefreshListener { refreshData() }
        mAdapter.loadMoreModule.setOnLoadMoreListener { loadMoreData() }
    }

    protected open fun initData() {

    }

    /**
     * totalCount is read only when isMoreByTotal is true, so the subclass must set it before
     * calling handleResult.
     */
    protected var totalCount = 0
    protected var pageNo = 0
    protected var lastId = 0L

    private var isRefreshed = false
    private var isLoadMore = false
    protected var pageSize = 20
    /**
     * Returns paging to the first page so loadData can read pageNo and lastId. Swipe stays
     * disabled until a result or an error re-enables it.
     */
    protected fun refreshData(initSuccess: Boolean = false) {
        // 刷新页码赋默认值,准备重新加载
        pageNo = 0
        lastId = 0
        mAdapter.loadMoreModule.isEnableLoadMore = false
        swipeRefreshLayout.isEnabled = false
        isRefreshed = true
        loadData(initSuccess)
    }


    private fun loadMoreData(initSuccess: Boolean = false) {
        // This guard stops a second load-more while one is in flight. isLoadMore is cleared by
        // resetRefreshAndMore or showLoadMoreError.
        if (isLoadMore) return
        pageNo++
        swipeRefreshLayout.isEnabled = false
        isLoadMore = true
        loadData(initSuccess)
    }

    /**
     * 子类请求成功后,返回结果给基类,让基类来实现页面的刷新
     *
     * @param result
     */
    protected fun handleResult(result: List<T>) {
        // A refresh replaces the list and a load-more appends to it. For example, after two pages
        // of 20, a refresh returning 20 leaves 20 items.
        if (isRefreshed && listData.isNotEmpty()) {
            listData.clear()
        }

        listData.addAll(result)
        mAdapter.setList(listData)
        resetRefreshAndMore()
        if (isLoadMoreEnable()) {
            // With isMoreByTotal, more data exists while listData.size is below totalCount: 40 of
            // 45 completes, 45 of 45 ends. Otherwise a short page marks the end: 20 of pageSize 20
            // continues, 13 ends.
            if (isMoreByTotal()) {
                if (listData.size < totalCount) {
                    mAdapter.loadMoreModule.loadMoreComplete()
                } else {
                    mAdapter.loadMoreModule.loadMoreEnd(isLoadEndGone())
                }
            } else {
                if (result.size >= pageSize) {
                    mAdapter.loadMoreModule.loadMoreComplete()
                } else {
                    mAdapter.loadMoreModule.loadMoreEnd(isLoadEndGone())
                }
            }
        }
        onResultHandled()
    }
    /**
     * Undoes the page increment of a failed load-more, so a retry requests the same page, then
     * shows the adapter's failure state.
     */
    protected fun showLoadMoreError() {
        if (isLoadMore) {
            isLoadMore = false
            pageNo--
        }
        if (isRefreshEnable()) {
            swipeRefreshLayout.isEnabled = true
        }
        mAdapter.loadMoreModule.loadMoreFail()
    }


    /**
     * Clears both in-flight flags and re-enables swipe and load-more, subject to the subclass
     * switches. It runs before handleResult picks complete or end.
     */
    private fun resetRefreshAndMore() {
        if (isRefreshed) {
            isRefreshed = false
        }
        if (isRefreshEnable()) {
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

    protected fun isRefreshLoad(): Boolean = isRefreshed

    protected fun isMoreLoad(): Boolean = isLoadMore

    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Creates the cache on first use and looks each id up once. A null result is stored but
     * searched again on the next call. Returns null when the fragment has no view.
     */
    override fun findViewById2(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var v = viewCache!![id]
        if (v == null) {
            val view = view ?: return null
            v = view.findViewById(id)
            viewCache!![id] = v
        }

        return v
    }

    override fun clearViewCache() {
        if (viewCache != null) {
            viewCache!!.clear()
        }
    }

    /**
     * Drops cached views so none outlive the destroyed view hierarchy.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }


}
