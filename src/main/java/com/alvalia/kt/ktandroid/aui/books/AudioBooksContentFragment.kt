/*
 * Shows a paged, filterable list of audiobooks and lets a row start a share that, once reported
 * successful, sends that book as a gift. Every load passes four filter values, the page number and
 * the page size to a view model scoped to the activity. Results come back through its LiveData to
 * handleBooksResult, which stores the total, switches between the list and a network-error mask,
 * and hands the rows to the base class. Tapping a row's gift text loads the book's detail, keeps
 * it and opens sharing; a successful ShareRltEvent from EventBus then sends the gift request for
 * that book.
 */
package com.alvalia.kt.ktandroid.aui.books

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.loadmore.BaseLoadMoreView
import com.chad.library.adapter.base.util.getItemView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.alvalia.kt.corelibrary.device.ProgressLoading
import com.alvalia.kt.corelibrary.net.TaskListener
import com.alvalia.kt.corelibrary.net.TaskListener3
import com.alvalia.kt.corelibrary.util.AppLogger
import com.alvalia.kt.corelibrary.util.ToastUtil
import com.alvalia.kt.corelibrary.widget.suspendedlayout.MultiScrollableViewHelper
import com.alvalia.kt.ktandroid.R
import com.alvalia.kt.ktandroid.aui.books.adapter.AudioBooksAdapter
import com.alvalia.kt.ktandroid.aui.books.vm.AudioBooksContentFactory
import com.alvalia.kt.ktandroid.aui.books.vm.AudioBooksContentVm
import com.alvalia.kt.ktandroid.aui.listenbook.ListenBookDetailActivity
import com.alvalia.kt.ktandroid.aui.listenbook.ListenShareHelper
import com.alvalia.kt.ktandroid.base.activity.BaseActivity
import com.alvalia.kt.ktandroid.base.fragment.RefreshAndMoreFragment
import com.alvalia.kt.ktandroid.eventbean.ShareRltEvent
import com.alvalia.kt.ktandroid.model.books.AudioBookModel
import com.alvalia.kt.ktandroid.model.books.AudioBookResult
import com.alvalia.kt.ktandroid.task.audiobook.console.AudiobookDetailResult
import com.alvalia.kt.ktandroid.task.audiobook.console.GetAudiobookDetailTask
import com.alvalia.kt.ktandroid.task.audiobook.console.SafeAudioBookDetail
import com.alvalia.kt.ktandroid.task.audiobook.givebook.GiveBookResult
import com.alvalia.kt.ktandroid.task.audiobook.givebook.GiveBookTask
import com.alvalia.kt.ktandroid.widget.MaskView
import com.alvalia.kt.ktandroid.widget.decoration.LinearItemDecoration
import com.alvalia.kt.util.util.DensityUtil2
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Subclasses decide, through handleResultComplete, whether results may set the adapter's gift
 * flag. The host must be an AudioBooksVipActivity, because the share step casts to it.
 */
abstract class AudioBooksContentFragment :
    RefreshAndMoreFragment<AudioBookModel, AudioBooksAdapter>(),
    MultiScrollableViewHelper.ScrollableContainer, MaskView.StateShowListener {

    /**
     * 资源类型
     */
    private var audioType = 0
    /**
     * 分类类型
     */
    private var contentType = 0
    /**
     * 权威类型
     */
    private var mostType = 0

    /**
     * 权益类型
     */
    private var rightsType = 0

    /**
     * Created on first use, with whatever activity the fragment is attached to at that moment.
     */
    protected val loadingViewManager: ProgressLoading by lazy { ProgressLoading(activity) }
    /**
     * Scoped to the activity, so fragments in the same activity share one instance and its
     * LiveData. Because it is lateinit, initAdapter must run before initData or any load touches
     * it.
     */
    private lateinit var contentVm: AudioBooksContentVm

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with the unregister in onDestroy, so ShareRltEventCb receives events for the
        // whole life of the fragment.
        EventBus.getDefault().register(this)
    }

    /**
     * Set only when a detail load returns non-null safetyDate; no code here clears it. Any later
     * successful share event therefore sends a gift for this same book again.
     */
    private var safeBookDetail: SafeAudioBookDetail? = null

    override fun initAdapter() {
        super.initAdapter()
        // Passing requireActivity() as the owner is what lets the instance outlive this fragment
        // and be shared.
        contentVm = ViewModelProvider(requireActivity(), AudioBooksContentFactory(requireActivity())).get(AudioBooksContentVm::class.java)
    }

    override fun initView(view: View) {
        super.initView(view)
        maskView = view.findViewById(R.id.mask_view)
        // maskView must be assigned here before showOrHideMask runs, because it is lateinit.
        maskView.setStateShowListener(this)
    }

    override fun initRecyclerView2() {
        super.initRecyclerView2()

        mAdapter.loadMoreModule.loadMoreView = object : BaseLoadMoreView() {

            override fun getRootView(parent: ViewGroup): View {
                return parent.getItemView(R.layout.layout_custom_view_load_more)
            }

            override fun getLoadComplete(holder: BaseViewHolder): View {
                return holder.getView(R.id.load_more_load_complete_view)
            }

            override fun getLoadingView(holder: BaseViewHolder): View {
                // The count of unloaded books is the last total from handleBooksResult minus the
                // rows held. For example, a total of 50 with 20 loaded shows 30; a total of 20
                // with 25 loaded would give -5, so it is clamped to 0.
                val moreCount = totalCount - listData.size
                val moreNumber = if (moreCount < 0) 0 else moreCount
                val tvLoading = holder.getView<TextView>(R.id.loading_text)
                val strMoreNumber = "还有" + moreNumber + "本，上拉加载更多"
                tvLoading.text = strMoreNumber
                return holder.getView(R.id.load_more_loading_view)
            }

            override fun getLoadEndView(holder: BaseViewHolder): View {
                return holder.getView(R.id.load_more_load_end_view)
            }

            override fun getLoadFailView(holder: BaseViewHolder): View {
                return holder.getView(R.id.load_more_load_fail_view)
            }
        }

        // Lets the empty view appear even when the adapter has a header, so an empty result still
        // shows the message below.
        mAdapter.headerWithEmptyEnable = true
        recyclerView.addItemDecoration(LinearItemDecoration(DensityUtil2.dp2px(0F), DensityUtil2.dp2px(20F), false))

        val topEmptyView =
            layoutInflater.inflate(R.layout.layout_book_shelf_classify_empty, null, false)
        val emptyTipText = topEmptyView.findViewById<TextView>(R.id.empty_tip_text)
        emptyTipText.text = "无符合条件的听书"
        // The empty view is inflated with a null parent, so its layout params come from the
        // adapter when it is attached.
        mAdapter.setEmptyView(topEmptyView)
    }

    override fun setListener() {
        super.setListener()
        // Child clicks are only delivered for ids registered here, so the gift text must be listed
        // before its click can reach the listener below.
        mAdapter.addChildClickViewIds(R.id.presented_text)
        mAdapter.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                when (view.id) {
                    R.id.presented_text -> {// 赠送
                        // The position is passed straight to getItem, so it is treated as an index
                        // into the data list.
                        val item = mAdapter.getItem(position) as AudioBookModel
                        loadBookDetail(item)
                    }
                }
            }
        })
        mAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Opens the detail screen using the book id turned into a string.
                gotoAudioDetail(mAdapter.getItem(position) as AudioBookModel)
            }
        })
    }

    override fun isMoreByTotal(): Boolean {
        // Always true; totalCount, refreshed on every result, is also what the load-more text
        // counts down from.
        return true
    }

    override fun initData() {
        super.initData()
        contentVm.loadingLiveData.observe(this, Observer {
            // A null value is ignored. true calls dismissLoading and false calls hideLoading, so
            // setLoading(true) from loadBookDetail lands in dismissLoading.
            it?.let { dis ->
                if (dis) {
                    loadingViewManager.dismissLoading()
                } else {
                    loadingViewManager.hideLoading()
                }
            }
        })

        contentVm.audioBooksLiveData.observe(this, Observer {
            // Every list response, including null for a failed load, goes through
            // handleBooksResult.
            handleBooksResult(it)
        })
    }

    override fun createAdapter(): AudioBooksAdapter {
        // audioType is copied into the adapter once, at creation, so later filter changes do not
        // reach this adapter instance.
        return AudioBooksAdapter(
            R.layout.item_audio_books_vip,
            audioType,
            false
        )
    }

    override fun getRefreshLayoutId(): Int {
        return R.id.swipe_refresh_layout
    }

    override fun getRecyclerViewId(): Int {
        return R.id.recycler_view
    }

    override fun getScrollableView(): View {
        // Hands the list to the scroll helper so nested scrolling follows this RecyclerView.
        return recyclerView
    }

    override fun loadData(onRefresh: Boolean) {
        // Refresh and load-more share one path; onRefresh tells the view model which one it is.
        loadMoreData(onRefresh)
    }

    private fun gotoAudioDetail(bookModel: AudioBookModel) {
        ListenBookDetailActivity.launch(
            activity, bookModel.id.toString()
        )
    }

    /**
     * 资源类型改变
     */
    fun changeAudioType(audioType: Int) {
        this.audioType = audioType
        // Each single-filter change forces a refresh so that paging starts again under the new
        // filter.
        refreshData(true)
    }

    /**
     * 分类改变
     */
    fun changeContentType(contentType: Int) {
        this.contentType = contentType
        refreshData(true)
    }

    /**
     * 更多改变
     */
    fun changeMostType(mostType: Int) {
        this.mostType = mostType
        refreshData(true)
    }

    /**
     * 筛选发生改变
     * */
    fun changeFilterType(
        mRightsType: Int,
        mAudioType: Int,
        mContentType: Int,
        mMostType: Int,
        onRefresh: Boolean
    ) {
        this.rightsType = mRightsType
        this.audioType = mAudioType
        this.contentType = mContentType
        this.mostType = mMostType
        // Unlike the single setters, the caller chooses whether this counts as a refresh, for
        // example to apply all filters at once without a pull-to-refresh.
        refreshData(onRefresh)
    }

    /**
     * 权益类型改变
     */
    fun changeRightsType(rightsType: Int) {
        this.rightsType = rightsType
        refreshData(true)
    }

    override fun reloadData() {
        // Re-runs the current filters as a refresh.
        refreshData(true)
    }

    private fun loadMoreData(onRefresh: Boolean) {
        // pageNo and pageSize come from the base class; the fragment adds only the filter values.
        contentVm.getAudioBooks(
            rightsType,
            audioType,
            contentType,
            mostType,
            pageNo,
            pageSize,
            onRefresh
        )
    }

    private fun handleBooksResult(bookResult: AudioBookResult?) {
        if (bookResult != null) {
            // Leaving the error state needs two steps in order: show the list again, then hide the
            // mask.
            if (swipeRefreshLayout.visibility != View.VISIBLE) {
                swipeRefreshLayout.visibility = View.VISIBLE
                showOrHideMask(false)
            }

            // The gift flag only moves from false to true. Once a result with showGiftButton sets
            // it, later results cannot clear it. It is considered only for audioType 0 and when
            // the subclass enables it.
            if (handleResultComplete() && audioType == 0) {
                if (!mAdapter.isYearVip) {
                    mAdapter.isYearVip = bookResult.showGiftButton
                }
            }
            totalCount = bookResult.total
            // The total goes to the view model as well, so other views that share it can read the
            // same count.
            contentVm.changeTotalCount(totalCount)
            handleResult(bookResult.list)
        } else {
            // A null result is treated as a network failure: the mask shows the broken-network
            // state and the list is hidden.
            showOrHideMask(true)

            if (swipeRefreshLayout.visibility == View.VISIBLE){
                swipeRefreshLayout.visibility = View.GONE
            }
        }
    }

    protected lateinit var maskView: MaskView

    private fun loadBookDetail(audioBookModel: AudioBookModel) {
        val bookDetailTask =
            GetAudiobookDetailTask(activity,
                object : TaskListener<AudiobookDetailResult> {
                    override fun onTaskStart(listener: TaskListener<AudiobookDetailResult>) {
                        // The loading flag is set before the request and reset in both
                        // onTaskComplete and onCancel.
                        contentVm.setLoading(true)
                    }

                    override fun onTaskComplete(
                        listener: TaskListener<AudiobookDetailResult>,
                        result: AudiobookDetailResult?,
                        e: Exception?
                    ) {
                        // The exception argument is not read. A failed or empty detail just clears
                        // loading, without a message or a share.
                        if (result != null) {
                            result.safetyDate?.let {
                                safeBookDetail = it
                                // The host activity is cast twice, to BaseActivity and to
                                // AudioBooksVipActivity; any other host throws ClassCastException
                                // here.
                                val info = (activity as BaseActivity).lastPageInfo
                                ListenShareHelper.shareAudioBook(
                                    it, info, activity as AudioBooksVipActivity, "presentedBook",
                                    true
                                )
                            }
                        }
                        // Runs whether or not a result arrived.
                        contentVm.setLoading(false)
                    }

                    override fun onCancel() {
                        contentVm.setLoading(false)
                    }

                }, AudiobookDetailResult::class.java, audioBookModel.id.toString())
        bookDetailTask.execute()
    }

    @Subscribe
    fun ShareRltEventCb(shareRltEvent: ShareRltEvent) {
        // Only a successful share sends the gift request, and it uses the book stored by the most
        // recent loadBookDetail; with no book stored nothing is sent.
        if (shareRltEvent.isSuccess && safeBookDetail != null) {
            val giveBookTask =
                GiveBookTask(
                    requireActivity(), object : TaskListener3<GiveBookResult>() {
                        override fun onTaskStart(listener: TaskListener<GiveBookResult>) {

                        }

                        override fun onTaskComplete(
                            listener: TaskListener<GiveBookResult>,
                            giveBookResult: GiveBookResult?,
                            e: Exception?
                        ) {
                            AppLogger.logInfo(
                                "ListenBookDetailActivity",
                                "share rlt is:" + (giveBookResult != null && giveBookResult.isSuccess)
                            )
                            // A failure is shown to the user: the task's own message if there is a
                            // result, otherwise a fixed failure text. Success shows nothing and is
                            // only logged.
                            if (giveBookResult == null || !giveBookResult.isSuccess) {
                                val error = if (giveBookResult == null) "赠送失败" else
                                    giveBookResult.message
                                ToastUtil.showToast(context, error)
                            }
                        }

                        override fun onCancel() {

                        }

                        override fun onTaskFailure(msg: String?) {

                        }
                    },
                    GiveBookResult::class.java,
                    safeBookDetail?.lessonId?.toString() ?: ""
                )
            // The gift request runs with no loading indicator, because onTaskStart is empty.
            giveBookTask.execute()
        }
    }

    private fun showOrHideMask(isShow: Boolean) {
        if (isShow) {
            // Checking visibility first means showNetworkBroken runs only when the mask goes from
            // hidden to shown, not on each repeated failure.
            if (maskView.visibility != View.VISIBLE) {
                maskView.visibility = View.VISIBLE
                maskView.showNetworkBroken()
            }
        } else {
            if (maskView.visibility == View.VISIBLE) {
                maskView.visibility = View.GONE
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops event delivery once the fragment is destroyed.
        EventBus.getDefault().unregister(this)
    }

    open fun handleResultComplete(): Boolean {
        // Returning false here means results never set the adapter's gift flag unless a subclass
        // overrides this.
        return false
    }
}
