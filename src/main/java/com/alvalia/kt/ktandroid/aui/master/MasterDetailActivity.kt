/*
 * Shows one master's detail page, whose id arrives as a Long intent extra written by launch.
 * onCreate sets up the status bar, hands the id to the view model, binds views and listeners,
 * observes LiveData, opens the course tab, then requests the info with loading shown. Each info
 * result fills the header, the subscribe button, the fans text and the bottom button. The server's
 * buttonType, kept in isScroll, decides whether the user may play and subscribe or is sent to buy
 * a membership. Purchase and login events on EventBus ask the view model to reload, and its
 * reloadLiveData triggers a refresh without the loading state.
 */
package com.alvalia.kt.ktandroid.aui.master

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.text.style.TypefaceSpan
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.app.ActivityCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.tabs.TabLayout
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils as ImageLoadUtil
import com.alvalia.kt.ktandroid.R
import com.alvalia.kt.ktandroid.aui.master.vm.MasterDetailFactory
import com.alvalia.kt.ktandroid.aui.master.vm.MasterDetailVm
import com.alvalia.kt.ktandroid.aui.vip.VipBuyDetailActivity
import com.alvalia.kt.ktandroid.base.activity.BaseActivity
import com.alvalia.kt.ktandroid.eventbean.BuyAudioBookSuccessEvent
import com.alvalia.kt.ktandroid.eventbean.BuyCourseSuccessEvent
import com.alvalia.kt.ktandroid.eventbean.BuyListenBookMemberSuccessEvent
import com.alvalia.kt.ktandroid.eventbean.BuyMemberSuccessEvent
import com.alvalia.kt.ktandroid.eventbean.LoginEvent
import com.alvalia.kt.ktandroid.helper.LoginHelper
import com.alvalia.kt.ktandroid.helper.UserInfoUtil
import com.alvalia.kt.ktandroid.model.master.MasterInfoModel
import com.alvalia.kt.util.util.ToastUtils
import com.alvalia.ds.sdtrace.event.SensorsEventTracker

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 大咖详情 页
 */
class MasterDetailActivity : BaseActivity() {

    /**
     * KEY_ID is the extra key for the master id; launch is the only writer shown, and
     * mMasterIdLazy is its reader.
     */
    companion object {
        const val KEY_ID = "ID"

        @JvmStatic
        fun launch(context: Context, id: Long) {
            val intent = Intent(context, MasterDetailActivity::class.java)
            intent.putExtra(KEY_ID, id)
            context.startActivity(intent)
        }
    }

    /**
     * Lazy, so the ViewModel is created on first access, after the activity is attached; the
     * factory receives this activity.
     */
    private val masterDetailVmLazy: MasterDetailVm by lazy {
        ViewModelProvider(
            this,
            MasterDetailFactory(this)
        ).get(MasterDetailVm::class.java)
    }

    /**
     * Falls back to -1L when the extra is missing, and that -1 is still passed to the view model
     * and to every request and tracking call.
     */
    private val mMasterIdLazy: Long by lazy { intent.getLongExtra(KEY_ID, -1L) }

    /**
     * Created once; initFragment adds this same instance and onTabChange shows or hides it, so it
     * must not be recreated.
     */
    private val mIntroduceFragmentLazy: MasterIntroduceFragment by lazy {
        MasterIntroduceFragment()
    }

    /**
     * The same instance is added in initFragment, toggled by onTabChange, and receives the play
     * calls from doBottomClick.
     */
    private val mCourseFragmentLazy: MasterCourseFragment by lazy {
        MasterCourseFragment()
    }

    /**
     * Plain getters over the lazy delegates, so each is still initialised only on first use.
     */
    private val masterDetailVm: MasterDetailVm get() = masterDetailVmLazy
    private val mMasterId: Long get() = mMasterIdLazy
    private val mIntroduceFragment: MasterIntroduceFragment get() = mIntroduceFragmentLazy
    private val mCourseFragment: MasterCourseFragment get() = mCourseFragmentLazy

    private lateinit var contentLayout: CoordinatorLayout
    private lateinit var backImage: ImageView
    private lateinit var titleText: TextView
    private lateinit var headerLayout: CollapsingToolbarLayout
    private lateinit var appBarLayout: AppBarLayout
    private lateinit var bottomLayout: FrameLayout

    /** 展开头部布局 */
    private lateinit var backExpandImage: ImageView
    private lateinit var titleExpandText: TextView
    private lateinit var transView: View
    private lateinit var tipText: TextView
    private lateinit var fansText: TextView
    private lateinit var fansOperateButton: Button
    private lateinit var headerImage: ImageView
    private lateinit var infoBackgroundImage: ImageView
    private lateinit var tabLayout: TabLayout

    private lateinit var containerLayout: FrameLayout

    /** 底部按钮 */
    private lateinit var bottomButton: TextView

    /** 大咖是否被订阅（是否已关注） */
    private var mHadSubscribed: Boolean = false

    /** buttonType 为 2 时为 true：可直接播放与订阅，否则需开通听书会员 */
    private var isScroll: Boolean = false

    /** 大咖专享课ID */
    private var mLessonId: String = ""

    /** 大咖最后播放音频ID */
    private var mLastArticleId: String = ""

    /** 大咖最后播放whaleID */
    private var mLastWhaleId: String = ""

    /** 大咖最后播放类型 */
    private var mLastPlayType: Int = -1

    /** 大咖名字 */
    private var mOwnerName: String = ""

    /** 大咖关注数 */
    private var mSubscribeCount: String = ""

    override fun getContentView(): Int {
        return R.layout.activity_master_detail
    }

    override fun enableSliding(): Boolean {
        return false
    }

    override fun isEnableEventBus(): Boolean {
        return true
    }

    override fun needMusicBar(): Boolean {
        return true
    }

    override fun showStandardToolBar(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showDarkIconAndTransparentStatusBar()
        loadMasterInfo()
        bindViews()
        setListener()
        observeViewModel()
        // TabLayout auto-selects the first tab when it is added, before the listener exists, so no
        // fragment is shown yet; selecting position 1 here fires onTabSelected and shows the
        // course fragment. This relies on setListener and initFragment having run first.
        tabLayout.selectTab(tabLayout.getTabAt(1))
        // true makes the view model show the loading state for the first request.
        refreshMasterInfo(true)
    }

    override fun getTitleText(): CharSequence {
        return ""
    }

    /**
     * Re-requests the master info with loading shown, the same as the first load in onCreate.
     */
    override fun reloadData() {
        super.reloadData()
        refreshMasterInfo(true)
    }

    private fun loadMasterInfo() {
        // Must run before the first getMasterInfo call, because onCreate calls this before
        // refreshMasterInfo.
        masterDetailVm.setMasterId(mMasterId)
    }

    private fun bindViews() {
        contentLayout = findViewById(R.id.content_layout)
        backImage = findViewById(R.id.back_image)
        titleText = findViewById(R.id.title_text)
        headerLayout = findViewById(R.id.header_layout)
        appBarLayout = findViewById(R.id.app_bar_layout)
        backExpandImage = findViewById(R.id.back_expand_image)
        headerImage = findViewById(R.id.header_image)
        infoBackgroundImage = findViewById(R.id.info_background_image)
        titleExpandText = findViewById(R.id.title_expand_text)
        tipText = findViewById(R.id.tip_text)
        fansText = findViewById(R.id.fans_text)
        fansOperateButton = findViewById(R.id.fans_operate_button)
        tabLayout = findViewById(R.id.tab_layout)
        containerLayout = findViewById(R.id.container_layout)
        bottomLayout = findViewById(R.id.bottom_layout)
        bottomButton = findViewById(R.id.bottom_button)
        transView = findViewById(R.id.trans_view)
        // The fragments are added only after the tabs exist, and both stay hidden until the tab
        // selection in onCreate.
        initTabLayout()
        initFragment()
        // Runs before any data arrives, with isScroll still false, so the bottom button starts
        // with the membership text.
        showBottomButtonUI()
    }

    private fun setListener() {
        backImage.setOnClickListener {
            finish()
        }
        backExpandImage.setOnClickListener {
            finish()
        }

        fansOperateButton.setOnClickListener {
            subscribeMaster()
        }

        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.position?.let { onTabChange(it) }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }
        })

        bottomButton.setOnClickListener {
            doBottomClick()
        }

        // An offset of 0 means fully expanded, and an absolute offset equal to totalScrollRange
        // means fully collapsed; only the collapsed state shows the compact title and back button.
        // For example, with a range of 300, an offset of -300 shows them, while -150 or 0 hides
        // them.
        appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { barLayout, verticalOffset ->
            if (verticalOffset == 0) {
                titleText.visibility = View.GONE
                backImage.visibility = View.GONE
            } else {
                var canslideheight = Math.abs(verticalOffset)
                if (canslideheight == barLayout.totalScrollRange) {
                    titleText.visibility = View.VISIBLE
                    backImage.visibility = View.VISIBLE
                } else {
                    titleText.visibility = View.GONE
                    backImage.visibility = View.GONE
                }
            }
        })
    }

    private fun observeViewModel() {
        // A true value goes to vHelper.retry and false to hideLoading; null is ignored.
        masterDetailVm.loadingLiveData.observe(this, Observer<Boolean> { handleLoading(it) })
        masterDetailVm.infoLiveData.observe(
            this, Observer<MasterInfoModel?> { handleInfoResult(it) })

        // Null pairs are skipped; a non-null pair carries the subscribe status code and the new
        // fans count.
        masterDetailVm.subsMasterLiveData.observe(
            this, Observer<Pair<Int, String>?> { subscribeResult ->
                subscribeResult?.let { handleSubscribeResult(it) }
            })

        // Any non-null value re-requests the info with show = false, so a reload does not bring
        // back the loading state.
        masterDetailVm.reloadLiveData.observe(this, Observer<Int> { reload ->
            reload?.let { refreshMasterInfo(false) }
        })
    }

    private fun refreshMasterInfo(show: Boolean) {
        masterDetailVm.getMasterInfo(mMasterId, show)
    }

    private fun handleLoading(loading: Boolean?) {
        loading?.let {
            if (it) {
                vHelper.retry()
            } else {
                vHelper.hideLoading()
            }
        }
    }

    private fun handleInfoResult(masterInfoModel: MasterInfoModel?) {
        masterInfoModel?.let {
            // Kept as a string because VipBuyDetailActivity.launch takes it as the lesson to buy
            // from both doBottomClick and subscribeMaster.
            mLessonId = it.lessonId.toString()
            val lastArticleModel = it.lastArticle
            // With no last article, the fields reset to "" and -1, so the bottom button reads as
            // start and doBottomClick begins the course instead of resuming.
            lastArticleModel?.let { model ->
                mLastWhaleId = model.articleWhaleId
                mLastArticleId = model.articleId.toString()
                mLastPlayType = model.articleType
            } ?: let {
                mLastWhaleId = ""
                mLastArticleId = ""
                mLastPlayType = -1
            }
            // Must be set before changeHeadLayoutUI and showBottomButtonUI, since both read
            // isScroll to choose their texts and button state.
            isScroll = (it.buttonType == 2)
            // Only the first successful result reveals the content and bottom bar; later refreshes
            // skip this because the content is already visible.
            if (contentLayout.visibility != View.VISIBLE) {
                vHelper.hideAllStates()
                contentLayout.visibility = View.VISIBLE
                bottomLayout.visibility = View.VISIBLE
            }
            changeHeadLayoutUI(it)
            showBottomButtonUI()
        } ?: let {
            // A null model shows the broken-network state and hides content that an earlier result
            // had made visible.
            vHelper.showNetworkBroken()
            if (contentLayout.visibility == View.VISIBLE) {
                contentLayout.visibility = View.GONE
                bottomLayout.visibility = View.GONE
            }
        }
    }

    private fun handleSubscribeResult(subscribeResult: Pair<Int, String>) {
        // 是否关注
        mHadSubscribed = subscribeResult?.first == 0
        // 粉丝数
        mSubscribeCount = subscribeResult.second
        changeSubscribeUI()
        changeSubscribeTipUI()
        // 订阅成功之后的提示
        if (mHadSubscribed) ToastUtils.showLong("将为您推送读书会的更新内容，可在【设置>消息提醒】中关闭推送")
    }

    /**
     * 底部按钮 点击事件（播放与开通会员）
     */
    private fun doBottomClick() {
        // The checks go in order: login first, then membership (isScroll false leads to buying
        // with mLessonId), and only then playback.
        if (!UserInfoUtil.isLoggedIn()) LoginHelper.startWxLogin(this, false)
        else if (!isScroll) {
            // 开通听书会员
            SensorsEventTracker.trackStarMyPageSimple("开通听书会员", mMasterId.toString())
            VipBuyDetailActivity.launch(this, mLessonId)

        } else {
            // An empty last article id starts the course from the beginning; otherwise it resumes
            // only when the stored type is not -1, and does nothing if it is -1.
            if (TextUtils.isEmpty(mLastArticleId)) {
                // 没有最后播放的音频时，开始播放课程
                SensorsEventTracker.trackStarMyPage(
                    "播放按钮", mMasterId.toString(), mLastWhaleId, "", "")
                mCourseFragment.beginPlayCourse()
            } else if (mLastPlayType != -1) {
                // 什么类型的音频，就播什么类型
                mCourseFragment.playLastCourse(mLastArticleId, mLastWhaleId, mLastPlayType, 0)
            }
        }
    }

    /*** 订阅大咖 */
    private fun subscribeMaster() {
        SensorsEventTracker.trackStarMyPageSimple("订阅按钮", mMasterId.toString())
        if (UserInfoUtil.isLoggedIn()) {
            // Unsubscribing needs no membership check; only a new subscription requires isScroll,
            // and without it the user is sent to buy a membership.
            if (mHadSubscribed) masterDetailVm.unsubscribeMaster(mMasterId)
            else {
                if (!isScroll) {
                    // 开通听书会员
                    SensorsEventTracker.trackStarMyPageSimple("开通听书会员", mMasterId.toString())
                    VipBuyDetailActivity.launch(this, mLessonId)

                } else {
                    masterDetailVm.subscribeMaster(mMasterId)
                }
            }
        } else LoginHelper.startWxLogin(this, false)
    }

    /**
     * TabLayout 切换页面
     */
    private fun onTabChange(position: Int) {
        val transaction = supportFragmentManager.beginTransaction()
        // Positions 0 and 1 follow the tab order in initTabLayout; any other position commits an
        // empty transaction.
        when (position) {
            0 -> {
                transaction.show(mIntroduceFragment)
                transaction.hide(mCourseFragment)
            }

            1 -> {
                transaction.hide(mIntroduceFragment)
                transaction.show(mCourseFragment)
            }
        }
        // Allowing state loss lets the switch commit even after the state has been saved, but the
        // change is not kept if that state is restored.
        transaction.commitAllowingStateLoss()
    }

    /*** 购买成功，刷新页面状态 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBuyAudioBookSuccess(event: BuyAudioBookSuccessEvent) {
        // Each purchase event only delegates to the view model's reloadData and does not call
        // refreshMasterInfo directly.
        masterDetailVm.reloadData()
    }

    /*** 购买成功，刷新页面状态 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBuyCourseSuccess(event: BuyCourseSuccessEvent) {
        masterDetailVm.reloadData()
    }

    /*** 购买会员，刷新页面状态 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBuyBigVipSuccess(event: BuyMemberSuccessEvent) {
        masterDetailVm.reloadData()
    }

    /*** 购买会员，刷新页面状态 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBuyListenVipSuccess(event: BuyListenBookMemberSuccessEvent?) {
        masterDetailVm.reloadData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun loginNotification(event: LoginEvent?) {
        // A null login event is ignored.
        event?.let { masterDetailVm.reloadData() }
    }

    /**
     * 透明状态栏，内容延伸到状态栏下方
     */
    private fun showDarkIconAndTransparentStatusBar() {
        // statusBarColor and the layout flags below need API 21, so older devices keep the default
        // status bar.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return
        }
        val window = window
        val decorView = window?.decorView
        if (decorView != null) {
            // 布局延伸到状态栏下方
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            // 状态栏透明
            window.statusBarColor = Color.TRANSPARENT
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            vHelper.setStatusBarLight()
            window.statusBarColor = Color.TRANSPARENT
        }
    }

    private fun initTabLayout() {
        // Tab position 0 maps to the introduction fragment and position 1 to the course fragment
        // in onTabChange.
        tabLayout.addTab(tabLayout.newTab().setText("详情"))
        tabLayout.addTab(tabLayout.newTab().setText("讲书"))
    }

    /**
     * 添加介绍与课程两个 fragment，先全部隐藏，由 tab 切换显示
     */
    private fun initFragment() {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(R.id.container_layout, mIntroduceFragment)
        transaction.add(R.id.container_layout, mCourseFragment)
        transaction.hide(mIntroduceFragment)
        transaction.hide(mCourseFragment)
        // commitNow attaches both fragments synchronously, so the show/hide transaction fired by
        // the tab selection in onCreate finds them already added.
        transaction.commitNowAllowingStateLoss()
    }

    private fun changeHeadLayoutUI(masterInfoModel: MasterInfoModel) {
        titleText.text = masterInfoModel.title
        titleExpandText.text = masterInfoModel.title
        tipText.text = masterInfoModel.lessonDesc
        // Each info result overwrites the subscribed flag and count from the server, and a null
        // count becomes "0".
        mHadSubscribed = masterInfoModel.hadSubscribed
        masterInfoModel.subscribeCount?.let {
            mSubscribeCount = it
        } ?: let {
            mSubscribeCount = "0"
        }
        mOwnerName = masterInfoModel.ownerName
        changeSubscribeUI()
        changeSubscribeTipUI()
        // The owner icon loads with a default head image as placeholder.
        ImageLoadUtil.loadWithPlaceholder(
            applicationContext, masterInfoModel.ownerIcon, headerImage,
            R.drawable.default_head_pic_200_200)
        // Only when a background image URL exists do the text and back icon turn white and the
        // overlay view appear; with no image the overlay is hidden, but the colors are not reset
        // if an earlier result had set them to white.
        if (!TextUtils.isEmpty(masterInfoModel.imgUrl)) {
            ImageLoadUtil.loadIfValid(
                applicationContext, masterInfoModel.imgUrl, infoBackgroundImage)
            titleExpandText.setTextColor(ActivityCompat.getColor(this, R.color.white))
            tipText.setTextColor(ActivityCompat.getColor(this, R.color.white))
            fansText.setTextColor(ActivityCompat.getColor(this, R.color.white))
            backExpandImage.setColorFilter(ActivityCompat.getColor(this, R.color.white))
            transView.visibility = View.VISIBLE
        } else {
            transView.visibility = View.GONE
        }
    }

    /**
     * Logged-out users and users who are not members both get the membership prompt with the
     * owner's name; only a logged-in user with isScroll sees the formatted fans count.
     */
    private fun changeSubscribeTipUI() {
        if (!UserInfoUtil.isLoggedIn()) {
            fansText.text = "成为听书会员，听${mOwnerName}为你讲书"

        } else if (isScroll) {
            fansText.text = formatFansText(mSubscribeCount)

        } else {
            fansText.text = "成为听书会员，听${mOwnerName}为你讲书"
        }
    }

    /**
     * Hidden when logged out; with isScroll it switches between the subscribed and subscribe
     * styles; otherwise it appears only when already subscribed, so a non-member can still
     * unsubscribe.
     */
    private fun changeSubscribeUI() {
        when {
            !UserInfoUtil.isLoggedIn() -> {
                fansOperateButton.visibility = View.GONE
            }

            isScroll -> {
                fansOperateButton.visibility = View.VISIBLE
                if (mHadSubscribed) {
                    fansOperateButton.text = "已订阅"
                    fansOperateButton.background =
                        ((ActivityCompat.getDrawable(
                            fansOperateButton.context, R.drawable.shape_ffeede_16)))
                    fansOperateButton.setTextColor(
                        ActivityCompat.getColor(fansOperateButton.context, R.color.color_cb721f))
                } else {
                    fansOperateButton.text = "订阅"
                    fansOperateButton.background =
                        ((ActivityCompat.getDrawable(
                            fansOperateButton.context, R.drawable.shape_d58e4c_16)))
                    fansOperateButton.setTextColor(ActivityCompat.getColor(fansOperateButton.context, R.color.white))
                }
            }

            mHadSubscribed -> {
                fansOperateButton.visibility = View.VISIBLE
                fansOperateButton.text = "已订阅"
                fansOperateButton.background =
                    ((ActivityCompat.getDrawable(
                        fansOperateButton.context, R.drawable.shape_ffeede_16)))
                fansOperateButton.setTextColor(
                    ActivityCompat.getColor(fansOperateButton.context, R.color.color_cb721f))
            }
            else -> {
                fansOperateButton.visibility = View.GONE
            }
        }
    }

    /**
     * The count is styled at its first occurrence in the formatted resource string. For example,
     * if the string is "xx 128 yy" and the count is "128", the start index is 3, so the condensed
     * bold font, the bold style and the 1.5x size all cover indices 3 to 6. The template text
     * switches on mHadSubscribed.
     */
    private fun formatFansText(fansCount: String): SpannableString {
        var fansString =
            if (mHadSubscribed) getString(R.string.master_subscribe, fansCount)
            else getString(R.string.master_unsubscribe, fansCount)
        val indexStart = fansString.indexOf(fansCount, 0)
        val spannableString = SpannableString(fansString)
        val typefaceSpan = TypefaceSpan(resources.getString(R.string.font_path_din_condensed_bold))
        spannableString.setSpan(typefaceSpan, indexStart, indexStart + fansCount.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(StyleSpan(Typeface.BOLD), indexStart, indexStart + fansCount.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(RelativeSizeSpan(1.5f), indexStart, indexStart + fansCount.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannableString
    }

    private fun showBottomButtonUI() {
        // Playback text shows only for a logged-in user with isScroll, and it chooses start or
        // continue by the same empty-id test that doBottomClick uses; all other cases show the
        // membership text.
        bottomButton.text =
            (if (UserInfoUtil.isLoggedIn() && isScroll) {
                if (TextUtils.isEmpty(mLastArticleId)) "开始播放" else "继续播放"
            } else "开通听书会员，订阅大咖读书会")
    }
}
