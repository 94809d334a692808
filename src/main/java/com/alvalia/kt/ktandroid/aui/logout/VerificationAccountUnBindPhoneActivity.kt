/*
 * Screen in the account-deregistration flow whose next-step button opens EnterAccountNameActivity.
 * It opts into EventBus so that a LogoutFinishEvent closes it. onCreate calls initView before
 * initListener because the listener reads the lateinit button field.
 */
package com.alvalia.kt.ktandroid.aui.logout

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.alvalia.kt.ktandroid.R
import com.alvalia.kt.ktandroid.base.activity.BaseActivity
import com.alvalia.kt.ktandroid.eventbean.LogoutFinishEvent
import org.greenrobot.eventbus.Subscribe

/**
 * Desc 校验注销账户界面
 */
class VerificationAccountUnBindPhoneActivity : BaseActivity() {

    /**
     * Set only in initView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var mTextNextStep: TextView

    companion object {
        /**
         * Lets Java callers invoke launch directly on the class.
         */
        @JvmStatic
        fun launch(context: Context) {
            val intent = Intent(context, VerificationAccountUnBindPhoneActivity::class.java)
            context.startActivity(intent)
        }
    }

    // 设置页面的TitleBar文本标题
    override fun getTitleText(): CharSequence {
        return "注销账户"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initListener()
    }

    @Subscribe
    fun eventFinish(event: LogoutFinishEvent) {
        this.finish()
        // Zero resource ids suppress the exit animation, so the screen vanishes at once.
        overridePendingTransition(0, 0)
    }

    private fun initListener() {
        mTextNextStep.setOnClickListener {
            EnterAccountNameActivity.launch(this)
        }
    }


    private fun initView() {
        mTextNextStep = findViewById(R.id.tv_next_step)

    }

    //是否开启滑动返回
    override fun enableSliding(): Boolean {
        return false
    }

    override fun getContentView(): Int {
        return R.layout.activity_verification_account_un_bind_phone
    }

    /**
     * True enables the LogoutFinishEvent subscription above.
     */
    override fun isEnableEventBus(): Boolean {
        return true
    }
}
