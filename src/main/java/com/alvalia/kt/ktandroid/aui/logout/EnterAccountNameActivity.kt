/*
 * Shows the account-cancellation screen, where the user must retype their exact nickname before
 * the flow continues. The warning text shows the stored nickname, and a click on the next step
 * button checks the typed value against it. If the nickname matches, the click opens a
 * phone-binding check when a mobile number is bound, or a verification-code screen otherwise. When
 * a specific activity result comes back, a graphic validation dialog opens, and its confirm button
 * sends the logout request with the returned extras. A LogoutFinishEvent posted anywhere closes
 * this screen.
 */
package com.alvalia.kt.ktandroid.aui.logout

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.TextView

import com.alvalia.kt.corelibrary.util.ToastUtil
import com.alvalia.kt.ktandroid.R
import com.alvalia.kt.ktandroid.aui.verifycode.VerifyCodeActivity
import com.alvalia.kt.ktandroid.base.activity.BaseActivity
import com.alvalia.kt.ktandroid.eventbean.LogoutFinishEvent
import com.alvalia.kt.ktandroid.helper.UserInfoUtil
import com.alvalia.kt.ktandroid.network.RequestUtil
import com.alvalia.kt.ktandroid.network.RxStreamHelper
import com.alvalia.kt.ktandroid.network.api.LogoutApi
import com.alvalia.kt.ktandroid.widget.CleanableEditText
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.Subscribe

/**
 * 输入注销账户名页面
 */
class EnterAccountNameActivity : BaseActivity() {

    private lateinit var mEtNickname: CleanableEditText
    private lateinit var mNextStep: TextView
    private lateinit var mTvContent: TextView

    companion object {
        @JvmStatic
        fun launch(context: Context) {
            val intent = Intent(context, EnterAccountNameActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun enableSliding(): Boolean {
        return false
    }

    override fun getTitleText(): CharSequence = "注销账户"

    override fun getContentView(): Int = R.layout.activity_enter_account_name

    override fun isEnableEventBus(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // bindViews must run first because the lateinit fields it assigns are read by the next two
        // calls, which would otherwise throw UninitializedPropertyAccessException.
        bindViews()
        initContentText()
        bindNextStepListener()
    }

    @Subscribe
    fun eventFinish(event: LogoutFinishEvent) {
        // overridePendingTransition(0, 0) suppresses the exit animation, so the screen disappears
        // silently.
        finish()
        overridePendingTransition(0, 0)
    }

    /**
     * 绑定下一步点击事件
     */
    private fun bindNextStepListener() {
        mNextStep.setOnClickListener {
            // Trimming means " Tom " is accepted as "Tom"; the !! assumes the editable text is
            // never null.
            val nickname = mEtNickname.text!!.trim().toString()
            if (TextUtils.isEmpty(nickname)) {
                ToastUtil.showToast(this@EnterAccountNameActivity, "请输入您的昵称")
                // Every exit path reports the click to the analytics helper before returning, so
                // rejected clicks are tracked as well.
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
                return@setOnClickListener
            }

            // The comparison is exact and case-sensitive, so "tom" is rejected when the stored
            // nickname is "Tom".
            if (nickname != UserInfoUtil.getNickName()) {
                ToastUtil.showToast(this@EnterAccountNameActivity, "昵称输入错误")
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
                return@setOnClickListener
            }

            if (UserInfoUtil.getIsMobileBound()) {
                VerificationAccountBindPhoneActivity.launch(this@EnterAccountNameActivity)
            } else {
                VerifyCodeActivity.verifyLogOutByNickname(this@EnterAccountNameActivity)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    private fun bindViews() {
        mEtNickname = findViewById(R.id.et_enter_nickname)
        mNextStep = findViewById(R.id.tv_next_step)
        mTvContent = findViewById(R.id.tv_content)
    }


    private fun initContentText() {
        mTvContent.text = "注销账户会清空您的所有数据和信息，包括您的购买内容及账户剩余资产！\n" +
                "若您确认注销，请在下方输入您的昵称。（您的账户昵称为：${UserInfoUtil.getNickName()}）"
    }

    /**
     * Sends the two verification values, the fixed "9", the uid and the nickname in one request,
     * and opens the success screen when it succeeds.
     */
    private fun logoutByName(randString: String, ticket: String) {
        val logoutApi = RequestUtil.getInstance().create(LogoutApi::class.java)
        val uid = UserInfoUtil.getUid()
        val nickName = UserInfoUtil.getNickName()
        // The request runs on the io scheduler and its callbacks on the main thread. Loading shows
        // on subscribe, and doFinally restores the normal view after both success and error.
        addDisposable(logoutApi.logoutByName(randString, ticket, "9", uid, nickName)
            .compose(RxStreamHelper.processGlobalError(this))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { vHelper.showLoading() }
            .doFinally { vHelper.showNormal() }
            .subscribe({
                LogoutSuccessActivity.launch(this)
            }, {
                // The toast shows the throwable's message, which may be null.
                ToastUtil.showToast(activity, it.message)
            })
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 1 paired with result code 3 opens the dialog; every other result
        // reaches only super.
        if (requestCode == 1 && resultCode == 3) {
            val enterGraphValidateCodeDialog = EnterGraphValidateCodeDialog.newInstance(UserInfoUtil.getNickName())
            enterGraphValidateCodeDialog.setConfirmListener(object : EnterGraphValidateCodeDialog.EnterGraphValidateCodeDialogConfirmListener {
                override fun confirm() {
                    // The extras are read when confirm is tapped. If either is missing, no request
                    // is sent and the dialog simply closes.
                    val randString = data?.getStringExtra("TAG_RANDSTR")
                    val ticket = data?.getStringExtra("TAG_TICKET")
                    if (randString != null && ticket != null) {
                        logoutByName(randString, ticket)
                    }
                }
            })
            enterGraphValidateCodeDialog.show(this)
        }
    }


}
