/*
 * Decides whether the current user has a bound phone number. It checks a cached flag first, then
 * UserInfoUtil, and otherwise asks the server asynchronously. BindPhoneTipsDialog is shown when
 * the server says no or returns nothing. A positive server answer is cached in the static
 * bindPhoneVerified, so later calls return at once.
 */
package com.alvalia.kt.ktandroid.helper;

import androidx.fragment.app.FragmentActivity;

import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.net.TaskListenerAdapter;
import com.alvalia.kt.ktandroid.aui.login.BindPhoneTipsDialog;
import com.alvalia.kt.ktandroid.task.login.LoginIsBindPhoneResult;
import com.alvalia.kt.ktandroid.task.login.LoginIsBindPhoneTask;

public class BindPhoneChecker {

    /**
     * Set only after the server confirms a binding, and nothing here clears it. A locally bound
     * mobile returns true without setting it.
     */
    public static boolean bindPhoneVerified;

    /**
     * 判断用户是否按照规定绑定到手机号
     */
    public static boolean checkBindPhone(final FragmentActivity activity) {
        if (bindPhoneVerified) {
            return true;
        }
        if (!UserInfoUtil.isMobileBound()) {
            LoginIsBindPhoneTask task = new LoginIsBindPhoneTask(activity, new TaskListenerAdapter() {
                @Override
                public void onTaskComplete(TaskListener listener, Object result, Exception e) {
                    handleResult(listener, (LoginIsBindPhoneResult) result, e);
                }

                public void handleResult(TaskListener<LoginIsBindPhoneResult> listener, LoginIsBindPhoneResult result, Exception e) {
                    if (result == null || !result.isBindPhone()) {
                        BindPhoneTipsDialog dialog = new BindPhoneTipsDialog();
                        dialog.show(activity.getSupportFragmentManager());
                    } else {
                        bindPhoneVerified = true;
                    }
                }
            }, LoginIsBindPhoneResult.class);
            task.execute();
            // Returns false before the task finishes, so false means not yet confirmed. A later
            // call returns true once the callback has set the flag.
            return false;
        }
        return true;
    }
}
