/*
 * Shows a fixed-size, centered reservation prompt for one term, with an underlined link to the
 * membership purchase screen and a close button. A caller builds it with newInstance, which stores
 * termId in the arguments, and then calls show; init reads termId back before wiring the views.
 * Confirm checks login first. For a logged-in user it sends a reserve request whose loading
 * indicator spans the request, and only a true result toasts, notifies the listener and dismisses.
 */
package com.alvalia.kt.ktandroid.aui.dailybook.dialog

import android.graphics.Paint
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.alvalia.ds.sdtrace.event.SensorsEventTracker
import com.alvalia.kt.corelibrary.manager.LoadingViewManager
import com.alvalia.kt.corelibrary.util.ToastUtil
import com.alvalia.kt.corelibrary.widget.dialog.BaseFragmentDialog
import com.alvalia.kt.ktandroid.R
import com.alvalia.kt.ktandroid.aui.vip.VipBuyDetailActivity
import com.alvalia.kt.ktandroid.helper.ActivityUtils
import com.alvalia.kt.ktandroid.helper.LoginChecker
import com.alvalia.kt.ktandroid.network.RequestUtil
import com.alvalia.kt.ktandroid.network.RxStreamHelper
import com.alvalia.kt.ktandroid.network.SDResponse
import com.alvalia.kt.ktandroid.network.api.DailyBookApi
import com.alvalia.kt.ktandroid.widget.TextMedium
import com.alvalia.kt.util.util.DensityUtil2
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

/**
 *带会员学习预约弹窗
 */
class DailyBookRemindDialog : BaseFragmentDialog() {

    /**
     * Stays 0 until init reads the arguments, and Bundle.getInt also yields 0 when the key is
     * absent.
     */
    private var termId = 0
    private lateinit var joinVipView: TextView
    private lateinit var confirmView: TextMedium
    private lateinit var closeView: ImageView

    /**
     * Optional and called only after a successful reservation, so a caller that needs the result
     * must set it before the user taps confirm.
     */
    private var reserveListener: OnReserveListener? = null
    private lateinit var loadingManager: LoadingViewManager

    companion object {
        /**
         * termId goes into the arguments Bundle rather than a constructor, so the value survives
         * when the framework re-creates the fragment.
         */
        fun newInstance(termId: Int): DailyBookRemindDialog {
            val daiyBookRemindDialog = DailyBookRemindDialog()
            val data = Bundle()
            data.putInt("termId", termId)
            daiyBookRemindDialog.arguments = data
            return daiyBookRemindDialog
        }
    }

    /**
     * initViews must run before initListeners, because the listeners use lateinit views that would
     * otherwise throw when accessed.
     */
    override fun init(savedInstanceState: Bundle?, content: View?) {
        arguments?.run {
            termId = getInt("termId")
        }
        initViews()
        initListeners()
    }

    fun setReserveListener(listener: OnReserveListener) {
        reserveListener = listener
    }

    private fun initViews() {
        loadingManager = LoadingViewManager(activity)
        joinVipView = findViewById(R.id.tv_join_vip)
        val paint = joinVipView.paint
        // The underline flag is added to the existing paint flags.
        paint.flags = paint.flags or Paint.UNDERLINE_TEXT_FLAG
        confirmView = findViewById(R.id.tv_confirm)
        closeView = findViewById(R.id.iv_close)
    }

    private fun initListeners() {
        joinVipView.setOnClickListener {
            VipBuyDetailActivity.launch(activity, "")
            dismissAllowingStateLoss()
            SensorsEventTracker.trackOneBookReserve("开通会员马上听")
        }

        // When the user is logged out, the dialog asks for login and closes, so the user has to
        // reopen it to reserve. The tracking call runs in both branches.
        confirmView.setOnClickListener {
            if (LoginChecker.isLogin()) {
                sendReserve()
            } else {
                LoginChecker.requireLogin(activity)
                dismissAllowingStateLoss()
            }

            SensorsEventTracker.trackOneBookReserve("确认")
        }

        closeView.setOnClickListener {
            dismissAllowingStateLoss()
        }
    }

    override fun onStart() {
        super.onStart()
        val dm = DisplayMetrics()
        activity!!.windowManager.defaultDisplay.getMetrics(dm)

        // Size is applied here because the dialog window exists by onStart: 291 by 329 dp,
        // converted to pixels, centered.
        val params: WindowManager.LayoutParams? = dialog?.window?.attributes
        params?.width = DensityUtil2.dp2px(291f)
        params?.height = DensityUtil2.dp2px(329f)
        params?.gravity = Gravity.CENTER

        dialog?.window?.setAttributes(params)
    }

    fun show(activity: FragmentActivity) {
        // Returns early for an invalid activity. The isAdded check keeps the same instance from
        // being added twice, and committing with state loss allowed avoids an exception after
        // state is saved.
        if (ActivityUtils.isActivityInvalid(activity)) return
        val ft = activity.supportFragmentManager.beginTransaction()
        if (!this.isAdded) {
            ft.add(this , "DailyBookRemindDialog")
            ft.commitAllowingStateLoss()
        }
    }

    /**
     * Server errors go through processGlobalError first, then the response is reduced to a
     * Boolean. The request runs on io and the result arrives on the main thread. doFinally hides
     * the loading view on both success and error.
     */
    private fun sendReserve() {
        addDisposable(
                RequestUtil.getInstance().create(DailyBookApi::class.java).reserve(termId)
                        .compose(RxStreamHelper.processGlobalError(activity))
                        .map(ReserveResultMapper)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe {
                            loadingManager.showLoading()
                        }
                        .doFinally {
                            loadingManager.dismissLoading()
                        }
                        .subscribe({ reserve ->
                            if (reserve == true) {
                                ToastUtil.show(activity, "预约成功")
                                reserveListener?.onReserve(reserve)
                                dismissAllowingStateLoss()
                            }
                        }, { error ->
                            ToastUtil.show(activity, error.message)
                        })
        )
    }

    fun interface OnReserveListener {
        fun onReserve(isReserve: Boolean)
    }

    /**
     * Returns data.information, or null when the response carries no data.
     */
    private object ReserveResultMapper : Function<SDResponse<Boolean>, Boolean?> {
        override fun apply(t: SDResponse<Boolean>): Boolean? {
            return t.data?.information
        }
    }

    override fun cancelable(): Boolean {
        return false
    }

    override fun getLayoutID(): Int {
        return R.layout.dialog_daily_book_remind
    }

}
