/*
 * Base screen for purchased items, showing a main content list and a recommendation list.
 * Subclasses supply the adapters, titles, queries and detail navigation. Subclass queries feed
 * AlreadyBuyVm, whose LiveData fills two lists here. Each non-null content result refills the
 * content list and then asks the subclass for recommendations. EventBus is registered from
 * onCreate to onDestroy, so login, purchase and notice-close events can re-query or hide the
 * notice banner.
 */
package com.alvalia.kt.ktandroid.aui.course.reversion

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.alvalia.kt.corelibrary.manager.LoadingViewManager
import com.alvalia.kt.ktandroid.R
import com.alvalia.kt.ktandroid.aui.mymessage.fragment.LazyFragment
import com.alvalia.kt.ktandroid.eventbean.BuyAudioBookSuccessEvent
import com.alvalia.kt.ktandroid.eventbean.BuyGroupPurchaseSuccessEvent
import com.alvalia.kt.ktandroid.eventbean.LoginEvent
import com.alvalia.kt.ktandroid.eventbean.WelfareNoticeCloseEvent
import com.alvalia.kt.ktandroid.helper.LoginHelper
import com.alvalia.kt.ktandroid.helper.PrefUtils
import com.alvalia.kt.ktandroid.helper.UserInfoUtil
import com.alvalia.kt.ktandroid.model.course.AlreadyBuyModel
import com.alvalia.kt.ktandroid.widget.MaskView
import com.alvalia.kt.ktandroid.widget.TextSemibold

import java.util.ArrayList

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 已购基类
 */
abstract class BaseAlreadyBuyFragment : LazyFragment(), MaskView.StateShowListener {
    override fun getLayoutId(): Int {
        return R.layout.fragment_base_already_buy
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate rather than with the view, so events arriving between view
        // recreations still reach this fragment until onDestroy unregisters it.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Created in initData; protected so subclass queryData implementations can start requests
     * through it.
     */
    protected lateinit var alreadyBuyVm: AlreadyBuyVm

    /**
     * Order matters: initData must create the VM and loading manager first, because initObserver
     * observes the VM and setListener uses the adapters created in initView.
     */
    override fun init(savedInstanceState: Bundle?, contentView: View?) {
        initData()
        initView(view)
        initObserver()
        setListener()
    }

    /**
     * When not logged in no request is made; the list is hidden so only the mask's no-login state
     * is visible.
     */
    override fun lazyLoad() {
        super.lazyLoad()
        if (UserInfoUtil.isLoggedIn()) {
            queryData(true)
        } else {
            maskView.showNoLoginData()
            swipeRefreshLayout.visibility = View.GONE
        }
    }

    /**
     * Reloads with the loading indicator shown.
     */
    override fun reloadData() {
        queryData(true)
    }

    override fun loginClick() {
        LoginHelper.startWxLogin(activity, false)
    }

    /**
     * 初始化VM
     */
    private fun initData() {
        // The `!!` on activity throws if the fragment is not attached when init runs.
        alreadyBuyVm =
            ViewModelProvider(this, AlreadyBuyFactory(activity!!)).get(AlreadyBuyVm::class.java)
        loadingViewManager = LoadingViewManager(activity!!)
    }

    /**
     * 初始化view
     */
    private fun initView(view: View?) {
        if (view != null) {
            maskView = view.findViewById(R.id.mask_view)
            swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout)
            contentRecyclerView = view.findViewById(R.id.recycler_view)
            recommendLayout = view.findViewById(R.id.recommend_layout)
            recommendTitleText = view.findViewById(R.id.recommend_title_text)
            recommendRecyclerView = view.findViewById(R.id.recommend_recycler_view)
            rlNotice = view.findViewById(R.id.rl_notice)
            ivNoticeClose = view.findViewById(R.id.iv_notice_close)
            // Closing stores the flag and posts WelfareNoticeCloseEvent, which
            // welfareCloseNotification handles to hide the banner on this and any other registered
            // instance.
            ivNoticeClose.setOnClickListener {
                rlNotice.visibility = View.GONE
                PrefUtils.putValue("is_close_welfare_notice", true)
                EventBus.getDefault().post(WelfareNoticeCloseEvent())
            }
            // Banner shows unless the stored flag is true; with no stored value the default false
            // keeps it visible.
            var isNoticeClosed =
                PrefUtils.getBoolean("is_close_welfare_notice", false)
            if (isNoticeClosed) {
                rlNotice.visibility = View.GONE
            } else {
                rlNotice.visibility = View.VISIBLE
            }
        }
        swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#7293CB"))
        recommendTitleText.text = getRecommendTitle()
        initContentRecyclerView()
        initRecommendRecyclerView()
    }

    /**
     * 添加观察者
     */
    private fun initObserver() {
        // true calls dismissLoading and false calls hideLoading; a null value is skipped by the
        // safe-call run.
        alreadyBuyVm.loadingLiveData.observe(this, Observer { isDismiss ->
            isDismiss?.run {
                if (isDismiss) {
                    loadingViewManager.dismissLoading()
                } else {
                    loadingViewManager.hideLoading()
                }

            }
        })
        alreadyBuyVm.contentLiveData.observe(this, Observer { data ->
            handleContentResult(data)
        })
        alreadyBuyVm.recommendLiveData.observe(this, Observer { data ->
            handleRecommendResult(data)

        })
    }

    /**
     * 设置监听
     */
    private fun setListener() {
        maskView.setStateShowListener(this)
        // Swipe is disabled during a refresh to block repeated pulls; handleContentResult
        // re-enables it once refreshing ends.
        swipeRefreshLayout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                refreshData()
                swipeRefreshLayout.isEnabled = false
            }
        })

        // Position indexes listData, the list handed to the adapter, so both must hold the same
        // items in the same order.
        contentAdapter.setOnItemClickListener { adapter, view, position ->
            val alreadyBuyModel = listData[position]
            gotoContentDetail(alreadyBuyModel)
        }

        recommendAdapter.setOnItemClickListener { adapter, view, position ->
            val alreadyBuyModel = listRecommend[position]
            gotoRecommendDetail(alreadyBuyModel)
        }
    }

    /**
     * 初始化内容RecyclerView
     */
    private fun initContentRecyclerView() {
        contentAdapter = getContentAdapter()
        contentRecyclerView.layoutManager =
            LinearLayoutManager(contentRecyclerView.context, LinearLayoutManager.VERTICAL, false)
        contentRecyclerView.adapter = contentAdapter
        // The empty view is set before data is bound, so an empty listData shows the subclass's
        // empty tip.
        initEmptyView()
        // Binds listData as the adapter's data; later updates refill this same list rather than
        // replacing it.
        contentAdapter.setNewInstance(listData)
    }

    /**
     * 初始化推荐RecyclerView
     */
    private fun initRecommendRecyclerView(){
        recommendAdapter = getRecommendAdapter()
        recommendRecyclerView.layoutManager =
            LinearLayoutManager(recommendRecyclerView.context, LinearLayoutManager.VERTICAL, false)
        recommendRecyclerView.adapter = recommendAdapter
        recommendAdapter.setNewInstance(listRecommend)
    }

    private fun initEmptyView(){
        contentAdapter.setEmptyView(
            layoutInflater.inflate(
                R.layout.layout_already_buy_empty,contentRecyclerView,false
            ).apply {
                val emptyTipText = this.findViewById<TextView>(R.id.empty_tip_text)
                emptyTipText.text = getEmptyTip()
            }
        )
    }

    /**
     * 刷新数据
     */
    private fun refreshData(){
        // A pull-to-refresh restarts at page 0 with size 100 and queries with isLoading false,
        // since the swipe spinner already shows progress.
        pageNum = 0
        pageSize = 100
        queryData(false)
    }

    /**
     * 处理网络请求返回的数据
     */
    private fun handleContentResult(list: List<AlreadyBuyModel>?) {
        // Ends a pull-to-refresh spinner and re-enables swiping, undoing the disable done in
        // onRefresh.
        if (swipeRefreshLayout.isRefreshing) {
            swipeRefreshLayout.isRefreshing = false
            swipeRefreshLayout.isEnabled = true
        }
        if (swipeRefreshLayout.visibility == View.GONE) {
            swipeRefreshLayout.visibility = View.VISIBLE
        }
        // null marks a failed request: the network-broken mask replaces the list. An empty but
        // non-null list goes to the else branch and shows the adapter's empty view instead.
        if (null == list) {
            maskView.showNetworkBroken()
            swipeRefreshLayout.visibility = View.GONE
        } else {
            if (maskView.visibility == View.VISIBLE) {
                maskView.visibility = View.GONE
                swipeRefreshLayout.visibility = View.VISIBLE
            }

            // Clearing and refilling keeps the same list instance, so the adapter and the click
            // handler keep indexing identical data.
            listData.run {
                if (!isEmpty()) {
                    clear()
                }
                addAll(list)
            }
            contentAdapter.setList(listData)
            // Recommendations are requested only after a non-null content result, so a failed
            // content load never fetches them.
            queryRecommendData()
        }
    }

    private fun handleRecommendResult(list:List<AlreadyBuyModel>?){
        // A null or empty result hides the whole recommendation section, title included.
        if (list == null || list.isEmpty()){
            recommendLayout.visibility = View.GONE
        }else{
            if (recommendLayout.visibility != View.VISIBLE){
                recommendLayout.visibility = View.VISIBLE
            }
            listRecommend.run {
                if (!isEmpty()) {
                    clear()
                }
                addAll(list)
            }
            recommendAdapter.setList(listRecommend)
        }
    }

    @Subscribe
    open fun loginNotification(event: LoginEvent) {
        // Code 0 reloads with loading shown; any other code shows the no-login mask and hides the
        // list, as lazyLoad does when logged out.
        if (event.code == 0) {
            queryData(true)
        } else {
            maskView.showNoLoginData()
            swipeRefreshLayout.visibility = View.GONE
        }
    }

    @Subscribe
    open fun welfareCloseNotification(event: WelfareNoticeCloseEvent?) {
        // Hides this instance's banner when any fragment closes the notice.
        if (rlNotice != null) {
            rlNotice.visibility = View.GONE
        }
    }

    @Subscribe
    open fun buyNotification(event: BuyAudioBookSuccessEvent?) {
        // A successful purchase re-queries so the new item appears in the list.
        queryData(true)
    }

    @Subscribe
    open fun groupBuyNotification(event: BuyGroupPurchaseSuccessEvent) {
        // Re-queries only when the event reports a successful group buy; other outcomes leave the
        // list unchanged.
        if (event.isGroupBuySuccess) {
            queryData(true)
        }
    }


    private lateinit var maskView: MaskView
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var contentRecyclerView: RecyclerView
    private lateinit var recommendLayout:LinearLayout
    private lateinit var recommendTitleText:TextSemibold
    private lateinit var recommendRecyclerView:RecyclerView
    private lateinit var rlNotice: RelativeLayout
    private lateinit var ivNoticeClose: ImageView
    private lateinit var contentAdapter : BaseQuickAdapter<AlreadyBuyModel,BaseViewHolder>
    private lateinit var recommendAdapter : BaseQuickAdapter<AlreadyBuyModel,BaseViewHolder>
    private lateinit var loadingViewManager: LoadingViewManager
    /**
     * Backing list for contentAdapter and its click handler; refilled in place by
     * handleContentResult.
     */
    private val listData = ArrayList<AlreadyBuyModel>()
    /**
     * Backing list for recommendAdapter and its click handler; refilled in place by
     * handleRecommendResult.
     */
    private val listRecommend = ArrayList<AlreadyBuyModel>()
    /**
     * Paging state for subclass queryData implementations; refreshData resets it to page 0 with
     * size 100.
     */
    protected var pageNum = 0
    protected var pageSize = 100


    /**
     * 内容列表adapter
     */
    abstract fun getContentAdapter() : BaseQuickAdapter<AlreadyBuyModel,BaseViewHolder>

    /**
     * 推荐列表adapter
     */
    abstract fun getRecommendAdapter():BaseQuickAdapter<AlreadyBuyModel,BaseViewHolder>

    /**
     * 获取推荐标题
     */
    abstract fun getRecommendTitle():String

    /**
     * 获取空提示内容
     */
    abstract fun getEmptyTip():String

    /**
     * 更新完数据调用
     */
    abstract fun queryRecommendData()

    /**
     * 获取数据
     */
    abstract fun queryData(isLoading:Boolean)

    /**
     * Called with the tapped item from listData when a content row is clicked.
     */
    abstract fun gotoContentDetail(alreadyBuyModel: AlreadyBuyModel)

    /**
     * Called with the tapped item from listRecommend when a recommendation row is clicked.
     */
    abstract fun gotoRecommendDetail(alreadyBuyModel: AlreadyBuyModel)
}
