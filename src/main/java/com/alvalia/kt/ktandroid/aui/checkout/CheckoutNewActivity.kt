/*
 * Runs a checkout screen for one lesson or membership: it requests the checkout detail, turns the
 * result into adapter rows, shows the payable price and an optional countdown, and sends the
 * user's choices to the payment dispatcher. The request result lives in checkoutResult, and the
 * row list lives in the adapter; buttonShow and the confirm handler both read that row list.
 * Coupon, address, refresh and purchase-success changes arrive as EventBus events that edit the
 * rows, re-request or finish the screen. Two flags gate payment: limitActivities, which the
 * countdown clears when it runs out, and huaweiCanPay, which a can-pay event sets.
 */
package com.alvalia.kt.ktandroid.aui.checkout

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alvalia.ds.sdtrace.event.EventReporter
import com.alvalia.ds.sdtrace.event.SensorsEventTracker
import com.alvalia.ds.sdtrace.eventbean.PageInfo
import com.alvalia.kt.corelibrary.util.AppLogger
import com.alvalia.kt.corelibrary.util.GsonUtils
import com.alvalia.kt.corelibrary.util.ToastUtil
import com.alvalia.kt.corelibrary.widget.dialog.ConfirmDialog
import com.alvalia.kt.ktandroid.ActivityResultDispatcher
import com.alvalia.kt.ktandroid.BaseApplication
import com.alvalia.kt.ktandroid.R
import com.alvalia.kt.ktandroid.aui.checkout.bean.CheckoutListBean
import com.alvalia.kt.ktandroid.aui.vip.address.AddAndEditAddressActivity
import com.alvalia.kt.ktandroid.aui.vip.address.MyAddressActivity
import com.alvalia.kt.ktandroid.base.activity.BaseActivity
import com.alvalia.kt.ktandroid.eventbean.AddressEvent
import com.alvalia.kt.ktandroid.eventbean.BuyAudioBookSuccessEvent
import com.alvalia.kt.ktandroid.eventbean.BuyCourseSuccessEvent
import com.alvalia.kt.ktandroid.eventbean.BuyEBookSuccessEvent
import com.alvalia.kt.ktandroid.eventbean.BuyGroupPurchaseSuccessEvent
import com.alvalia.kt.ktandroid.eventbean.BuyListenBookMemberSuccessEvent
import com.alvalia.kt.ktandroid.eventbean.BuyMemberSuccessEvent
import com.alvalia.kt.ktandroid.eventbean.BuySuccessEvent
import com.alvalia.kt.ktandroid.eventbean.BuySuccessRefreshH5Event
import com.alvalia.kt.ktandroid.eventbean.CheckoutNewEvent
import com.alvalia.kt.ktandroid.eventbean.HuaweiCanPayEvent
import com.alvalia.kt.ktandroid.eventbean.MemberBuyInfoChangeEvent
import com.alvalia.kt.ktandroid.eventbean.RefreshMemberEvent
import com.alvalia.kt.ktandroid.helper.ChannelUtils
import com.alvalia.kt.ktandroid.helper.PrefUtils
import com.alvalia.kt.ktandroid.helper.StringUtils
import com.alvalia.kt.ktandroid.model.coupon.CouponItem
import com.alvalia.kt.ktandroid.network.RequestUtil
import com.alvalia.kt.ktandroid.network.RxStreamHelper
import com.alvalia.kt.ktandroid.network.api.CheckoutApi
import com.alvalia.kt.ktandroid.task.coupon.CheckoutResult
import com.alvalia.kt.ktandroid.task.home.LessonInfoBean
import com.alvalia.kt.ktandroid.task.vip.address.AddressBean
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * EventBus delivery to the handlers below depends on isEnableEventBus returning true, which lets
 * the base activity register this screen.
 */
class CheckoutNewActivity : BaseActivity() {

    private lateinit var mRootView : RelativeLayout
    private lateinit var mRecyclerView : RecyclerView
    private lateinit var mAdapter : CheckoutNewAdapter
    private lateinit var mTvHour : TextView
    private lateinit var mTvMinutes : TextView
    private lateinit var mTvSeconds : TextView
    private lateinit var mTvMs : TextView
    private lateinit var mTvConfirmPay : TextView
    private lateinit var mLLCountdown : LinearLayout
    private lateinit var mLine : View

    /**
     * Stays null until the first request succeeds, and each later request replaces it; while it is
     * null the confirm button only logs.
     */
    private var checkoutResult: CheckoutResult ?= null
    /**
     * Read from the intent in onCreate; the confirm handler writes isGiftActivity, giftNum,
     * addressId and vip_sort into it just before paying.
     */
    var lessonInfoBean : LessonInfoBean ?= null

    /**
     * Set back to true each time a countdown subscribes and set to false only when one finishes;
     * while it is false the confirm button shows the expiry dialog instead of paying.
     */
    private var limitActivities = true
    /**
     * Changed only by the can-pay event; when it is false the confirm button shows a toast and the
     * button is greyed.
     */
    private var huaweiCanPay = true

    companion object {
        @JvmStatic
        fun launch(context: Context, lessonInfoBean: LessonInfoBean?) {
            if (lessonInfoBean == null) {
                return
            }
            val lessonId = lessonInfoBean.lessonId
            val lessonTitle = lessonInfoBean.title
            if (lessonId == null || TextUtils.isEmpty(lessonId)) {
                ToastUtil.show(context, "缺少lessonId")
                return
            }
            BaseApplication.setIsJumpWeb(lessonInfoBean.isJumpToWeb)
            val intent = Intent(context, CheckoutNewActivity::class.java)
            intent.putExtra("LESSON_INFO", lessonInfoBean as Parcelable?)
            context.startActivity(intent)
        }
    }

    override fun getTitleText(): CharSequence {
        return "结算台"
    }

    override fun enableSliding(): Boolean {
        return false
    }

    override fun isEnableEventBus(): Boolean {
        return true
    }

    override fun getContentView(): Int {
        return R.layout.activity_checkout_new
    }

    override fun getPageInfo(): PageInfo? {
        val pageInfo = PageInfo()
        pageInfo.pageId = "CheckoutNewActivity"
        pageInfo.pageEvent = "结算"
        pageInfo.totalPageId = this::class.java.simpleName
        return pageInfo
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must come before initView, because initView starts the request, which reads this bean's
        // fields; a missing extra makes every request argument fall back to "", "0" or 0.
        lessonInfoBean = intent.getParcelableExtra("LESSON_INFO")
        initView()
    }

    override fun onDestroy() {
        super.onDestroy()

        // Clears the value stored under that key every time this screen is destroyed, whether or
        // not a payment happened.
        PrefUtils.removeValue("shence_activity_info")
    }

    private fun initView() {

        mRootView = findViewById(R.id.rootview)
        mTvHour = findViewById(R.id.tv_hour)
        mTvMinutes = findViewById(R.id.tv_minutes)
        mTvSeconds = findViewById(R.id.tv_seconds)
        mTvMs = findViewById(R.id.tv_ms)
        mTvConfirmPay = findViewById(R.id.tv_confirm_pay)
        mLLCountdown = findViewById(R.id.ll_count_down)
        mLine = findViewById(R.id.line)

        mRecyclerView = findViewById(R.id.rv_checkout)
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        mAdapter = CheckoutNewAdapter(this)
        mRecyclerView.adapter = mAdapter
        // The request result is observed on the main thread, so it arrives after this method
        // returns and after initListener has attached the click listeners.
        requestCheckoutDetail()

        initListener()
    }

    private fun initListener() {

        mAdapter.setClickListener(object : CheckoutNewAdapter.OnItemChildClickListener{
            override fun onItemChildClick(view: View, position: Int) {
                when(view.id) {
                    R.id.ll_add_address -> {
                        // Starts the add-address screen with an empty AddressBean; only the
                        // AddressEvent handler below updates the address row.
                        AddAndEditAddressActivity.launch(this@CheckoutNewActivity, AddressBean(), 1, 101)
                        EventReporter.getInstance(BaseApplication.getAppContext()).saveCommonClickEvent("CheckoutNewActivity","settlementAddressClick","1","");
                    }

                    //地址详情
                    R.id.group_have_address -> {
                        val bean = mAdapter.getDataList()[position] as CheckoutListBean
                        // Assumes the tapped row already holds an address; the double-bang calls
                        // throw if the bean or its address is null.
                        var addressId = bean.getAddressBean()!!.getAddress()!!.addressId
                        MyAddressActivity.launch(this@CheckoutNewActivity, 1, addressId)
                        EventReporter.getInstance(BaseApplication.getAppContext()).saveCommonClickEvent("CheckoutNewActivity","settlementAddressClick","1","");
                    }

                    //优惠券列表
                    R.id.group_visible -> {
                        // Passes the coupon that is selected now, possibly null, so the dialog can
                        // mark it; the list itself comes from checkoutResult.
                        showCouponListDialog((mAdapter.getDataList()[position] as CheckoutListBean).getCouponBean()?.getCouponItem())
                    }

                }
            }
        })

        mTvConfirmPay.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (checkoutResult == null) {
                    AppLogger.logDebugAndSave(true,"CheckoutNewActivity","checkoutResult==null")
                    return
                }
                // The non-short-circuit "and" needs both flags true before payment goes ahead.
                if (limitActivities and huaweiCanPay) {
                    AppLogger.logDebugAndSave(true,"CheckoutNewActivity",GsonUtils.getGson().toJson(checkoutResult))
                    lessonInfoBean?.isGiftActivity = checkoutResult?.isGiftActivity.toString()
                    // giftNum is written only when gifts is non-empty, so with no gifts it keeps
                    // whatever value the bean already had.
                    if (checkoutResult?.gifts != null && checkoutResult?.gifts!!.isNotEmpty()) {
                        lessonInfoBean?.giftNum = (checkoutResult?.gifts?.size ?: 0).toString()
                    }
                    var couponItem : CouponItem ?= null
                    var addressId = ""
                    // Rows of type 3 hold the coupon and rows of type 4 hold the address; if
                    // several match, the last one wins, and addressId stays "" when there is no
                    // type 4 row.
                    mAdapter.getDataList().forEach {
                        if (it.getType() == 3){
                            couponItem = it.getCouponBean()?.getCouponItem()
                        }
                        if (it.getType() == 4){
                            addressId = it.getAddressBean()?.getAddress()?.addressId.toString()
                            if (it.getAddressBean()?.getGifts() != null && (it.getAddressBean()?.getGifts()?.size ?: 0) > 0) {
                                if (it.getAddressBean()?.getAddress() == null) {
                                    ToastUtil.show(this@CheckoutNewActivity, "请填写或选择收货地址")
                                    // forEach is inline, so this return leaves onClick itself: no
                                    // payment, no click event and no payment-click trace are sent.
                                    return
                                }
                            }
                        }
                    }
                    lessonInfoBean  ?.addressId = addressId
                    if (null != checkoutResult) {
                        lessonInfoBean?.vip_sort = checkoutResult!!.durationType.toString()     //vip会员传durationType
                    }
                    // couponItem may be null when no coupon row exists or none is selected.
                    ActivityResultDispatcher.getInstance().pay(this@CheckoutNewActivity, lessonInfoBean, couponItem);
                }else if (!huaweiCanPay) {
                    ToastUtil.show(this@CheckoutNewActivity, "余额不足，请充值")
                }else {
                    var dialog = LimitActivitiesDialog.newInstance("限时活动已结束，请重新购买")
                    dialog.listener = object: LimitActivitiesDialog.OnConfirmListener {
                        override fun onConfirm() {
                            finish()
                        }

                    }
                    dialog.show(this@CheckoutNewActivity)
                }

                // Reported for every path past the null guard, including the toast and dialog
                // paths, but not after the missing-address return.
                EventReporter.getInstance(BaseApplication.getAppContext()).saveCommonClickEvent("CheckoutNewActivity","payBtnClick","1","");

                var productName: String = ""
                // Any productType other than these four leaves productName empty.
                when (lessonInfoBean?.productType) {
                    //0 课程
                    "0" -> {
                        productName = "课程"
                    }
                    //10 有声书
                    "10" -> {
                        productName = "有声书"
                    }
                    //18 电子书
                    "18" -> {
                        productName = "电子书"
                    }
                    //19 大会员
                    "19" -> {
                        productName = "大会员"
                    }
                }
                if (lessonInfoBean != null && checkoutResult != null) {
                    // Types "19" and "21" are traced as memberships with durationType and no title
                    // or id; every other type sends the title, lessonId and productName.
                    when {
                        lessonInfoBean?.productType == "19" -> { // 19 大会员
                            SensorsEventTracker.trackPaymentClick(null, null, null, "大会员", checkoutResult!!.durationType.toString())
                        }
                        lessonInfoBean?.productType == "21" -> {   //听书会员
                            SensorsEventTracker.trackPaymentClick(null, null, null, "听书会员", checkoutResult!!.durationType.toString())
                        }
                        else -> {
                            SensorsEventTracker.trackPaymentClick(lessonInfoBean?.title, lessonInfoBean?.lessonId, productName, null, null)
                        }
                    }
                }
            }

        })
    }

    private fun requestCheckoutDetail(){
        // Nullable bean fields default to "" for strings, "0" for activityId and activityType, and
        // 0 for productVersion.
        addDisposable(RequestUtil.getInstance().create(CheckoutApi::class.java).getCheckoutDetail(lessonInfoBean?.orderType ?: "",
                lessonInfoBean?.lessonId ?: "", lessonInfoBean?.productType ?: "", lessonInfoBean?.activityId ?: "0",
                lessonInfoBean?.activityType ?: "0", lessonInfoBean?.productVersion ?: 0)
                .compose(RxStreamHelper.processGlobalError(this@CheckoutNewActivity))
                .map { result -> result.data?.information }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    // doOnSubscribe runs on the thread that subscribes, here the calling thread,
                    // so the loading view is shown at once.
                    viewHelper.showLoading()
                }
                .doOnSuccess {
                    viewHelper.hideLoading()
                }
                .subscribe({
                    checkoutResult = it
                    paymentViewTrace()
                    // clearDisposable runs before countdown adds its interval, so the new timer is
                    // added after the clearing.
                    clearDisposable()

                    this@CheckoutNewActivity.countdown(checkoutResult?.countdown ?: 0)

                    // CheckoutResult.convert builds the typed rows (coupon type 3, address type 4)
                    // that buttonShow, the confirm handler and the event handlers look for.
                    var list = CheckoutResult.convert(lessonInfoBean, it!!)
                    mAdapter.setDataList(list)

                    // Must follow setDataList, because buttonShow takes the coupon discount from
                    // the adapter rows.
                    buttonShow()
                },{
                    // Only an error whose message equals this code opens a dialog, and that dialog
                    // closes the screen; any other error leaves the screen as it is.
                    if(it.message == "G000003"){//已经购买，提示就结束
                        ConfirmDialog(this).showConfirm(false, null, "您已拥有当前课程", "确定") {
                            this@CheckoutNewActivity.finish()
                        }
                    }
                }))
    }

    /**
     * Sends the view trace only when lastPageInfo, checkoutResult and lessonInfoBean are all
     * non-null. It uses the same type-to-name table as the click trace, but the non-membership
     * branch sends whaleId where the click trace sends lessonId.
     */
    private fun paymentViewTrace() {
        var productName: String = ""
        when (lessonInfoBean?.productType) {
            //0 课程
            "0" -> {
                productName = "课程"
            }
            //10 有声书
            "10" -> {
                productName = "有声书"
            }
            //18 电子书
            "18" -> {
                productName = "电子书"
            }
            //19 大会员
            "19" -> {
                productName = "大会员"
            }
        }

        var pageInfo = lastPageInfo;

        if (pageInfo != null && checkoutResult != null && lessonInfoBean != null) {
            when {
                lessonInfoBean?.productType == "19" -> { // 19 大会员
                    SensorsEventTracker.trackPaymentView(pageInfo.totalPageId, null, null, null, "大会员", checkoutResult!!.durationType.toString())
                }
                lessonInfoBean?.productType == "21" -> {   //听书会员
                    SensorsEventTracker.trackPaymentView(pageInfo.totalPageId, null, null, null, "听书会员", checkoutResult!!.durationType.toString())
                }
                else -> {
                    SensorsEventTracker.trackPaymentView(pageInfo.totalPageId, lessonInfoBean?.title, lessonInfoBean?.whaleId, productName, null, null)
                }
            }
        }
    }

    /**
     * Price is the unit price times qty, minus the couponPrice of each type 3 row, floored at 0.
     * Example: price 1990, qty 2, coupon 500 gives 3980 - 500 = 3480, which is passed to
     * formatCents. A null qty makes the price 0.
     */
    fun buttonShow() {
        var price = StringUtils.toInt(lessonInfoBean?.price) * (lessonInfoBean?.qty ?: 0)
        mAdapter.getDataList().forEach {
            if (it.getType() == 3){
                price -= (it.getCouponBean()?.getCouponItem()?.couponPrice ?: 0)
                if (price <= 0) {
                    price = 0
                }
            }
        }

        // The channel check picks the label: a point-coin suffix there, a yuan prefix on every
        // other channel.
        if (ChannelUtils.isHuawei()) {
            mTvConfirmPay.text = "${StringUtils.formatCents(price)}点币 / 确认支付"
        }else{
            mTvConfirmPay.text = "￥${StringUtils.formatCents(price)} / 确认支付"
        }
    }

    //倒计时
    private fun countdown(total : Long) {
        // total is in seconds; zero or less returns before the countdown row and line are made
        // visible, and limitActivities keeps its current value.
        if(total <= 0) {
            return
        }
        mLLCountdown.visibility = View.VISIBLE
        mLine.visibility = View.VISIBLE

        var totalTime = total * 1000
        // Ticks every 100 ms starting at once, taking totalTime / 100 values. Example: total 90
        // gives 90000 ms and 900 ticks, it = 0..899, so the remaining time runs from 90000 down to
        // 100.
        addDisposable(Observable.interval(0, 100, TimeUnit.MILLISECONDS)
                .take(totalTime / 100)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    limitActivities = true
                }
                .doOnNext {
                    var remainingTime = totalTime - it * 100;
                    var hours = TimeUnit.HOURS.convert(remainingTime, TimeUnit.MILLISECONDS);
                    var minutes = TimeUnit.MINUTES.convert(remainingTime, TimeUnit.MILLISECONDS) % 60;
                    var seconds = TimeUnit.SECONDS.convert(remainingTime, TimeUnit.MILLISECONDS) % 60;
                    // This is the tenths-of-a-second digit, not milliseconds. Example: remaining
                    // 12300 gives 123 % 10 = 3. When it is 0, a whole second is reached, so hours,
                    // minutes and seconds are redrawn once per second.
                    var milliseconds = remainingTime / 100 % 10;
                    if (milliseconds == 0.toLong()){
                        mTvHour.text = formatLong(hours)
                        mTvMinutes.text = formatLong(minutes)
                        mTvSeconds.text = formatLong(seconds)
                    }
                    mTvMs.text = milliseconds.toString()
                }
                .doOnComplete { //i是从0开始的
                    // Once this runs, the next confirm tap shows the expiry dialog; a later
                    // request that starts a new countdown sets the flag true again.
                    limitActivities = false
                    mTvHour.text = "00"
                    mTvMinutes.text = "00"
                    mTvSeconds.text = "00"
                    mTvMs.text = "0"
                }
                .subscribe())

    }

    private fun formatLong(time : Long) :String{
        // Pads to two digits, so 5 becomes "05"; 100 or more keeps all its digits.
        return String.format("%02d", time)
    }

    private fun showCouponListDialog(selectCouponItem: CouponItem?) {
        // Any exception while creating or showing the dialog is swallowed, which leaves the screen
        // unchanged.
        try {
            CheckoutCouponDialogFragment.newInstance(checkoutResult?.realCoupons, selectCouponItem)
                    .show(supportFragmentManager, "CheckoutActivity");
        }catch (e : Exception){

        }

    }

    /**
     * With no threadMode, EventBus calls this on the posting thread, and the handler touches
     * views, so posts are expected from the main thread.
     */
    @Subscribe
    fun onEvent(canPayEvent: HuaweiCanPayEvent) {
        huaweiCanPay = canPayEvent.canPay
        if (huaweiCanPay) {
            mTvConfirmPay.setBackgroundResource(R.drawable.bg_gradient_checkout)
            mTvConfirmPay.setTextColor(Color.parseColor("#ffffff"))
        }else{
            mTvConfirmPay.setBackgroundResource(R.drawable.bg_gradient__e1e1e1_checkout)
            mTvConfirmPay.setTextColor(Color.parseColor("#9f9f9f"))
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onEvent(couponItem: CouponItem) {
        var checkoutList = mAdapter.getDataList()
        checkoutList.forEach {
            if (it.getCouponBean() != null){
                it.getCouponBean()!!.setCouponItem(couponItem)
            }
        }

        mAdapter.setDataList(checkoutList)
        buttonShow()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: BuyCourseSuccessEvent?) {
        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: BuySuccessEvent?) {
        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: BuyAudioBookSuccessEvent?) {
        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: BuyEBookSuccessEvent?) {
        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event : BuyGroupPurchaseSuccessEvent?) {
        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: BuyMemberSuccessEvent?) {
        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MemberBuyInfoChangeEvent?) {
        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: BuySuccessRefreshH5Event?) {
        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event : CheckoutNewEvent) {
        // Status 1 offers a refresh that re-runs the checkout request; any other status shows the
        // message and closes the screen on confirm.
        if (event.status == 1) {
            var dialog = LimitActivitiesDialog.newInstance(event.message, "点我刷新")
            dialog.listener = object: LimitActivitiesDialog.OnConfirmListener {
                override fun onConfirm() {
                    //重新请求结算台
                    requestCheckoutDetail()
                }
            }
            dialog.show(this)
        }else{
            var dialog = LimitActivitiesDialog.newInstance(event.message)
            dialog.listener = object: LimitActivitiesDialog.OnConfirmListener {
                override fun onConfirm() {
                    finish()
                }
            }
            dialog.show(this)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: BuyListenBookMemberSuccessEvent?) {
        finish()
    }

    /**
     * 地址改变回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onEvent(event : AddressEvent?) {
        var checkoutList = mAdapter.getDataList()
        checkoutList.forEach {
            if (it.getType() == 4){
                it.getAddressBean()?.setAddress(event?.mAddressBean)
            }
        }

        mAdapter.setDataList(checkoutList)
    }

    @Subscribe
    fun onEvent(event : RefreshMemberEvent){
        this@CheckoutNewActivity.requestCheckoutDetail()
    }
}
