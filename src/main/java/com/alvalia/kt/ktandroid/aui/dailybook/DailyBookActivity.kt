/*
 * Shows a paged list of daily book entries under a header, loaded from DailyBookApi for one
 * year-month, where pull-to-refresh reloads page 0 and the adapter's load-more module fetches the
 * following pages. Every load goes through getDailyBook. Its success path hands the converted list
 * to initData, and its error path undoes the page change. Because pageNo is the state both paths
 * read, it must be set before getDailyBook is called. After a first-page load, the first
 * TomorrowBookBean gets a one-second countdown. Two scroll listeners fade in the custom toolbar
 * and show a VIP badge to non-VIP users, and item child clicks open listen, purchase or reminder
 * screens and send a tracking event.
 */
package com.alvalia.kt.ktandroid.aui.dailybook

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.alvalia.ds.sdtrace.event.SensorsEventTracker
import com.alvalia.kt.corelibrary.util.AppLogger
import com.alvalia.kt.corelibrary.util.ToastUtil
import com.alvalia.kt.ktandroid.R
import com.alvalia.kt.ktandroid.aui.dailybook.adapter.DailyBookAdapter
import com.alvalia.kt.ktandroid.aui.dailybook.dialog.DailyBookRemindDialog
import com.alvalia.kt.ktandroid.aui.listenbook.ListenBookDetailActivity
import com.alvalia.kt.ktandroid.aui.vip.VipBuyDetailActivity
import com.alvalia.kt.ktandroid.base.activity.BaseActivity
import com.alvalia.kt.ktandroid.eventbean.BuyListenBookMemberSuccessEvent
import com.alvalia.kt.ktandroid.helper.FontUtils
import com.alvalia.kt.ktandroid.helper.LoginHelper
import com.alvalia.kt.ktandroid.helper.UserInfoUtil
import com.alvalia.kt.ktandroid.model.dailybook.bean.DailyBookResult
import com.alvalia.kt.ktandroid.model.dailybook.bean.TodayBookBean
import com.alvalia.kt.ktandroid.model.dailybook.bean.TomorrowBookBean
import com.alvalia.kt.ktandroid.network.RequestUtil
import com.alvalia.kt.ktandroid.network.RxStreamHelper
import com.alvalia.kt.ktandroid.network.api.DailyBookApi
import com.alvalia.kt.util.util.DensityUtil2
import com.alvalia.kt.util.util.ScreenUtil
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.Subscribe

class DailyBookActivity : BaseActivity() {

    override fun getTitleText(): String {
        return "每日一书"
    }

    override fun getContentView(): Int {
        return R.layout.activity_daily_book
    }

    override fun isEnableEventBus(): Boolean {
        return true
    }

    override fun needMusicBar(): Boolean {
        return true
    }

    /**
     * The standard toolbar is off because the layout has its own rl_toolbar, whose alpha the
     * scroll listener drives.
     */
    override fun showStandardToolBar(): Boolean {
        return false
    }

    private lateinit var tvBigTitle: TextView
    private lateinit var tvSubTitle: TextView
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var recyclerViewContent: RecyclerView
    private lateinit var adapterContent: DailyBookAdapter
    private lateinit var flVipFlag: FrameLayout
    private lateinit var rlToolBar: FrameLayout
    private lateinit var tvTitleBar: TextView
    private lateinit var ivBack: ImageView
    /**
     * Zero-based page index sent to the API. At 0, initData replaces the list; above 0, it appends
     * to it.
     */
    private var pageNo = 0
    /**
     * Formatted once from the device clock when the activity is built and never updated, so every
     * page and every refresh asks for that same month.
     */
    private var termDate = SimpleDateFormat("yyyy-MM").format(Date())
    //首次加载时显示加载状态
    private var isFirstLoad = true
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initView must run first, because initListener and getDailyBook both touch the lateinit
        // views and the adapter it sets up.
        initView()

        showImmerse()

        initListener()

        getDailyBook()
    }

    private fun initView() {

        flVipFlag = findViewById(R.id.fl_vip_flag)
        ivBack = findViewById(R.id.iv_back)

        swipeRefreshLayout = findViewById(R.id.swipe_layout)

        recyclerViewContent = findViewById(R.id.recycle_content)
        recyclerViewContent.layoutManager = LinearLayoutManager(this@DailyBookActivity)
        (recyclerViewContent.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        adapterContent = DailyBookAdapter()
        recyclerViewContent.adapter = adapterContent
        // The header occupies adapter position 0, so any adapter position taken from a data index
        // must add headerLayoutCount.
        adapterContent.addHeaderView(getHeadView())

        rlToolBar = findViewById(R.id.rl_toolbar)
        tvTitleBar = findViewById(R.id.tv_title_toolbar)


        // The toolbar starts fully transparent, and the second scroll listener raises it as the
        // list scrolls.
        setAlpha(0f)

    }

    private fun getHeadView(): View {
        // The parent is passed only for layout params, with attachToRoot false, because
        // addHeaderView attaches the view itself.
        val headView = LayoutInflater.from(this).inflate(
            R.layout.head_daily_book,
            recyclerViewContent.parent as ViewGroup,
            false
        )
        tvBigTitle = headView.findViewById(R.id.tv_title)
        tvSubTitle = headView.findViewById(R.id.tv_des)
        FontUtils.applyChineseFont(tvBigTitle, this)
        return headView
    }

    private fun initListener() {
        flVipFlag.setOnClickListener { VipBuyDetailActivity.launch(this, "") }

        recyclerViewContent.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Half the screen height in pixels, fixed when the listener is created.
            private val threshold: Int = ScreenUtil.getScreenHeight() / 2
            private var scrolled = 0
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                scrolled += dy
                AppLogger.d("sss", scrolled.toString())
                // For VIP users the badge visibility is never changed here.
                if (UserInfoUtil.isVip()){
                    return
                }
                // With a 2000 px screen, the badge appears once the summed dy reaches 1000 and
                // hides again below that.
                flVipFlag.visibility = if (scrolled >= threshold) View.VISIBLE else View.GONE
            }
        })

        ivBack.setOnClickListener {
            onSafeBack()
        }

        recyclerViewContent.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            private var totalScroll = 0
            private var alphaOffset = 0f
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // If 134dp comes to 402 px, a total scroll of 201 gives alpha 0.5, and anything
                // past 402 stays at 1.
                val maxOffset = DensityUtil2.dp2px(134f)
                totalScroll += dy

                // This guard keeps the division below from using a zero divisor.
                if (maxOffset !== 0) {
                    alphaOffset =
                            if (totalScroll > maxOffset) maxOffset.toFloat() else totalScroll.toFloat()
                    setAlpha(alphaOffset / maxOffset)
                }
            }
        })

        swipeRefreshLayout.setOnRefreshListener {
            pageNo = 0
            // Load-more is off during a refresh so a later page can't be requested while page 0
            // reloads. initData turns it back on after success.
            adapterContent.loadMoreModule.isEnableLoadMore = false
            getDailyBook()
        }

        adapterContent.loadMoreModule.setOnLoadMoreListener {
            pageNo++
            swipeRefreshLayout.isEnabled = false
            getDailyBook()
        }

        adapterContent.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.view_bg_join_vip -> {
                    // The cast assumes this view exists only in TomorrowBookBean rows. Any other
                    // item type here would throw ClassCastException.
                    val data = adapterContent.data[position] as TomorrowBookBean
                    // A missing lessonId is sent as "0".
                    VipBuyDetailActivity.launch(this, (data.audioBookCommon?.lessonId ?: 0).toString())
                    SensorsEventTracker.trackOneBookDetailClick(
                        data.audioBookCommon?.whaleId,
                        data.audioBookCommon?.title,
                        (data.position + 1).toString(),
                        "点击按钮"
                    )
                }
                R.id.tv_immediately_listen -> {
                    val item = adapterContent.data[position]
                    if(item is TomorrowBookBean){
                        val data = item
                        ListenBookDetailActivity.launch(this, data.audioBookCommon?.lessonId.toString())
                        SensorsEventTracker.trackOneBookDetailClick(
                            data.audioBookCommon?.whaleId,
                            data.audioBookCommon?.title,
                            (data.position + 1).toString(),
                            "点击按钮"
                        )

                    }else if(item is TodayBookBean){
                        val data = item
                        val lessonId = data.lessonId.toString()
                        // Type 2 always opens the detail page, whatever canPlay is.
                        if (data.type == 2) {
                            ListenBookDetailActivity.launch(this, lessonId)
                        } else {
                            //有播放权限时进入听书详情页，否则进入会员购买页
                            if (data.canPlay) {
                                ListenBookDetailActivity.launch(this, lessonId)
                            } else {
                                VipBuyDetailActivity.launch(this, lessonId)
                            }
                        }
                        SensorsEventTracker.trackOneBookDetailClick(
                            data.whaleId,
                            data.title,
                            (data.position + 1).toString(),
                            "点击按钮"
                        )
                    }
                }
                R.id.view_remind_bg -> {
                    val data = adapterContent.data[position] as TomorrowBookBean
                    // Once a book is reserved, further taps on the reminder are ignored.
                    if (data.isReserve) {
                        return@setOnItemChildClickListener
                    }
                    //判断是否登陆
                    if (!UserInfoUtil.isLogin()) {
                        LoginHelper.startWxLogin(this@DailyBookActivity, false)
                    }

                    val dialog =
                        DailyBookRemindDialog.newInstance(data.termId)
                    // The listener writes the dialog's outcome into the bean and redraws the row
                    // at the position captured when it was clicked.
                    dialog.setReserveListener { reserve: Boolean ->
                        data.isReserve = reserve
                        adapterContent.notifyItemChanged(position)
                    }
                    dialog.show(this)

                    SensorsEventTracker.trackOneBookDetailClick(
                        data.audioBookCommon?.whaleId,
                        data.audioBookCommon?.title,
                        (data.position + 1).toString(),
                        "预约"
                    )
                }
                R.id.ff_parent -> {
                    // If the item is neither bean type, lid stays as initialised and no tracking
                    // event is sent, but the detail page still launches.
                    var lid = ""
                    val item = adapterContent.data[position]
                    if(item is TomorrowBookBean){
                        val data = item
                        lid = data.audioBookCommon?.lessonId.toString()
                        SensorsEventTracker.trackOneBookDetailClick(
                            data.audioBookCommon?.whaleId,
                            data.audioBookCommon?.title,
                            (data.position + 1).toString(),
                            "点击卡片"
                        )
                    }else if(item is TodayBookBean){
                        val data = item
                        lid = data.lessonId.toString()
                        SensorsEventTracker.trackOneBookDetailClick(
                            data.whaleId,
                            data.title,
                            (data.position + 1).toString(),
                            "点击卡片"
                        )
                    }
                    ListenBookDetailActivity.launch(
                        this@DailyBookActivity,
                        lid
                    )
                }

            }
        }
    }

    private fun setAlpha(alpha: Float) {
        rlToolBar.alpha = alpha
        tvTitleBar.alpha = alpha
    }

    private fun getDailyBook() {
        val api = RequestUtil.getInstance().create(DailyBookApi::class.java)
        addDisposable(
            api.getDailyBook(termDate, pageNo)
                .compose(RxStreamHelper.processGlobalError(this))
                .map { it.data?.information ?: DailyBookResult() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(Consumer<Disposable> {
                    // The loading overlay appears only for the very first request; refresh and
                    // load-more rely on their own indicators.
                    if (isFirstLoad){
                        vHelper.showLoading()
                    }
                })
                .doFinally(Action {
                    // doFinally runs on both success and error, so the content view is shown
                    // either way and isFirstLoad flips only once.
                    if (isFirstLoad){
                        isFirstLoad = false
                        vHelper.showContent()
                    }

                })
                .subscribe(Consumer<DailyBookResult?> { result ->
                    tvSubTitle.text = result?.subTitle
                    // The converted list depends on both the current pageNo and the adapter, and
                    // initData then decides whether to replace or append.
                    val data = result?.convert(pageNo,adapterContent)
                    initData(data) }, Consumer<Throwable> { throwable ->
                    if (pageNo == 0) {
                        swipeRefreshLayout.isRefreshing = false
                    } else {
                        pageNo--
                        swipeRefreshLayout.isEnabled = true
                        adapterContent.loadMoreModule.loadMoreFail()
                    }
                    ToastUtil.show(this, throwable.message) })
        )
    }

    private fun initData(list: List<MultiItemEntity>?) {
        // Both a refresh and the purchase event arrive here with pageNo 0.
        if (pageNo == 0) {
            swipeRefreshLayout.isRefreshing = false
            adapterContent.setList(list)
            adapterContent.loadMoreModule.isEnableLoadMore = true
            // This runs before countdown registers its timer through addDisposable, so the
            // clearing reaches only earlier registrations and not the new timer.
            clearDisposable()
            adapterContent.data.forEachIndexed { index, item ->
                if (item is TomorrowBookBean) {
                    countdown(item.second, index)
                    // This return leaves initData entirely, so only the first TomorrowBookBean in
                    // the data list gets a countdown, and index is its data index.
                    return
                }
            }
        } else {
            swipeRefreshLayout.isEnabled = true
            if (list != null) {
                adapterContent.addData(list)
                // The page size is treated as 10: a page of 7 items ends load-more, while a full
                // page of 10 allows another request.
                if (list.size < 10) {
                    adapterContent.loadMoreModule.loadMoreEnd()
                } else {
                    adapterContent.loadMoreModule.loadMoreComplete()
                }
            } else {
                // A null page also ends load-more, so the footer stops asking for more.
                adapterContent.loadMoreModule.loadMoreEnd()
            }
        }
    }

    /**
     * 预约倒计时
     */
    private fun countdown(time: Long, position: Int) {
        // With zero or negative time, no timer starts and the bean's fields stay as convert set
        // them.
        if (time > 0) {
            addDisposable(
                Observable.interval(0L, 1L, TimeUnit.SECONDS)
                    .take(time + 1)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(Consumer<Any> { })
                    .doOnNext(
                        Consumer<Long> { aLong ->
                            val remain = time - aLong
                            // For remain 3725 this gives hour 1, min 62 % 60 = 2 and sec 5. The %
                            // 24 drops whole days from the hour.
                            val hour = TimeUnit.HOURS.convert(remain, TimeUnit.SECONDS) % 24
                            val min = TimeUnit.MINUTES.convert(remain, TimeUnit.SECONDS) % 60
                            val sec = remain % 60
                            (adapterContent.data[position] as TomorrowBookBean).hour = hour
                            (adapterContent.data[position] as TomorrowBookBean).min = min
                            (adapterContent.data[position] as TomorrowBookBean).sec = sec
                            // position is a data index, so the header count is added to reach the
                            // matching adapter row.
                            adapterContent.notifyItemChanged(position + adapterContent.headerLayoutCount)
                        }
                    )
                    .doOnComplete(Action { })
                    .subscribe())
        }

    }

    /**
     * This is delivered because isEnableEventBus returns true.
     */
    @Subscribe
    public fun onEvent(event: BuyListenBookMemberSuccessEvent) {
        // After a purchase, page 0 reloads through the first-page path, so the list is replaced
        // and the countdown is set up again.
        pageNo = 0
        getDailyBook()
    }

    companion object {
        @JvmStatic
        fun launch(context: Context) {
            val intent = Intent(context, DailyBookActivity::class.java)
            context.startActivity(intent)
        }
    }
}
