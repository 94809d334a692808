/*
 * Shows one channel's audiobooks as a paged list, fetched page by page with GetAudioBookListTask.
 * A request starts from lazyLoad, a pull-to-refresh, a load-more scroll or the mask view's reload,
 * and each path sets pageNum before calling requestBookList. The task listener then renders the
 * page or undoes its state changes on failure. The listeners and the result handler share pageNum
 * and firstLoading, so each step must leave them consistent for the next request. initView has to
 * run before initListener, since the listeners attach to lateinit views.
 */
package com.alvalia.kt.ktandroid.aui.classification

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.alvalia.ds.sdtrace.event.SensorsEventTracker
import com.alvalia.kt.corelibrary.manager.LoadingViewManager
import com.alvalia.kt.corelibrary.net.TaskListener
import com.alvalia.kt.corelibrary.widget.DataStateMaskView
import com.alvalia.kt.ktandroid.R
import com.alvalia.kt.ktandroid.aui.classification.adapter.ClassificationDetailsNewFragmentAdapter
import com.alvalia.kt.ktandroid.aui.listenbook.ListenBookDetailActivity
import com.alvalia.kt.ktandroid.aui.mymessage.fragment.LazyFragment
import com.alvalia.kt.ktandroid.model.audiobook.BookInfo
import com.alvalia.kt.ktandroid.task.audiobook.audiobooklist.AudioBookListResult
import com.alvalia.kt.ktandroid.task.audiobook.audiobooklist.GetAudioBookListTask

class ClassificationDetailsNewFragment : LazyFragment() {

    private val pageCount = 20 // 每页请求数量
    private var pageNum = 0 // 起始页数

    /**
     * Set only by lazyLoad. While true, the request shows the full-screen loading view, which is
     * dismissed on completion or cancel.
     */
    private var firstLoading = false

    /**
     * Filled from the "param1" argument in onCreate. A null value is sent as an empty string.
     */
    private var channelId: String? = "" // 当前分类id
    /**
     * Sent unchanged with every request.
     */
    private var orderName = "1" // 排序类型

    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: ClassificationDetailsNewFragmentAdapter
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var loadingViewManager: LoadingViewManager //加载开始 loading状态
    private lateinit var dataStateMaskView: DataStateMaskView //数据加载状态 无网络 无数据

    override fun getLayoutId(): Int = R.layout.fragment_classification_details_new

    /**
     * The order matters. initListener reads the adapter and views that initView assigns, and
     * reversing the calls would throw on the uninitialized lateinit properties.
     */
    override fun init(savedInstanceState: Bundle?, contentView: View?) {
        initView()
        initListener()
    }

    private fun initListener() {
        // The position indexes adapter.data. The click opens the book's detail screen and also
        // tracks whaleId and title.
        adapter.setOnItemClickListener { _, _, position ->
            ListenBookDetailActivity.launch(activity, this.adapter.data[position].bookId)
            SensorsEventTracker.trackClassifyDetailPageClick(
                    this.adapter.data[position].whaleId,
                    this.adapter.data[position].title,
                    "",
                    "点击详情"
            )
        }
        // Load-more is disabled during a refresh so that a scroll cannot raise pageNum under the
        // page-0 request. Both the success and failure paths turn it back on.
        swipeRefreshLayout.setOnRefreshListener {
            pageNum = 0
            adapter.loadMoreModule.isEnableLoadMore = false
            requestBookList()
        }
        adapter.loadMoreModule.setOnLoadMoreListener {
            // Refresh is switched off while a later page loads, so a pull cannot reset pageNum
            // mid-request. It is turned back on once a later page renders or fails.
            pageNum++
            swipeRefreshLayout.isEnabled = false
            requestBookList()
        }

        // Reload reruns lazyLoad, so it shows the full loading view again and restarts from page
        // 0.
        dataStateMaskView.setStateShowListener(object : DataStateMaskView.StateShowListener {
            override fun reloadData() {
                lazyLoad()
            }
        })
    }

    private fun initView() {
        dataStateMaskView = findViewById(R.id.data_state_mask_view) as DataStateMaskView
        loadingViewManager = LoadingViewManager(activity)
        swipeRefreshLayout = findViewById(R.id.swipe_layout) as SwipeRefreshLayout
        recyclerView = findViewById(R.id.rv_fragment) as RecyclerView
        recyclerView.layoutManager = LinearLayoutManager(activity)
        adapter = ClassificationDetailsNewFragmentAdapter()
        recyclerView.adapter = adapter
    }

    companion object {
        /**
         * The key "param1" must match the one read back in onCreate.
         */
        fun newInstance(channelId: String): ClassificationDetailsNewFragment {
            val fragment = ClassificationDetailsNewFragment()
            val args = Bundle()
            args.putString("param1", channelId)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            channelId = it.getString("param1")
        }
    }

    private fun requestBookList() {
        val taskListener = object : TaskListener<AudioBookListResult> {
            override fun onTaskStart(listener: TaskListener<AudioBookListResult>?) {
                // Refresh and load-more requests skip this overlay and rely on the swipe spinner
                // or the list footer instead.
                if (firstLoading) {
                    loadingViewManager.showLoading()
                }
            }

            override fun onTaskComplete(listener: TaskListener<AudioBookListResult>?, result: AudioBookListResult?, e: Exception?) {
                handleResult(listener, result, e)
            }

            private fun handleResult(listener: TaskListener<*>?, result: AudioBookListResult?, e: Exception?) {
                // Masks are cleared on every completion. A successful but empty page 0 shows the
                // empty state again in renderBooks.
                dataStateMaskView.hideAll();
                if (firstLoading) {
                    firstLoading = false
                    loadingViewManager.dismissLoading()
                }

                if (null != result && result.isSuccess) {
                    val bookList = result.convert()
                    renderBooks(bookList as List<BookInfo>)
                } else {
                    // A failed page 0 stops the spinner and re-enables the load-more that the
                    // refresh listener disabled.
                    if (pageNum == 0) {
                        swipeRefreshLayout.isRefreshing = false
                        adapter.loadMoreModule.isEnableLoadMore = true
                    } else {
                        // This rolls back the increment from the load-more listener. For example,
                        // if page 2 fails, pageNum returns to 1, and the next load-more requests
                        // page 2 again.
                        pageNum--
                        adapter.loadMoreModule.loadMoreFail()
                        swipeRefreshLayout.isEnabled = true
                    }
                    // The network-broken mask is shown for any failure, including a failed later
                    // page.
                    dataStateMaskView.showNetworkBroken();
                }
            }

            override fun onCancel() {
                if (firstLoading) { //加载取消
                    firstLoading = false
                    loadingViewManager.dismissLoading()
                }
            }

        }
        // pageNum is zero-based as sent, so the first request asks for page 0 with 20 items.
        val paramsMap: MutableMap<String, String> = mutableMapOf()
        paramsMap.put("pageCount", pageCount.toString())
        paramsMap.put("pageNum", pageNum.toString())
        paramsMap.put("channelId", channelId ?: "")
        paramsMap.put("orderName", orderName)
        GetAudioBookListTask(activity, taskListener, AudioBookListResult::class.java, paramsMap).execute()
    }


    private fun renderBooks(list: List<BookInfo>) {
        // Page 0 comes from a pull-to-refresh or from lazyLoad. It replaces the list, and every later page is
        // appended.
        if (pageNum == 0) {
            swipeRefreshLayout.isRefreshing = false
            adapter.loadMoreModule.isEnableLoadMore = true
            adapter.setList(list)
            if (list.isEmpty()) {
                dataStateMaskView.showEmptyData()
            }
        } else {
            adapter.addData(list)
            // With pageCount 20, a page of 12 books ends load-more for good. A full page of 20
            // lets the next scroll fetch another page.
            if (list.size < pageCount) {
                adapter.loadMoreModule.loadMoreEnd()
            } else {
                adapter.loadMoreModule.loadMoreComplete()
            }
            // This re-enables the refresh that the load-more listener switched off.
            swipeRefreshLayout.isEnabled = true
        }
    }

    /**
     * This resets paging to page 0 and marks the request as the first load, so it uses the
     * full-screen loading view rather than the swipe spinner.
     */
    override fun lazyLoad() {
        super.lazyLoad()
        firstLoading = true
        pageNum = 0
        requestBookList()
    }
}
