/*
 * Asks for the young-mode password before logout and, once the server accepts it, announces the
 * logout by posting YMLogoutEvent and closes. It reuses the password page from YMPasswordActivity.
 * initViews shows the extra hint texts, hooks the password view so that a full entry triggers
 * validatePassword, and offers input straight away. validatePassword runs PasswordValidatePassport
 * and hands any rejection to the base page's onPasswordRejected. Clicks on the forget and find
 * password views reach onViewClicked through the generated binding class.
 */
package com.alvalia.kt.ktandroid.aui.yongmode;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import butterknife.OnClick;

import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.net.TaskListenerAdapter;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.eventbean.YMLogoutEvent;
import com.alvalia.kt.ktandroid.task.yongmode.PasswordValidatePassport;
import com.alvalia.kt.ktandroid.widget.PasswordView;

import org.greenrobot.eventbus.EventBus;

/**
 * 类描述：退出登录需要检验的青少年密码
 */
public class YongModeLogoutCheckActivity extends YMPasswordActivity {


    /**
     * Any context that is not the Application starts the page in the caller's own task, with no
     * extra flags.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, YongModeLogoutCheckActivity.class);
        if (context instanceof Application) {//显示跳转activity需要使用FLAG_ACTIVITY_NEW_TASK标志位
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected CharSequence getTitleText() {
        return "退出登录";
    }

    @Override
    protected void initViews() {
        // Base setup runs first, so the texts and visibilities set below override whatever it
        // sets.
        super.initViews();
        tvFlag.setVisibility(View.VISIBLE);
        tvFlag1.setVisibility(View.VISIBLE);
        tvForgetPassword.setVisibility(View.VISIBLE);
        tvFindPassword.setVisibility(View.VISIBLE);
        tvPasswordTittle.setText("输入青少年模式密码");
        tvFlag.setText("当前为青少年模式，");
        tvFlag1.setText("退出登录前请输入青少年模式密码");
        pvPassworView.setTextCompleteListener(new PasswordView.OnTextCompleteListener() {
            @Override
            public void OnTextComplete(boolean isComplete, boolean isXmly, String text) {
                // Partial input does nothing; only a complete entry is sent to the server.
                if (isComplete) {
                    validatePassword(text);
                }
            }
        });
        // Calls the same handler a tap on the password view would, so input is offered without a
        // first tap.
        onPasswordViewClicked(pvPassworView);
    }

    /**
     * 验证密码
     *
     * @param password
     */
    private void validatePassword(String password) {
        // On success the logout event is posted and the page closes. Any other outcome clears
        // the input for a retry and shows the result's message, or a generic one when there is
        // no result or no message.
        PasswordValidatePassport passportTask = new PasswordValidatePassport(this, password,
                new TaskListenerAdapter<HttpResult>() {
                    @Override
                    public void onTaskComplete(TaskListener<HttpResult> taskListener, HttpResult result, Exception e) {
                        // A null result, as when the request fails and only e is set, takes the
                        // rejection branch; e itself is never read.
                        if (result != null && result.isSuccess()) {
                            //青少年模式退出事物
                            EventBus.getDefault().post(new YMLogoutEvent());
                            finish();
                        } else {
                            onPasswordRejected(result);
                        }
                    }
                }, HttpResult.class);
        passportTask.execute();
    }

    @OnClick({R.id.pv_forget_password, R.id.tv_find_password})
    public void onViewClicked(View view) {
        // Only these two ids are wired to this method by the binding class; any other id falls
        // through and is ignored.
        switch (view.getId()) {
            case R.id.pv_forget_password:
                showKeyboard(pvPassworView);
                break;
            case R.id.tv_find_password:
                FindPasswordActivity.launch(this);
                break;
        }
    }
}
