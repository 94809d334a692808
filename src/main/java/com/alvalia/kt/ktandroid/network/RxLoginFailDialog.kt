/*
 * Three login-failure prompts. onMainThread wraps each one into a Single that runs its UI work on
 * the Android main thread when subscribed and then emits false.
 */
package com.alvalia.kt.ktandroid.network

import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import com.alvalia.kt.ktandroid.helper.ForcedLogoutHelper
import com.alvalia.kt.ktandroid.helper.LoginHelper
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * 登录失效时的提示，供 RxStreamHelper 的重试配置使用。登录页面是单独打开的，请求不会等它返回，
 * 所以每个提示都回答 false（不重试），错误继续交给订阅者。
 */
object RxLoginFailDialog {

    /**
     * 登录已失效：打开登录页
     */
    @JvmStatic
    fun showErrorB2(context: FragmentActivity): Single<Boolean> = onMainThread {
        LoginHelper.startWxLogin(context, false)
    }

    /**
     * 账号在其他设备登录：退出本地登录并提示，msg 为服务器的提示文案
     */
    @JvmStatic
    fun showErrorB3(context: FragmentActivity, msg: String): Single<Boolean> = onMainThread {
        ForcedLogoutHelper.showKickedDialog(context, msg)
    }

    /**
     * 其他登录失效：提示重新登录，msg 为空时用默认文案
     */
    @JvmStatic
    fun showErrorDialog(context: FragmentActivity, msg: String): Single<Boolean> = onMainThread {
        val text = if (TextUtils.isEmpty(msg)) "登录状态已失效，请重新登录" else msg
        ForcedLogoutHelper.showConfirmDialog(context, text, object : ForcedLogoutHelper.ConfirmDialogCallback {
            // The left button does nothing in this callback; only the right one opens login.
            override fun onLeftClick() {
            }

            override fun onRightClick() {
                LoginHelper.startWxLogin(context, false)
            }
        })
    }

    /**
     * Nothing runs until subscription. subscribeOn moves the callable, and with it the dialog or
     * the activity start, onto the main thread whatever thread the subscriber uses.
     */
    private fun onMainThread(show: () -> Unit): Single<Boolean> =
            Single.fromCallable {
                show()
                false
            }.subscribeOn(AndroidSchedulers.mainThread())
}
