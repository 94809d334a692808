/*
 * Shows one channel's knowledge page: a header list filled by a head request and a paged list of
 * recommended lessons below it, both keyed by the channelId read from the fragment arguments. init
 * wires the views, adapters and listeners and adds the header view to the main adapter. lazyLoad
 * resets the flags and page, then fires both requests together. Each completion hides the mask
 * view, sets its own flag and fills its adapter, then may ask for an empty or network-broken mask,
 * which appears only when both adapters hold no data. Pull-to-refresh and load-more share pageNum,
 * so each turns the other off while its own request runs.
 */
package com.alvalia.kt.ktandroid.aui.knowledge

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.alvalia.kt.corelibrary.net.TaskListener
import com.alvalia.kt.corelibrary.util.AppLogger
import com.alvalia.kt.corelibrary.widget.DataStateMaskView
import com.alvalia.kt.ktandroid.R
import com.alvalia.kt.ktandroid.aui.coursedetail.CourseDetailActivity
import com.alvalia.kt.ktandroid.aui.mymessage.fragment.LazyFragment
import com.alvalia.kt.ktandroid.eventbean.LoginEvent
import com.alvalia.kt.ktandroid.task.knowledge.KnowledgeHeadResult
import com.alvalia.kt.ktandroid.task.knowledge.KnowledgeHeadTask
import com.alvalia.kt.ktandroid.task.knowledge.KnowledgeRecommendResult
import com.alvalia.kt.ktandroid.task.knowledge.KnowledgeRecommendTask
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class KnowledgeChildFragment : LazyFragment() {
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mSwipeRefresh: SwipeRefreshLayout
    private lateinit var mAdapter: KnowledgeChildAdapter
    private lateinit var mHeadAdapter: KnowledgeChildHeadFragmentAdapter
    private lateinit var mDataStateMaskView: DataStateMaskView
    private lateinit var headTextView: TextView
    /**
     * Each flag is set when its request completes, with or without data, and lazyLoad clears both;
     * the two mask helpers read them to decide whether a mask may appear yet.
     */
    private var isHeadRequest = false
    private var isRecommendRequest = false
    /**
     * Zero-based page index sent with every recommend request. At completion, 0 means replace the
     * list and anything above 0 means append to it.
     */
    private var pageNum = 0

    private lateinit var mHeadView: View

    private var channelId = ""

    companion object {
        /**
         * Stores the channel under the "channelId" key, which init reads back. If the argument is
         * missing, channelId becomes an empty string.
         */
        fun newInstance(channelId: String): KnowledgeChildFragment {
            val knowledgeChildFragment = KnowledgeChildFragment()
            val bundle = Bundle()
            bundle.putString("channelId", channelId)
            knowledgeChildFragment.arguments = bundle
            return knowledgeChildFragment
        }
    }

    private var TAG = "KnowledgeChildFragment"

    override fun init(savedInstanceState: Bundle?, contentView: View?) {
        // The guard keeps a second init on the same instance from registering twice.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        channelId = arguments?.getString("channelId")?:""
        mRecyclerView = findView<View>(R.id.rv_child_knowledge) as RecyclerView
        mSwipeRefresh = findView<View>(R.id.sp_child_knowledge) as SwipeRefreshLayout
        mDataStateMaskView = findView<View>(R.id.data_state_mask_view_discover) as DataStateMaskView

        // Retrying from the mask reloads both lists from page 0.
        mDataStateMaskView.setStateShowListener(object : DataStateMaskView.StateShowListener {
            override fun reloadData() {
                lazyLoad()
            }
        })
        mSwipeRefresh.setOnRefreshListener {
            pageNum = 0
            // Load more stays off during a refresh so it cannot raise pageNum above 0 before page
            // 0 returns. A page-0 success turns it back on.
            mAdapter.loadMoreModule.isEnableLoadMore = false
            lazyLoad()
        }

        mAdapter = KnowledgeChildAdapter(channelId, mRecyclerView)
        mRecyclerView.layoutManager = LinearLayoutManager(activity)
        mRecyclerView.adapter = mAdapter
        mAdapter.loadMoreModule.setOnLoadMoreListener {
            pageNum += 1
            // Pull-to-refresh resets pageNum to 0, so it is turned off while a later page is
            // loading. It is turned back on when that page request completes.
            mSwipeRefresh.isEnabled = false
            requestRecommend()
        }

        // The clicked item is cast to LessonListBean, and its lessonId is passed as a string to
        // open the lesson detail.
        mAdapter.setOnItemClickListener { _, _, position ->
            CourseDetailActivity.launch(activity,(mAdapter.data[position] as KnowledgeRecommendResult.DataBean.InformationBean.LessonListBean).lessonId.toString())
        }
       mHeadView = getHeadView()
        mAdapter.addHeaderView(mHeadView)
    }

    /**
     * Inflates the header against the RecyclerView's parent without attaching it. This also sets
     * headTextView and mHeadAdapter, which both request callbacks use, so it must run in init
     * before any request can complete.
     */
    private fun getHeadView(): View {
        val inflater = LayoutInflater.from(activity)
        val inflate = inflater.inflate(R.layout.head_knowledge_child_fragment, mRecyclerView.parent as ViewGroup, false)
        val rvList = inflate.findViewById<RecyclerView>(R.id.rv_list)
        headTextView = inflate.findViewById(R.id.tv_title)
        mHeadAdapter = KnowledgeChildHeadFragmentAdapter(channelId, rvList)
        rvList.layoutManager = LinearLayoutManager(activity)
        rvList.adapter = mHeadAdapter
        return inflate
    }

    private fun requestHead() {
        context?.let {
            KnowledgeHeadTask(it, object : TaskListener<KnowledgeHeadResult> {
                override fun onTaskStart(listener: TaskListener<KnowledgeHeadResult>?) {
                }

                // If information is present, the header list is filled, and the empty mask is
                // requested when homePageModels is null or empty. A missing information block
                // counts as a network failure.
                override fun onTaskComplete(listener: TaskListener<KnowledgeHeadResult>?, result: KnowledgeHeadResult?, e: Exception?) {
                    mDataStateMaskView.hideAll()
                    isHeadRequest = true
                    result?.data?.information?.let {
                        mHeadAdapter.setList(KnowledgeHeadItem.fromResult(result))

                        if (result?.data?.information?.homePageModels.isNullOrEmpty())
                            showEmptyView()
                    } ?: run {
                        showNetworkBroken()
                    }
                }

                override fun onCancel() {
                }

            }, KnowledgeHeadResult::class.java, channelId).execute()
        }
    }

    private fun requestRecommend() {
        val hashMap = HashMap<String, String>()
        // The page size is fixed at 20. For example, after two load-mores the request sends
        // pageNum "2".
        hashMap["pageNum"] = pageNum.toString()
        hashMap["channelId"] = channelId
        hashMap["pageCount"] = "20"
        context?.let {
            KnowledgeRecommendTask(it, object : TaskListener<KnowledgeRecommendResult> {
                override fun onTaskStart(listener: TaskListener<KnowledgeRecommendResult>?) {
                }

                override fun onTaskComplete(listener: TaskListener<KnowledgeRecommendResult>?, result: KnowledgeRecommendResult?, e: Exception?) {
                    mDataStateMaskView.hideAll()
                    isRecommendRequest = true
                    mSwipeRefresh.isRefreshing = false
                    // The branch is chosen by pageNum as it stands when the response arrives.
                    result?.data?.information?.lessonList?.let {
                        if (pageNum == 0) {
                            mAdapter.setList(it)
                            if (it.isNotEmpty()) {
                                // The header title is filled only while empty, so later pages and
                                // refreshes keep the first title set.
                                if (headTextView.text.isEmpty())
                                    headTextView.text = "更多好课"
                            } else {
                                showEmptyView()
                            }
                            mAdapter.loadMoreModule.isEnableLoadMore = true
                        } else {
                            if (it.isNotEmpty()) {
                                // A non-empty page is appended and the adapter may ask for the
                                // next one. An empty page ends load more for good.
                                mAdapter.addData(it as Collection<KnowledgeRecommendResult.DataBean.InformationBean.LessonListBean>)
                                mAdapter.loadMoreModule.loadMoreComplete()
                            } else {
                                mAdapter.loadMoreModule.loadMoreEnd()
                            }
                            mSwipeRefresh.isEnabled = true
                        }
                    } ?: run {
                        // step back so the failed page is requested again on the next load
                        if (pageNum > 0) {
                            // For example, load more raised pageNum to 1 and the request failed:
                            // pageNum returns to 0, and the next load-more asks for page 1 again.
                            pageNum -= 1
                            mAdapter.loadMoreModule.loadMoreFail()
                            mSwipeRefresh.isEnabled = true
                        }
                        // The mask only appears if both lists are empty, so a failed later page
                        // leaves the rows already shown visible.
                        showNetworkBroken()
                    }
                }

                override fun onCancel() {
                }
            }, KnowledgeRecommendResult::class.java, hashMap).execute()
        }
    }

    /**
     * Needs both flags, so a failure is only masked after both requests have completed and neither
     * adapter holds data. This keeps one failed request from covering data the other one brings.
     */
    private fun showNetworkBroken() {
        if (isHeadRequest && isRecommendRequest) {
            val headList = mHeadAdapter.data
            val recommendList = mAdapter.data
            if ((headList == null || headList?.size == 0) && (recommendList == null || recommendList?.size == 0)) {
                mDataStateMaskView.showNetworkBroken()
            }
        }
    }

    private fun showEmptyView() {
        // Needs only one flag. If the other request later returns data, its completion calls
        // hideAll first, which clears this empty mask.
        if (isHeadRequest || isRecommendRequest) {
            val headList = mHeadAdapter.data
            val recommendList = mAdapter.data
            if ((headList == null || headList?.size == 0) && (recommendList == null || recommendList?.size == 0)) {
                mDataStateMaskView.showEmptyData()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        AppLogger.logInfo(TAG, "on destroy view in")
        // Unregistering here pairs with the registration in init.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
        // Errors while releasing the adapters are printed instead of thrown. The header is
        // detached before the main adapter releases its resources.
        try {
            mHeadAdapter.releaseResource()
            mAdapter.removeHeaderView(mHeadView)
            mAdapter.releaseResource()
        }catch (e : Exception){
            e.printStackTrace()
        }

    }

    /**
     * A login event reloads both lists from page 0.
     */
    @Subscribe
    fun loginNotification(event: LoginEvent){
        lazyLoad()
    }

    /**
     * The flags and pageNum are reset before both requests start, so the masks wait for the new
     * completions and the recommend response replaces the list.
     */
    override fun lazyLoad() {
        isHeadRequest = false
        isRecommendRequest = false
        pageNum = 0
        requestHead()
        requestRecommend()
    }

    override fun onDestroy() {
        super.onDestroy()
        AppLogger.logInfo(TAG, "on destroyed in")
    }

    /**
     * Supplies the layout used for this fragment's content view.
     */
    override fun getLayoutId() = R.layout.fragment_knowledge_child
}
