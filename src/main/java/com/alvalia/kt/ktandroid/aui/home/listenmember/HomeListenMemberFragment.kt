/*
 * Shows a member listening page as two stacked lists inside a linked scroll layout: a top list of
 * home modules and a bottom paged list of audio books. The top list loads through HomeBlocksTask
 * in up to two stages: the first call returns modules and possibly block ids, and those ids drive
 * a second call whose modules are appended. The bottom list loads only after a
 * HomeListenBookTabEvent picks a channel. It then pages on load-more through queryBooks2 and drops
 * responses that no longer match the current channel and page. Pull-to-refresh, login and
 * member-purchase events all restart the top load from its first stage.
 */
package com.alvalia.kt.ktandroid.aui.home.listenmember

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.alvalia.ds.sdtrace.event.SensorsEventTracker
import com.alvalia.kt.corelibrary.net.TaskListener
import com.alvalia.kt.corelibrary.util.AppLogger
import com.alvalia.kt.corelibrary.util.ToastUtil
import com.alvalia.kt.corelibrary.widget.elinkagescroll.ELinkageScrollLayout
import com.alvalia.kt.corelibrary.widget.elinkagescroll.LRecyclerView
import com.alvalia.kt.ktandroid.R
import com.alvalia.kt.ktandroid.aui.books.adapter.AudioBooksAdapter
import com.alvalia.kt.ktandroid.aui.home.listenmember.adapter.HomeListenMemberTopAdapter
import com.alvalia.kt.ktandroid.aui.listenbook.ListenBookDetailActivity
import com.alvalia.kt.ktandroid.aui.mymessage.fragment.LazyFragment
import com.alvalia.kt.ktandroid.response.ChannelBookResponse
import com.alvalia.kt.ktandroid.eventbean.BuyListenBookMemberSuccessEvent
import com.alvalia.kt.ktandroid.eventbean.HomeListenBookTabEvent
import com.alvalia.kt.ktandroid.eventbean.LoginEvent
import com.alvalia.kt.ktandroid.model.books.AudioBookModel
import com.alvalia.kt.ktandroid.task.home.HomeBlocksTask
import com.alvalia.kt.ktandroid.task.homelabel.HomeBlockResult
import com.alvalia.kt.ktandroid.task.homelistenmember.NewHomeInfo
import com.alvalia.kt.ktandroid.task.homelistenmember.NewHomeLabelResult
import com.alvalia.kt.util.util.DensityUtil2
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Needs arguments built by newInstance so that init can read the channel id before the first top
 * request is sent.
 */
class HomeListenMemberFragment : LazyFragment() {

    private lateinit var rvTop: LRecyclerView
    private lateinit var rvBottom: LRecyclerView
    private lateinit var mTopAdapter: HomeListenMemberTopAdapter
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var mELinkageScrollLayout: ELinkageScrollLayout
    /**
     * Top load stage: 0 means the next top response is the first stage and replaces the list;
     * after that it is 1 and later responses are appended.
     */
    private var topPage = 0
    /**
     * Zero-based page index of the bottom list, reset to 0 whenever the bottom channel changes.
     */
    private var pageNo = 0
    /**
     * Channel of the bottom list currently shown, set only by HomeListenBookTabEvent.
     */
    private var childChannelId = 0
    private var channelId: String = ""
    /**
     * Block ids sent with each top request; empty for the first stage, filled from the first
     * response for the second.
     */
    private var blockIds: ArrayList<Long> = ArrayList()
    private var mBottomAdapter: AudioBooksAdapter = AudioBooksAdapter(R.layout.item_home_listen_member_bottom_audio_books, 0)
    private var channelBookResponse: ChannelBookResponse = ChannelBookResponse()
    private var pageSize = 20

    override fun getLayoutId(): Int {
        return R.layout.fragment_home_listen_member
    }


    override fun init(savedInstanceState: Bundle?, contentView: View?) {
        arguments?.let {
            // Read with the same key that newInstance writes with.
            channelId = it.getString(CHANNEL_ID_TYPE)
        }
        initView()
        initListener()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // EventBus throws if the same subscriber registers twice, so the check guards repeated
        // onCreate calls.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun doubleClickRefresh() {
        // Scrolls the linked layout back to its first child, the top list.
        mELinkageScrollLayout?.gotoChild(0)
    }


    override fun lazyLoad() {
        super.lazyLoad()
        // Resetting the stage and ids makes requestTop start over from the first stage. The bottom
        // list is left as it is.
        topPage = 0
        blockIds.clear()
        requestTop()
    }

    override fun getScrollableView(): View {
        return mELinkageScrollLayout
    }

    private fun initView() {
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout_recommend) as SwipeRefreshLayout
        mELinkageScrollLayout = findViewById(R.id.elink) as ELinkageScrollLayout

        rvTop = findViewById(R.id.rv_top) as LRecyclerView
        rvTop.setLayoutManager(LinearLayoutManager(activity))
        (rvTop.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        // The same page label is the last argument of the click-tracking call below.
        mTopAdapter = HomeListenMemberTopAdapter("会员页")
        rvTop.adapter = mTopAdapter

        rvBottom = findViewById(R.id.rv_bottom) as LRecyclerView
        rvBottom.setLayoutManager(LinearLayoutManager(activity))
        rvBottom.adapter = mBottomAdapter

        rvTop.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                val childAdapterPosition = parent.getChildAdapterPosition(view)
                // Skip unbound positions and positions past the end of the data list, so the
                // lookup below always finds an item.
                if (childAdapterPosition < 0 || childAdapterPosition > mTopAdapter.data.size - 1) return
                val newHomeInfo = mTopAdapter.data[childAdapterPosition] as NewHomeInfo

                // these module types get no bottom spacing
                when (newHomeInfo.type) {
                    "quickStartsRec" ->
                        return
                    "todayFree" ->
                        return
                    "bookLength3Module" ->
                        return
                    "allListBookType" ->
                        return
                    "bannerAndMember" ->
                        return
                    "bookWidthNModule" ->
                        return
                    else -> {

                    }
                }
                // Every module type not listed above gets a 10dp bottom gap, converted to pixels.
                outRect.bottom = DensityUtil2.dp2px(10F)
            }
        })
    }

    private fun initListener() {
        swipeRefreshLayout.setOnRefreshListener {
            topPage = 0
            blockIds.clear()
            requestTop()
        }


        mBottomAdapter.loadMoreModule.setOnLoadMoreListener {
            // Advances the page before the request; requestBottom rolls it back if this load-more
            // fails.
            pageNo++
            requestBottom(childChannelId)
        }
        mBottomAdapter.setOnItemClickListener { adapter, view, position ->
            var data = adapter.data[position]
            if (data is AudioBookModel) {
                SensorsEventTracker.trackHomeModuleClickDetailed("全部听书", "有声书", data.whaleId, data.title, "内容点击", "会员页");
                ListenBookDetailActivity.launch(activity, data.id.toString())
            }
        }
    }

    private fun requestBottom(channelId: Int) {
        // Snapshot of the page this call asks for, so both callbacks can tell whether pageNo moved
        // while it was in flight.
        val requestPage = pageNo

        // The query runs on the io scheduler and its results arrive on the main thread. The
        // subscription goes through addDisposable.
        addDisposable(channelBookResponse.queryBooks2(activity, 1, 0, 1, channelId, pageNo, pageSize)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(io.reactivex.functions.Consumer {

                    // Drops stale responses. Example: page 2 of channel 3 is pending when a tab
                    // event switches to channel 5, so this response is ignored.
                    if (channelId != childChannelId || requestPage != pageNo) return@Consumer
                    if (requestPage == 0) {
                        mBottomAdapter.setNewData(it.list.toMutableList())
                        // The empty layout is set only with a first page, so it shows when that
                        // page has no books.
                        mBottomAdapter.setEmptyView(R.layout.layout_home_member_listen_bottom_empty)
                    } else {
                        mBottomAdapter.addData(it.list.toMutableList())
                    }
                    // More pages exist while the loaded count is below the total. For example,
                    // with a total of 45, pages of 20 and 20 call loadMoreComplete, and the third
                    // page brings the count to 45 and calls loadMoreEnd.
                    if (mBottomAdapter.data.size < it.total) {
                        mBottomAdapter.loadMoreModule.loadMoreComplete()
                    } else {
                        mBottomAdapter.loadMoreModule.loadMoreEnd()
                    }
                }, io.reactivex.functions.Consumer {
                    // Rolls back only a current load-more page. A failed first page keeps pageNo
                    // at 0 but still shows the toast.
                    if (channelId == childChannelId && requestPage > 0 && requestPage == pageNo) {
                        pageNo--
                        mBottomAdapter.loadMoreModule.loadMoreFail()
                    }
                    ToastUtil.show(activity, it.message)
                })
        )
    }


    @Subscribe
    fun onEvent(event: HomeListenBookTabEvent) {
        // Resetting pageNo and switching the channel makes any response still pending for the old
        // channel fail the guard in requestBottom.
        pageNo = 0
        childChannelId = event.channel
        requestBottom(childChannelId)
    }

    @Subscribe
    fun onEvent(event: LoginEvent) {
        // Login and member purchase both reload the top list from its first stage.
        lazyLoad()
    }

    @Subscribe
    fun onEvent(event: BuyListenBookMemberSuccessEvent) {
        lazyLoad()
    }

    private fun requestTop() {
        var homeBlockTask = HomeBlocksTask(context, object : TaskListener<HomeBlockResult> {
            override fun onCancel() {

            }

            override fun onTaskStart(listener: TaskListener<HomeBlockResult>?) {
                swipeRefreshLayout.isRefreshing = true
            }

            override fun onTaskComplete(listener: TaskListener<HomeBlockResult>?, result: HomeBlockResult?, e: Exception?) {
                // On a null or unsuccessful result the top list keeps its data and only the
                // spinner stops.
                swipeRefreshLayout.isRefreshing = false
                AppLogger.logDebug(TAG, result?.isSuccess().toString())

                if (result != null) {
                    if (result.isSuccess) {

                        swipeRefreshLayout.isRefreshing = false


                        var mList = result.data.information.homePageModels
                        if (topPage == 0) {
                            blockIds.clear()
                            // Moving to stage 1 here means both the recursive call below and any
                            // later response take the append branch.
                            topPage++
                            val blockIds1 = result.data.information.blockIds
                            // With no block ids the first response is the whole list and goes
                            // through both conversions in one step.
                            if (blockIds1 == null || blockIds1.size == 0) {
                                var mHomeList = NewHomeLabelResult.covertVipList(mList)
                                var mNewHomeList = NewHomeLabelResult.covertVipListAddAllListenTab(mHomeList)
                                mTopAdapter.setNewData(mNewHomeList)

                            } else {
                                var mHomeList = NewHomeLabelResult.covertVipList(mList)
                                mTopAdapter.setNewData(mHomeList)
                                // Stored before the recursive call, because the new task reads
                                // blockIds when it is built.
                                blockIds = blockIds1 as ArrayList<Long>
                                requestTop()
                            }
                        } else {
                            // Later-stage modules skip covertVipList and go only through
                            // covertVipListAddAllListenTab before being appended.
                            var mNewHomeList = NewHomeLabelResult.covertVipListAddAllListenTab(mList)
                            mTopAdapter.addData(mNewHomeList)

                        }
                    }
                }
            }

        }, HomeBlockResult::class.java, blockIds, channelId)
        homeBlockTask.execute()
    }


    companion object {
        private const val CHANNEL_ID_TYPE = ""
        private const val TAG = "HomeListenMemberFragmen"

        @JvmStatic
        fun newInstance(channelId: String): HomeListenMemberFragment {
            val fragment = HomeListenMemberFragment()
            var bundle = Bundle()
            // The channel id travels in the arguments bundle and is read back in init.
            bundle.putString(CHANNEL_ID_TYPE, channelId)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
