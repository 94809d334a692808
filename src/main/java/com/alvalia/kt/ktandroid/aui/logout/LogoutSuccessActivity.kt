/*
 * Shows the result screen after an account is cancelled and, on the first resume only, clears the
 * signed-in user, posts LoginEvent(1), clears all music data and resets a stored phone-check flag.
 * Once that work is done it posts a LogoutFinishEvent. onCreate binds the two text views before
 * attaching their click handlers. One button just closes the screen; the other starts a WeChat
 * login and closes the screen two seconds later.
 */
package com.alvalia.kt.ktandroid.aui.logout

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import com.alvalia.kt.ktandroid.R
import com.alvalia.kt.ktandroid.base.activity.BaseActivity
import com.alvalia.kt.ktandroid.eventbean.LoginEvent
import com.alvalia.kt.ktandroid.eventbean.LogoutFinishEvent
import com.alvalia.kt.ktandroid.helper.LoginHelper
import com.alvalia.kt.ktandroid.helper.PrefUtils
import com.alvalia.kt.ktandroid.helper.UserInfoUtil
import com.alvalia.kt.ktandroid.music.player.PlayUtils

import org.greenrobot.eventbus.EventBus

class LogoutSuccessActivity : BaseActivity() {

    // Ensures the logout work runs only on the first resume
    private var isCreate: Boolean = false
    private lateinit var mTvHavingALook: TextView
    private lateinit var mTvRegister: TextView
    override fun enableSliding(): Boolean {
        return false
    }

    override fun getTitleText(): CharSequence {
        return "注销账户"
    }

    override fun getContentView(): Int {
        return R.layout.activity_logout_success
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initView must run first, because the listeners touch lateinit views that would otherwise
        // throw.
        initView()
        initListener()
    }

    private fun logout() {
        UserInfoUtil.logout()
        EventBus.getDefault().post(LoginEvent(1))
        PlayUtils.clearAllMusicData()
        PrefUtils.putValue("IS_ALREADY_CHECK_OLD_PHONE", false)
    }

    override fun onResume() {
        super.onResume()
        if (!isCreate) {
            isCreate = true
            logout()
            // Posted only after logout() returns, so subscribers see the already-cleared state.
            EventBus.getDefault().post(LogoutFinishEvent())
        }

    }

    private fun initListener() {
        mTvHavingALook.setOnClickListener { finish() }
        mTvRegister.setOnClickListener {
            LoginHelper.startWxLogin(this@LogoutSuccessActivity, false)
            // Finishing waits 2000 ms on the view's handler instead of happening at once.
            mTvHavingALook.postDelayed({ finish() }, 2000)
        }
    }

    private fun initView() {
        mTvHavingALook = findViewById(R.id.tv_having_a_look)
        mTvRegister = findViewById(R.id.tv_next_step)
    }

    companion object {
        /**
         * Lets Java callers use LogoutSuccessActivity.launch(context) without going through
         * Companion.
         */
        @JvmStatic
        fun launch(context: Context) {
            val intent = Intent(context, LogoutSuccessActivity::class.java)
            context.startActivity(intent)
        }
    }
}
