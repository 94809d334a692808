/*
 * Shows one punch activity, picked by the punchInfoId extra, as a header, a two-tab pager holding
 * a rules page and a calendar page, and a punch button whose look and click action both depend on
 * activityState, haveParticipate and punchState. onCreate binds the views, builds both fragments,
 * wires the listeners and then requests the header. That result is stored in headInfo and drives
 * updateHeadView, which ends by calling updatePunchButton. The calendar reports selected days back
 * through a callback, while supplementary punches and MemberCheckInSucessEvent set punchState to 1
 * and redraw the button. Every request runs on the io scheduler, delivers on the main thread and
 * is registered with addDisposable.
 */
package com.alvalia.kt.ktandroid.aui.memberpunch

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.viewpager.widget.ViewPager
import com.alvalia.ds.sdtrace.event.EventReporter
import com.alvalia.ds.sdtrace.eventbean.PageInfo
import com.alvalia.ds.sdtrace.eventbean.PvUvProductInfo
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils
import com.alvalia.kt.corelibrary.util.ToastUtil
import com.alvalia.kt.corelibrary.widget.suspendedlayout.SuspendedPunchLayout
import com.alvalia.kt.ktandroid.BaseApplication
import com.alvalia.kt.ktandroid.R
import com.alvalia.kt.ktandroid.api.ApiPaths
import com.alvalia.kt.ktandroid.aui.knowledge.KnowledgeFragmentAdapter
import com.alvalia.kt.ktandroid.aui.membercheckin.MemberCheckInEventActivity
import com.alvalia.kt.ktandroid.aui.memberpunch.calendar.CalendarFragment
import com.alvalia.kt.ktandroid.aui.memberpunch.calendar.DateSelectCallback
import com.alvalia.kt.ktandroid.aui.memberpunch.dialog.PunchAwardDialog
import com.alvalia.kt.ktandroid.aui.memberpunch.dialog.PunchRemindDialog
import com.alvalia.kt.ktandroid.aui.memberpunch.dialog.SupplementaryPunchDialog
import com.alvalia.kt.ktandroid.aui.memberpunch.rules.PunchRulesFragment
import com.alvalia.kt.ktandroid.aui.mymessage.fragment.LazyFragment
import com.alvalia.kt.ktandroid.aui.punchactivity.PunchDaySignActivity
import com.alvalia.kt.ktandroid.aui.punchactivity.PunchJudgeActivity
import com.alvalia.kt.ktandroid.aui.punchtheme.ThemePunchActivity
import com.alvalia.kt.ktandroid.base.activity.BaseActivity
import com.alvalia.kt.ktandroid.eventbean.CalendarButtonStatusEvent
import com.alvalia.kt.ktandroid.eventbean.MemberCheckInSucessEvent
import com.alvalia.kt.ktandroid.eventbean.WXshareParamsEvent
import com.alvalia.kt.ktandroid.helper.LoginHelper
import com.alvalia.kt.ktandroid.helper.PrefUtils
import com.alvalia.kt.ktandroid.helper.UserInfoUtil
import com.alvalia.kt.ktandroid.network.RequestUtil
import com.alvalia.kt.ktandroid.network.RxStreamHelper
import com.alvalia.kt.ktandroid.network.api.MemberPunchDetailApi
import com.alvalia.kt.ktandroid.share.ShareIndexedClickListener
import com.alvalia.kt.ktandroid.share.a.ShareItem
import com.alvalia.kt.ktandroid.share.c.a.WebShareContent
import com.alvalia.kt.ktandroid.share.dialog.ShareNewDialog
import com.alvalia.kt.ktandroid.share.util.ShareClickUtil
import com.alvalia.kt.ktandroid.task.memberpunch.MemberPunchDetailHeadBean
import com.alvalia.kt.ktandroid.widget.TextMedium
import com.alvalia.kt.ktandroid.widget.TextSemibold
import com.alvalia.kt.ktandroid.widget.smarttablayout.SDTabLayout
import com.alvalia.kt.util.util.DensityUtil2
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Locale
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class MemberPunchDetailActivity : BaseActivity() {
    companion object {

        const val TAG = "MemberPunchDetailActivity"

        @JvmStatic
        fun launch(context: Context, punchInfoId: String?) {
            if (!UserInfoUtil.isLoggedIn()) {
                LoginHelper.startWxLogin(context, false)
                return
            }else{
                val intent = Intent(context, MemberPunchDetailActivity::class.java)
                intent.putExtra("punchInfoId", punchInfoId)
                // A context that is not an Activity has no task to start into, so starting an
                // activity from the Application needs FLAG_ACTIVITY_NEW_TASK.
                if (context is Application) {
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
                context.startActivity(intent)
            }

        }
    }

    override fun getTitleText(): CharSequence {
        return getDefaultTitle()
    }

    protected fun getDefaultTitle(): String {
        return ""
    }

    override fun getContentView(): Int {
        return R.layout.activity_member_punch_detail
    }

    override fun isEnableEventBus(): Boolean {
        return true
    }

    override fun needMusicBar(): Boolean {
        return false
    }

    private lateinit var mIvHeadCover: ImageView
    private lateinit var mIvHeadHome: ImageView
    private lateinit var mIvHeadRemind: ImageView
    private lateinit var mIvHeadAward: ImageView
    private lateinit var mTvHeadTitle: TextMedium
    private lateinit var mTvtHeadNumberParticipants: TextSemibold
    private lateinit var mTvtHeadNumberPunch: TextSemibold
    private lateinit var mTvHeadDayToSign: TextView
    private lateinit var mTvHeadRewardRecord: TextView
    private lateinit var mTvHeadStatus: TextView
    private lateinit var mGroupHeadPunch: Group

    private lateinit var sdTabLayout: SDTabLayout
    private lateinit var mViewPager: ViewPager
    private lateinit var mTvPunch: TextView
    lateinit var suspendedLayout: SuspendedPunchLayout
    /**
     * 0 means not started, 1 means running, and any other value is shown as ended; the button
     * logic handles 2 explicitly. It is set from the header and exposed through getSctivityState.
     */
    var activityState: Int = 0
    /**
     * Whether the current user has joined this activity. It is taken from the header and decides
     * which of the two big branches updatePunchButton and punchButtonClick take.
     */
    var haveParticipate: Boolean = false
    private  var headInfo: MemberPunchDetailHeadBean? = null

    /**
     * The pager page now shown, 0 for rules and 1 for calendar. onPageSelected keeps it current,
     * and the award dialog's checkDetail reads it.
     */
    private var fragmentIndex: Int = 0

    /**
     * Recomputed on each updatePunchButton and posted in a CalendarButtonStatusEvent, so the flag
     * and the posted event always agree.
     */
    var isButtonHide: Boolean = true

    /**
     * The index order is fixed by initData and must match mTitles: 0 is the rules page and 1 is
     * the calendar. Several places cast mFragments[1] to CalendarFragment and quietly do nothing
     * if that cast fails.
     */
    private val mFragments = ArrayList<LazyFragment>()
    private val mTitles = arrayListOf("规则介绍", "打卡日历")

    private var punchInfoId: String = ""

    /**
     * Holds a timestamp as text despite the name. It starts as the header's nowTime and is
     * replaced by the day picked in the calendar. punchButtonClick parses it with toLong, and the
     * supplementary dialog receives it as is. The default "0" keeps toLong from throwing if the
     * button is used before the header arrives.
     */
    private var supplementDays: String = "0"

    /**
     * 0 means not punched, 1 punched and 2 supplementable. It is set from havePunched, from the
     * calendar's selection callback, and to 1 after a supplement or a MemberCheckInSucessEvent.
     */
    private var punchState: Int = 0

    fun getSupendeLayout(): SuspendedPunchLayout {
        return suspendedLayout
    }

    fun getSctivityState(): Int {
        return activityState
    }

    fun getFramentIndex(): Int {
        return fragmentIndex
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra becomes "", so the requests and the share URL always get a non-null id.
        punchInfoId = intent?.getStringExtra("punchInfoId") ?: ""
        viewHelper.toolBar.addButton(R.drawable.icon_member_punch_share, {
            shareContent()
        })
        viewHelper.toolBar.showToolBarBtns()
        // The order matters. initView and initHeadView bind the lateinit views, initData must add
        // both fragments before initListener reads mFragments[1], and requestHeadData comes last
        // because its result touches all of them.
        initView()
        initHeadView()
        initData()
        initListener()
        initHeadListener()
        requestHeadData()
    }


    override fun getPvUvInfo(): PvUvProductInfo {
        val temp = PvUvProductInfo()
        temp.productId = punchInfoId
        temp.productType = "11"
        return temp
    }

    override fun getPageInfo(): PageInfo {
        val pageInfo = PageInfo()
        pageInfo.pageId = "MemberPunchDetailActivity"
        pageInfo.pageEvent = "打卡"
        return pageInfo
    }

    /**
     * Reads the headInfo field rather than its argument, so headInfo must be assigned first, as
     * requestHeadData does. When headInfo is null only updatePunchButton runs, using whatever the
     * state fields already hold.
     */
    private fun updateHeadView(it: MemberPunchDetailHeadBean?) {
        headInfo?.let {
            activityState = it.activityState
            haveParticipate = it.haveParticipate
            // The header only knows punched or not, so it can never set state 2; only the calendar
            // callback sets 2.
            punchState = if (it.havePunched) 1 else 0
            // Until the user picks a day in the calendar, a punch or supplement uses the server's
            // nowTime as the day.
            supplementDays = it.nowTime.toString()
            ImageLoaderUtils.loadTransformedRounded(this, it.imgUrl, DensityUtil2.dpToPx(5f), mIvHeadCover)
            mTvHeadTitle.setFakeBoldTextStr(it.title)
            mTvtHeadNumberParticipants.setFakeBoldTextStr("${it.participantsNum}")
            mTvtHeadNumberPunch.setFakeBoldTextStr(formatCount(it.punchNum))
            mIvHeadAward.visibility = if (it.showReward) View.VISIBLE else View.GONE
            mTvHeadDayToSign.visibility = if (it.showDayCard) View.VISIBLE else View.GONE
            // The reward-record link is hidden only while the activity has not started (state 0)
            // and is shown in every later state.
            mTvHeadRewardRecord.visibility = if (activityState == 0) View.GONE else View.VISIBLE
            // The calendar is the second fragment added in initData, and it gets the same header
            // bean so that both views show one state.
            val calendarFragment = mFragments[1]
            if (calendarFragment is CalendarFragment) {
                calendarFragment.updateDetailHead(it)
            }
            //0：未开始，1：进行中，其他：已结束
            mTvHeadStatus.text = when (activityState) {
                0 -> "未开始"
                1 -> "进行中"
                else -> "已结束"
            }
            // Hidden only in state 0, like the reward-record link above, so both appear together
            // once the activity starts.
            mGroupHeadPunch.visibility = if (activityState == 0) View.GONE else View.VISIBLE
            // The remind icon is only offered to users who have joined.
            mIvHeadRemind.visibility = if (haveParticipate) View.VISIBLE else View.GONE

        }
        // Runs even when headInfo is null, so the button and the calendar's button flag are
        // refreshed on every header update.
        updatePunchButton()
    }

    /**
     * Locale.US keeps '.' as the decimal separator so that indexOf(".") finds it. For example, 999
     * gives "999", 1500 gives "1.5K", and 2000 formats to "2.0" whose ".0" is cut, giving "2K".
     * 9999 rounds to "10.0" and so gives "10K", 25000 gives "2.5W" and 120000 gives "12W".
     * Negative counts fall into the first branch and are printed unchanged.
     */
    private fun formatCount(count: Int): String {
        // 大于等于10000 保留一位小数点，保留整数W ; 1000-9999 ,保留一位小数点，保留整数 K ; 小于1000 为 实际数字
        return when {
            count < 1000 -> count.toString()
            count in 1000..9999 -> {
                val str = String.format(Locale.US, "%.1f", count / 1000.0f)
                // Compares everything from the dot onward, so only an exact ".0" tail is dropped,
                // while ".5" is kept.
                if (str.substring(str.indexOf("."), str.length) == ".0") {
                    str.substring(0, str.indexOf(".")) + 'K'
                } else {
                    str + "K"
                }
            }
            else -> try {
                val str = String.format(Locale.US, "%.1f", count / 10000.0f)
                if (str.substring(str.indexOf("."), str.length) == ".0") {
                    str.substring(0, str.indexOf(".")) + 'W'
                } else {
                    str + "W"
                }
            } catch (err: Exception) {
                // If formatting the W value throws, the raw count is shown instead.
                count.toString()
            }
        }
    }

    /**
     * The remind and award listeners read headInfo only when clicked, so taps before the header
     * loads do nothing. The home, daily-sign and record clicks work at any time.
     */
    private fun initHeadListener() {
        mIvHeadHome.setOnClickListener({
            MemberCheckInEventActivity.launch(this)
            EventReporter.getInstance(this).saveCommonClickEvent(TAG, "signin_detail_home_click", "3", "")
        })
        mIvHeadRemind.setOnClickListener({
            headInfo?.let {
                val dialog = PunchRemindDialog.newInstance(punchInfoId, it.remindInfo)
                dialog.setOnSuccessListener(object : PunchRemindDialog.OnSuccessListener {
                    override fun onSuccess(info: MemberPunchDetailHeadBean.RemindInfoBean) {
                        // Writes the saved reminder back into headInfo, so reopening the dialog
                        // shows the new settings without another header request.
                        headInfo?.let {
                            it.remindInfo = info
                        }
                    }
                })
                dialog.show(this)
                EventReporter.getInstance(this).saveCommonClickEvent(TAG, "signin_detail_remind_click", "3", "")
            }
        })
        mIvHeadAward.setOnClickListener({
            headInfo?.let {
                // The award dialog opens, and the click is reported, only when rewardInfo is
                // non-null and non-empty.
                if (it.rewardInfo != null && it.rewardInfo!!.isNotEmpty()) {
                    val dialog = PunchAwardDialog.newInstance(it.rewardInfo)
                    dialog.checkDetailListener = object : PunchAwardDialog.OnCheckDetailListener {
                        override fun checkDetail() {
                            // "Check detail" leads to the rules page, so the pager only moves when
                            // the calendar (index 1) is showing.
                            if(fragmentIndex == 1){
                                mViewPager.setCurrentItem(0, true)
                            }
                        }
                    }
                    dialog.show(this)
                    EventReporter.getInstance(this).saveCommonClickEvent(TAG,"signin_detail_reward_click", "3", "")
                }
            }
        })
        mTvHeadDayToSign.setOnClickListener({
            PunchDaySignActivity.launch(this, punchInfoId)
            EventReporter.getInstance(this).saveCommonClickEvent(TAG, "signin_detail_daily_click", "3", "")
        })
        mTvHeadRewardRecord.setOnClickListener({
            MemberCheckInEventActivity.launch(this,2)
            EventReporter.getInstance(this).saveCommonClickEvent(TAG, "signin_detail_record_click", "3", "")
        })
    }

    private fun initHeadView() {
        mIvHeadCover = findViewById(R.id.iv_cover)
        mIvHeadHome = findViewById(R.id.iv_home)
        mIvHeadRemind = findViewById(R.id.iv_punch_remind)
        mIvHeadAward = findViewById(R.id.iv_punch_award)
        mGroupHeadPunch = findViewById(R.id.group_number_of_member_punch)
        mTvHeadTitle = findViewById(R.id.tv_title)
        mTvtHeadNumberParticipants = findViewById(R.id.tv_number_of_participants)
        mTvtHeadNumberPunch = findViewById(R.id.tv_number_of_member_punch)
        mTvHeadDayToSign = findViewById(R.id.tv_day_to_sign)
        mTvHeadRewardRecord = findViewById(R.id.reward_record)
        mTvHeadStatus = findViewById(R.id.tv_status)
    }

    private fun initListener() {
        sdTabLayout.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // The suspended layout's helper gets the visible fragment as its scrollable container,
            // as initData does for page 0, so scrolling follows the page the user sees.
            override fun onPageSelected(position: Int) {
                fragmentIndex = position
                suspendedLayout.helper.setCurrentScrollableContainer(mFragments[position])
                if(position == 1){
                    EventReporter.getInstance(this@MemberPunchDetailActivity).saveCommonClickEvent(TAG, "signin_detail_calendar_click", "3", "")
                }
            }
        })
        mTvPunch.setOnClickListener({
            punchButtonClick()
        })
        (mFragments[1] as? CalendarFragment)?.let {
            it.setDayStatusListener(object : DateSelectCallback {
                override fun onSelect(timesTamp: Long, state: Int) {
                    // Once the activity is in state 2, selections are ignored, so the button keeps
                    // its ended look.
                    if (activityState == 2) {
                        return
                    }
                    // The picked day becomes the day a later punch or supplement targets. For
                    // example, picking a past day with state 2 shows the supplement button, and
                    // clicking it uses this timestamp.
                    supplementDays = timesTamp.toString()
                    punchState = state
                    updatePunchButton()
                }

            })
        }

    }

    private fun initData() {
        // The order of these adds defines the page indexes that the rest of the activity
        // hard-codes.
        mFragments.add(PunchRulesFragment.newInstance(punchInfoId))
        mFragments.add(CalendarFragment.newInstance(punchInfoId))
        mViewPager.adapter = KnowledgeFragmentAdapter(mFragments, mTitles, supportFragmentManager)
        sdTabLayout.setViewPager(mViewPager)
        // No page-change event fires for the first page, so page 0 is given to the suspended
        // layout here.
        suspendedLayout.helper.setCurrentScrollableContainer(mFragments[0])
    }

    private fun initView() {
        suspendedLayout = findViewById(R.id.id_stick)
        sdTabLayout = findViewById(R.id.st_member_punch)
        mViewPager = findViewById(R.id.vp_member_punch)
        mTvPunch = findViewById(R.id.tv_member_punch)
    }

    private fun scrollToCalendarPage() {
        // Only a joined user in a running activity is moved to the calendar tab, after a 500 ms
        // delay posted on the tab layout.
        if(activityState == 1 && haveParticipate){
            sdTabLayout.postDelayed({ mViewPager.setCurrentItem(1, true) }, 500)
        }
    }


    private fun updatePunchButton() {
        //是否隐藏日历中的按钮
        isButtonHide = headInfo?.let { it.canSupplementCard } == false
                || !haveParticipate
                || activityState != 1
        EventBus.getDefault().post(CalendarButtonStatusEvent(isButtonHide))
        // The background and the word change here. The matching click behaviour lives in
        // punchButtonClick, and both must agree.
        if (haveParticipate) {
            // Some combinations set nothing and leave the previous background and text, namely
            // punched in state 0 and any punchState other than 0 to 2.
            when (punchState) {
            //state 0 未打卡
                0 -> {

                    when (activityState) {
                    //0：未开始，1：进行中，2：已结束
                        0 -> punchButton(R.drawable.icon_bt_member_punch_alread_join, "已参加")
                        1 -> punchButton(R.drawable.icon_bt_member_punch_want_punch, "打卡")
                        2 -> punchButton(R.drawable.icon_bt_member_punch_over, "已结束")
                    }
                }
            //state 1 已打卡
                1 -> {
                    when (activityState) {
                        0 -> {
                        }
                        1 -> punchButton(R.drawable.icon_bt_member_punch_already_punch, "已打卡")
                        2 -> punchButton(R.drawable.icon_bt_member_punch_over, "已结束")
                    }
                }
            //2 补卡
                2 -> {
                    // State 2 ignores activityState and looks only at the header's
                    // canSupplementCard, which counts as false while headInfo is null.
                    if (headInfo?.canSupplementCard == true)
                        punchButton(R.drawable.icon_bt_member_punch_supplement_punch, "补卡")
                    else
                        punchButton(R.drawable.icon_bt_member_punch_not_supplement_punch, "不可补卡")
                }
                else -> {
                }
            }
        }else{
            // A user who has not joined sees the same join button in states 0 and 1, and only
            // state 2 differs.
            when(activityState){
                0->punchButton(R.drawable.icon_bt_member_punch_join, "参加")
                1->punchButton(R.drawable.icon_bt_member_punch_join, "参加")
                2->punchButton(R.drawable.icon_bt_member_punch_over, "已结束")
            }
        }
    }

    /** The button's placeholder colour for the state and the word its art carried. */
    private fun punchButton(background: Int, word: String) {
        mTvPunch.setBackgroundResource(background)
        mTvPunch.text = word
    }

    private fun punchButtonClick() {
        // A banned user is stopped before any branch, and because of the early return the click is
        // not reported.
        if (headInfo?.banUser == true) {
            ToastUtil.show(this, "您已被封禁，无法打卡。")
            return
        }
        if (haveParticipate) {
            // Mirrors updatePunchButton case for case, so a change to one branch needs the same
            // change in the other.
            when (punchState) {
            //state 0 未打卡
                0 -> {
                    when (activityState) {
                    //0：未开始，1：进行中，2：已结束
                        0 -> ToastUtil.show(this, "等待打卡开始")
                        // Punching hands ThemePunchActivity the stored day, which is either
                        // nowTime or the calendar selection.
                        1 -> ThemePunchActivity.launch(this, punchInfoId, "", supplementDays.toLong(),ThemePunchActivity.CS_JP_NONE)
                        2 -> MemberCheckInEventActivity.launch(this)
                    }
                }
            //state 1 已打卡
                1 -> {
                    when (activityState) {
                        0 -> {
                        }
                        1 -> ThemePunchActivity.launch(this, punchInfoId, "", supplementDays.toLong(),ThemePunchActivity.CS_JP_NONE)
                        2 -> MemberCheckInEventActivity.launch(this)
                    }
                }
            //2 补卡
                2 -> {
                    // The server's remaining count is fetched first, and
                    // showSupplementaryPunchDialog decides from it.
                    if (headInfo?.canSupplementCard == true) {
                        requestSupplementCount()
                    } else {
                        ToastUtil.show(this, "不可补卡")
                    }
                }
                else -> {
                }
            }
        } else {//选择参与
            // A user who has not joined an ended activity goes to the event list; in every other
            // state a join request is sent.
            if(activityState == 2){
                MemberCheckInEventActivity.launch(this)
            }else {
                joinPunch2()
            }
        }
        // Reported for every click that gets past the ban check, including clicks that only show a
        // toast.
        EventReporter.getInstance(this).saveCommonClickEvent(TAG, "signin_detail_button_click", "1", "")
    }

    private fun requestHeadData(){
        val vm = RequestUtil.getInstance().create(MemberPunchDetailApi::class.java)
        // RxJava 2 rejects null items, so when HeadInfoMapper returns null the stream ends in the
        // error callback rather than in the success one. doFinally calls vHelper.retry after
        // success, error or disposal.
        this@MemberPunchDetailActivity.addDisposable(vm.getHeadInfo(punchInfoId)
                .compose(RxStreamHelper.processGlobalError(this))
                .map(HeadInfoMapper)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { _ -> vHelper.showLoading() }
                .doFinally { vHelper.retry() }
                .subscribe({ it ->
                    vHelper.toolBar.updateTitle(it?.title)
                    // Assigned before updateHeadView because that method reads the field, not its
                    // argument.
                    headInfo = it
                    updateHeadView(it)
                    // Runs after updateHeadView has set activityState and haveParticipate, which
                    // it depends on.
                    scrollToCalendarPage()
                }, {
                    ToastUtil.showError(this, it.message)
                }))
    }

    private fun joinPunch2(){
        val vm = RequestUtil.getInstance().create(MemberPunchDetailApi::class.java)
        this@MemberPunchDetailActivity.addDisposable(vm.joinPunch(punchInfoId)
                .compose(RxStreamHelper.processGlobalError(this))
                .map(JoinPunchMapper)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { _ -> vHelper.showLoading() }
                .doFinally { vHelper.retry() }
                .subscribe({ it ->
                    it?.let {
                        // With a limit of 1 the join finishes here only when lessonPurchaseLimit
                        // is true; otherwise, as for any value other than 2 or 3, the result is
                        // passed to PunchJudgeActivity. Values 2 and 3 only show a message.
                        when(it.userIdentityLimit){
                            1 -> {
                                if (it.lessonPurchaseLimit) {
                                    ToastUtil.show(this@MemberPunchDetailActivity, "参与成功")
                                    //重新加载数据
                                    reloadData()
                                } else {
                                    PunchJudgeActivity.launch(this@MemberPunchDetailActivity, it)
                                }

                            }
                            2 -> ToastUtil.show(this,"您已被封禁，无法打卡。")
                            3 -> ToastUtil.show(this,"此打卡活动仅限非会员参与，您可以参加其他打卡活动")
                            else -> {
                                PunchJudgeActivity.launch(this@MemberPunchDetailActivity, it)
                            }
                        }
                    }
                }, {
                    ToastUtil.showError(this, it.message)
                }))
    }

    private fun requestSupplementCount() {
        // The remaining voucher count arrives as an Int through SupplementCountMapper and decides
        // which dialog opens.
        val vm = RequestUtil.getInstance().create(MemberPunchDetailApi::class.java)
        this@MemberPunchDetailActivity.addDisposable(vm.checkSupplementCount(punchInfoId)
                .compose(RxStreamHelper.processGlobalError(this))
                .map(SupplementCountMapper)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { _ -> vHelper.showLoading() }
                .doFinally { vHelper.retry() }
                .subscribe({ it ->
                    showSupplementaryPunchDialog(it)
                }, {
                    ToastUtil.showError(this, it.message)
                }))
    }


    private fun showSupplementaryPunchDialog(laveCount: Int) {
        // With vouchers left, the text states that one is used and how many remain, so for example
        // a laveCount of 3 reads as 2 remaining. With 0 or fewer, the no-argument dialog is shown
        // and no supplement listener is attached.
        if (laveCount > 0) {
            val supplementaryPunchDialog = SupplementaryPunchDialog
                    .newInstance(true, "本次使用1张补卡券 剩余${laveCount - 1}张", punchInfoId, supplementDays)
            supplementaryPunchDialog.setOnSupplementListener(object : SupplementaryPunchDialog.OnSupplementListener {
                override fun onSupplement(count: Int) {
                    // After a successful supplement the selected day counts as punched, and the
                    // calendar reloads its current month to show it.
                    punchState = 1
                    updatePunchButton()
                    (mFragments[1] as? CalendarFragment)?.let {
                        it.reloadCurrentMonth()
                    }
                }
            })
            supplementaryPunchDialog.show(this)

        } else {
            val dialog = SupplementaryPunchDialog.newInstance()
            dialog.show(this)
        }
    }

    /**
     * 打开分享dialog
     */
    private fun shareContent() {
        // The image and title come from headInfo, so before the header loads they are null. The
        // link is the share base path followed by punchInfoId.
        val image = UMImage(this, headInfo?.imgUrl)
        val url = ApiPaths.MEMBER_PUNCH_SHARE_URL + punchInfoId

        val shareContent = WebShareContent(headInfo?.title,
                "加入我们，参与打卡，为每一次坚持不懈，努力成长的自己，加油~", url, image)
        shareContent.setListener(object : UMShareListener {
            override fun onResult(p0: SHARE_MEDIA?) {
                // A share result, and not a cancel or an error, calls awardSharePoints for this
                // punchInfoId.
                ShareClickUtil.awardSharePoints(this@MemberPunchDetailActivity, 12, punchInfoId)
            }

            override fun onCancel(p0: SHARE_MEDIA?) {
            }

            override fun onError(p0: SHARE_MEDIA?, p1: Throwable?) {
            }

            override fun onStart(p0: SHARE_MEDIA?) {
            }

        })
        val shareDialog = ShareNewDialog.ShareDialogBuilder(shareContent)
                .setTitle(url)
                .setShareCallback(object : ShareIndexedClickListener {
                    override fun onItemClick(position: Int, shareItem: ShareItem) {
                        // Every item click is reported with its shareExtra code, whichever target
                        // was chosen.
                        EventReporter.getInstance(BaseApplication.getAppContext())
                                .saveShareEvent("punch", punchInfoId,
                                        shareItem.shareExtra.code, TAG, "详情", lastPageInfo)

                        // Only codes "1" and "2" save a WXshareParamsEvent with this product id
                        // and type 15 under wx_share_param in PrefUtils.
                        if (shareItem.shareExtra.code == "1"
                                || shareItem.shareExtra.code == "2"){
                            val wXshareParamsEvent = WXshareParamsEvent()
                            wXshareParamsEvent.productId = punchInfoId
                            wXshareParamsEvent.productType = 15
                            PrefUtils.putValue("wx_share_param", wXshareParamsEvent)
                        }

                    }

                })
                .build()
        shareDialog.showDialog(this)
    }


    @Subscribe
    fun punchSuccess(event: MemberCheckInSucessEvent) {
        punchState = 1
        updatePunchButton()
    }
}
