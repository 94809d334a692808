/*
 * Runs the phone-verification step of account cancellation. It shows the user's avatar, nickname
 * and masked mobile number, sends the user to VerifyCodeActivity to request a code, and submits
 * the typed code to LogoutApi once a confirm dialog is accepted. onCreate binds the views, fills
 * the user data, wires the listeners and builds a countdown stream without starting it. The
 * countdown starts only when the code screen returns request code 1 with result code 3, and it
 * locks the obtain button while it runs. A successful logout opens LogoutSuccessActivity, and a
 * LogoutFinishEvent closes this screen.
 */
package com.alvalia.kt.ktandroid.aui.logout

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils
import com.alvalia.kt.corelibrary.util.ToastUtil
import com.alvalia.kt.corelibrary.widget.dialog.ConfirmDialog
import com.alvalia.kt.ktandroid.BaseApplication
import com.alvalia.kt.ktandroid.R
import com.alvalia.kt.ktandroid.aui.verifycode.VerifyCodeActivity
import com.alvalia.kt.ktandroid.base.activity.BaseActivity
import com.alvalia.kt.ktandroid.eventbean.LogoutFinishEvent
import com.alvalia.kt.ktandroid.utils.CountryPhoneUtils
import com.alvalia.kt.ktandroid.helper.StringUtils
import com.alvalia.kt.ktandroid.helper.UserInfoUtil
import com.alvalia.kt.ktandroid.network.RequestUtil
import com.alvalia.kt.ktandroid.network.RxStreamHelper
import com.alvalia.kt.ktandroid.network.api.LogoutApi
import com.alvalia.kt.ktandroid.widget.CleanableEditText
import com.alvalia.kt.util.util.InputMethodUtil
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.Subscribe
import java.util.concurrent.TimeUnit

class VerificationAccountBindPhoneActivity : BaseActivity() {
    private lateinit var headImageView: ImageView
    private lateinit var nickNameView: TextView
    private lateinit var phoneNumberView: TextView
    private lateinit var verifyCodeInput: CleanableEditText
    private lateinit var obtainCodeButton: Button
    private lateinit var nextStepView: TextView
    private lateinit var phoneCodeView: TextView
    /**
     * Cold stream built once in countdown(); each startCountDown subscription replays the full
     * countdown from the beginning.
     */
    private var countdownObservable: Observable<Long>? = null
    private var countdownDisposable: Disposable? = null
    private var countryPhoneUtils: CountryPhoneUtils? = null
    private var randomNum = ""
    override fun enableSliding(): Boolean {
        return false
    }

    /**
     * intervalRange emits t = 0..58 from this count of 59, so the button label runs from 59s down
     * to 1s.
     */
    val count = 59L
    override fun getContentView(): Int {
        return R.layout.activity_verification_account_bind_phone
    }

    override fun isEnableEventBus(): Boolean {
        return true
    }

    override fun getTitleText(): CharSequence {
        return "注销账户"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come first, because loadUserInfo and bindListeners read the lateinit views, and
        // reading one before it is assigned throws UninitializedPropertyAccessException.
        bindViews()
        loadUserInfo()
        bindListeners()
        countdown()
    }

    @Subscribe
    fun eventFinish(finishEvent: LogoutFinishEvent) {
        finish()
        // Passing zero for both animations closes the screen with no exit transition.
        overridePendingTransition(0, 0)
    }

    private fun loadUserInfo() {
        ImageLoaderUtils.loadWithPlaceholder(
            this,
            UserInfoUtil.getAvatar(),
            headImageView,
            R.drawable.default_head_pic_150_150
        )
        nickNameView.text = UserInfoUtil.getNickName()
        phoneNumberView.text = StringUtils.maskPhoneNumberAlt(this, UserInfoUtil.getMobile(), false)
    }

    private fun bindListeners() {

        countryPhoneUtils = CountryPhoneUtils()
        countryPhoneUtils?.bindPhoneCodeView(this, phoneCodeView)
        // A nation code of 86 is shown as "+86".
        phoneCodeView.text = "+" + UserInfoUtil.getNationCode()

        obtainCodeButton.setOnClickListener {
            UserInfoUtil.getMobile()
            InputMethodUtil.hideSoftInput(verifyCodeInput)
            // This only delegates the code request; the countdown starts later, from
            // onActivityResult.
            VerifyCodeActivity.verifyLogOutByPhone(this)
        }

        nextStepView.setOnClickListener {
            // The input is trimmed, so whitespace-only input becomes empty and triggers the toast
            // below. The !! throws if the editor has no text object.
            val verifyCode = verifyCodeInput.text!!.trim().toString()
            if (TextUtils.isEmpty(verifyCode)) {
                ToastUtil.showToast(this, "请输入验证码")
                return@setOnClickListener
            }
            // The logout request runs only from the last listener, the one for the confirm button;
            // the other choice just closes the dialog.
            ConfirmDialog(this).showBaseConfirmDialog(
                false, null,
                "点击确认注销后，您的账户将被注销",
                ConfirmDialog.ContentAlignType.SINGLE_CENTER_MULTI_CENTER,
                "我再想想", "确认注销", null,
                View.OnClickListener {
                    logoutByPhone(verifyCode)
                }
            )
        }
    }

    private fun bindViews() {
        headImageView = findViewById(R.id.iv_head)
        nickNameView = findViewById(R.id.tv_nickname)
        phoneNumberView = findViewById(R.id.tv_phone_num)
        verifyCodeInput = findViewById(R.id.et_verify_code)
        obtainCodeButton = findViewById(R.id.btn_obtain_code)
        nextStepView = findViewById(R.id.tv_next_step)
        phoneCodeView = findViewById(R.id.tv_phone_code)
    }

    // Builds the countdown stream; it only runs once startCountDown subscribes to it
    private fun countdown() {
        // Initial delay 0 means the first tick arrives at once. Ticks come off the main thread, so
        // observeOn moves the UI updates there. For example, t=0 shows "59s" and t=58 shows "1s",
        // and then completion resets the button.
        countdownObservable = Observable.intervalRange(0, count, 0, 1, TimeUnit.SECONDS).observeOn(
            AndroidSchedulers.mainThread()
        ).doOnNext { t ->
            obtainCodeButton.isEnabled = false
            obtainCodeButton.isClickable = false
            obtainCodeButton.text = (count - t).toString() + "s"
            obtainCodeButton.setTextColor(
                BaseApplication.getInstance().resources
                    .getColor(R.color.color_999999)
            )
        }.doOnComplete {
            obtainCodeButton.isEnabled = true
            obtainCodeButton.isClickable = true
            obtainCodeButton.setTextColor(
                BaseApplication.getInstance().resources
                    .getColor(R.color.color_7293cb)
            )
            obtainCodeButton.setText(R.string.login_obtain_phone_code)
        }
    }

    private fun startCountDown() {
        // Drops any running countdown first, so two timers never write the button label at once.
        countdownDisposable?.dispose()
        countdownDisposable = countdownObservable?.subscribe()
    }

    /**
     * The request runs on the io scheduler and its result is delivered on the main thread. Errors
     * pass through processGlobalError before the error consumer shows their message as a toast.
     */
    private fun logoutByPhone(code: String) {
        addDisposable(
            RequestUtil.getInstance().create(LogoutApi::class.java)
                .logoutByPhone(UserInfoUtil.getUid(), code)
                .compose(RxStreamHelper.processGlobalError(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(Consumer { vHelper.showLoading() })
                .doFinally(Action { vHelper.retry() })
                .subscribe(Consumer {
                    LogoutSuccessActivity.launch(this)
                }, Consumer {
                    ToastUtil.showToast(this, it.message)
                })
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the timer so its callbacks no longer touch the button after the screen is
        // destroyed.
        countdownDisposable?.dispose()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only this exact request/result pair starts the countdown; any other result is ignored.
        if (requestCode == 1 && resultCode == 3) {
            startCountDown()
        }
    }

    companion object {
        @JvmStatic
        fun launch(context: Context) {
            val intent = Intent(context, VerificationAccountBindPhoneActivity::class.java)
            context.startActivity(intent)
        }
    }
}
