/*
 * Shows paginated audio-book search results in a vertical list with pull-to-refresh and load-more,
 * and opens a book's detail screen when a row is tapped. Every fetch goes through requestHttp,
 * which builds the query from the current page, type, search text and tag. Its single callback,
 * setResult, either replaces the list when pageNum is 0 or appends to it for later pages. lazyLoad
 * and onRefresh set pageNum to 0, as do setSearchContent and setType when asked to refresh.
 * Load-more raises the page, and a failed or cancelled later page lowers it again; pull-to-refresh
 * stays off while a later page is pending.
 */
package com.alvalia.kt.ktandroid.aui.search

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.alvalia.kt.corelibrary.net.TaskListener
import com.alvalia.kt.corelibrary.widget.DataStateMaskView
import com.alvalia.kt.ktandroid.R
import com.alvalia.kt.ktandroid.api.ApiPaths
import com.alvalia.kt.ktandroid.aui.listenbook.ListenBookDetailActivity
import com.alvalia.kt.ktandroid.aui.mymessage.fragment.LazyFragment
import com.alvalia.kt.ktandroid.task.discover.pinterest.PinterestSearchFragmentTask
import com.alvalia.kt.ktandroid.task.discover.pinterest.PinterestSearchResult
import com.alvalia.kt.ktandroid.task.discover.pinterest.SafePinterest
import java.util.LinkedHashMap

/**
 *    desc   : 音频图书
 */
class SearchAudioBookFragment : LazyFragment(), SwipeRefreshLayout.OnRefreshListener {
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: SearchAudioBookFragmentAdapter
    private lateinit var dataStateMaskView: DataStateMaskView
    /**
     * Receives tab and the response's totalCount after each successful fetch; it is set through
     * setTotalCountListener and may be null.
     */
    private var totalCountListener: SearchPinterestFragment.TabCountListener? = null
    /**
     * Read from the "param1" argument and passed back with every total count.
     */
    private var tab: String? = null
    private var param2: String? = null
    private var searchContent: String? = null
    private var tagId: String? = null
    /**
     * Page size, sent as pageCount on every request.
     */
    private var pageCount = 20
    /**
     * Sent as pageNum; 0 marks the first page, which replaces the list instead of appending.
     * Example: a refresh sets 0 and two load-mores raise it to 2; a third load-more sets 3, and if
     * it fails it rolls back to 2.
     */
    private var pageNum = 1
    private var type = 0


    /**
     * Only reads arguments and builds views; no request is made here.
     */
    override fun init(savedInstanceState: Bundle?, contentView: View?) {
        arguments?.let {
            tab = it.getString("param1")
            param2 = it.getString("param2")
        }
        initView()
        initListener()
    }

    private fun initView() {
        dataStateMaskView = findViewById(R.id.data_state_mask_view_pinterest) as DataStateMaskView
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout_pinterest) as SwipeRefreshLayout
        swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#7293CB"))
        swipeRefreshLayout.setOnRefreshListener(this)
        recyclerView = findViewById(R.id.recyclerview_pinterest) as RecyclerView
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = RecyclerView.VERTICAL
        recyclerView.layoutManager = layoutManager
        adapter = SearchAudioBookFragmentAdapter()
        recyclerView.adapter = adapter
    }

    private fun initListener() {
        adapter.loadMoreModule.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore() {
                // Pull-to-refresh stays off until setResult or rollBackLaterPage turns it back on.
                swipeRefreshLayout.isEnabled = false
                pageNum += 1
                requestHttp()
            }
        })
        dataStateMaskView.setStateShowListener(object : DataStateMaskView.StateShowListener {
            override fun reloadData() {
                // The mask's retry restarts from page 0 through lazyLoad.
                lazyLoad()
            }
        })
        // 点击音频图书，跳转详情
        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Rows hold SafePinterest items, and chipId is handed to the detail screen as a
                // string.
                val safePinterest = this@SearchAudioBookFragment.adapter.data[position] as SafePinterest
                ListenBookDetailActivity.launch(context, safePinterest.chipId.toString())
            }

        })
    }

    private fun requestHttp() {
        // LinkedHashMap keeps the parameters in insertion order; searchContent and tagId are
        // omitted entirely when null.
        val paraMap: MutableMap<String, String> = LinkedHashMap()
        paraMap["pageCount"] = pageCount.toString()
        paraMap["range"] = "3"
        paraMap["pageNum"] = pageNum.toString()
        paraMap["type"] = type.toString()
        searchContent?.let {
            paraMap["searchContent"] = it
        }
        tagId?.let {
            paraMap["tagId"] = it
        }

        PinterestSearchFragmentTask(context, object : TaskListener<PinterestSearchResult> {
            override fun onTaskStart(listener: TaskListener<PinterestSearchResult>) {}
            override fun onTaskComplete(listener: TaskListener<PinterestSearchResult>, o: PinterestSearchResult?, e: Exception?) {
                setResult(listener, o, e)
            }

            private fun setResult(listener: TaskListener<*>, result: PinterestSearchResult?, e: Exception?){
                // These isInitialized checks stop a callback that arrives before initView from
                // touching an unset lateinit property.
                if (this@SearchAudioBookFragment::dataStateMaskView.isInitialized) {
                    dataStateMaskView.hideAll()
                }
                if(result!=null && result.isSuccess){
                    //tab的总条数
                    val totalCount = result.data.information.totalCount
                    totalCountListener?.onCountChanged(tab, totalCount)
                    // Emptiness and end-of-list are judged by the size of data.information.chips,
                    // while the rows shown come from safetyDate.
                    val queryInformationSize = result.data.information.chips.size
                    // First page: re-enable load-more, which onRefresh turned off, stop the
                    // spinner and replace the list; an empty result also shows the empty-data
                    // mask.
                    if(pageNum==0){
                        if (this@SearchAudioBookFragment::adapter.isInitialized) {
                            //开启加载更多
                            adapter.loadMoreModule.isEnableLoadMore = true
                            swipeRefreshLayout.isRefreshing = false
                            adapter.setList(result.safetyDate)
                        }
                        //没有搜到结果
                        val isEmpty = queryInformationSize == 0
                        if(isEmpty && this@SearchAudioBookFragment::dataStateMaskView.isInitialized){
                            dataStateMaskView.showEmptyData(getString(R.string.search_result_fragment_empty_content))
                        }
                    }else{
                        // Later page: append the rows and restore pull-to-refresh; an empty page
                        // calls loadMoreEnd so load-more stops, otherwise loadMoreComplete readies
                        // it for the next page.
                        swipeRefreshLayout.isEnabled = true
                        adapter.addData(result.safetyDate)
                        if(queryInformationSize<=0){
                            adapter.loadMoreModule.loadMoreEnd()
                        }else{
                            adapter.loadMoreModule.loadMoreComplete()
                        }
                    }
                }else{
                    // A null or unsuccessful result stops the spinner, shows the network-broken
                    // mask only for the first page, and undoes any page increment.
                    if (this@SearchAudioBookFragment::swipeRefreshLayout.isInitialized) {
                        swipeRefreshLayout.isRefreshing = false
                    }
                    if (pageNum == 0 && this@SearchAudioBookFragment::dataStateMaskView.isInitialized) {
                        dataStateMaskView.showNetworkBroken()
                    }
                    rollBackLaterPage()
                }
            }

            // Cancellation also stops the spinner and undoes a later-page increment, but leaves
            // the masks alone.
            override fun onCancel() {
                if (!this@SearchAudioBookFragment::swipeRefreshLayout.isInitialized) {
                    return
                }
                swipeRefreshLayout.isRefreshing = false
                rollBackLaterPage()
            }
        }, PinterestSearchResult::class.java, paraMap, ApiPaths.PINTEREST_SEARCH).execute()
    }

    /**
     * Does nothing on page 0. Otherwise the next load-more asks for the same page again: pageNum 3
     * fails, drops to 2, and the next load-more requests 3.
     */
    private fun rollBackLaterPage() {
        if(pageNum!=0){
            pageNum -= 1
            swipeRefreshLayout.isEnabled = true
            adapter.loadMoreModule.loadMoreComplete()
        }
    }

    override fun lazyLoad() {
        super.lazyLoad()
        pageNum = 0
        // The spinner is shown here but not by onRefresh or the setters, which reload without
        // setting it.
        swipeRefreshLayout.isRefreshing = true
        requestHttp()
    }

    /**
     * 1、重新刷新数据
     * 2、关闭底部加载更多功能
     */
    override fun onRefresh() {
        // Load-more stays disabled until the first page succeeds.
        adapter.loadMoreModule.isEnableLoadMore = false
        pageNum = 0
        requestHttp()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_pinterest
    }

    fun setTotalCountListener(totalCountListener: SearchPinterestFragment.TabCountListener?){
        this.totalCountListener = totalCountListener
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Without isRefresh the new query only affects the next request; with it the list reloads from
     * page 0.
     */
    fun setSearchContent(searchContent: String?, isRefresh:Boolean, tagId:String?) {
        this.searchContent = searchContent
        this.tagId = tagId
        if(isRefresh){
            pageNum = 0
            requestHttp()
        }
    }

    fun setType(type: Int, isRefresh: Boolean) {
        // Works like setSearchContent, but for the type parameter.
        this.type = type
        if(isRefresh){
            pageNum = 0
            requestHttp()
        }
    }

    companion object {
        /**
         * tab
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String): SearchAudioBookFragment {
            // When init reads the arguments, param1 becomes tab and param2 is stored in param2.
            val fragment = SearchAudioBookFragment()
            val args = Bundle()
            args.putString("param1", param1)
            args.putString("param2", param2)
            fragment.setArguments(args)
            return fragment
        }
    }
}
