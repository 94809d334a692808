/*
 * Asks for the young-mode password once the daily time limit is hit. On success it posts
 * YmOverTimePswOkEvent(true), which YongModeTimeOutTransActivity handles by restarting young mode
 * and closing its dialog. It builds on the YMPasswordActivity page: onCreate reads the launch flag
 * before the base setup runs, initViews recentres the notice text and sets up the password view,
 * and a complete entry goes to validatePassword. Rejections are handed to the base
 * onPasswordRejected.
 */
package com.alvalia.kt.ktandroid.aui.yongmode;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.OnClick;

import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.net.TaskListenerAdapter;
import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.corelibrary.util.DensityUtils;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.eventbean.YmOverTimePswOkEvent;
import com.alvalia.kt.ktandroid.task.yongmode.PasswordValidatePassport;
import com.alvalia.kt.ktandroid.widget.PasswordView;

import org.greenrobot.eventbus.EventBus;

public class YongModeTimeOutActivity extends YMPasswordActivity {

    /**
     * Read from the launch extra and only logged here; it does not change how the page behaves.
     */
    private int flag;
    public static final int FLAG_CLOSE_MODE = 1;//关闭青少年模式
    public static final int FLAG_CHECK_PSW = 2;//校验青少年模式密码


    public static void launch(Context context, int flag) {
        Intent intent = new Intent(context, YongModeTimeOutActivity.class);
        if (context instanceof Application) {//显示跳转activity需要使用FLAG_ACTIVITY_NEW_TASK标志位
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("intent_flag", flag);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        Intent intent = getIntent();
        if (intent != null) {
            // Defaults to FLAG_CHECK_PSW when no extra is sent; with a null intent it stays 0.
            flag = intent.getIntExtra("intent_flag", FLAG_CHECK_PSW);
        }

        AppLogger.logInfo("YongModeTimeOutActivity", "mFlag is:" + flag);

        // Called after flag is set, so the value is already in place for whatever the base
        // onCreate calls.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected CharSequence getTitleText() {
        return "验证密码";
    }

    @Override
    protected void initViews() {
        super.initViews();
        tvFlag.setVisibility(View.VISIBLE);
        tvFlag1.setVisibility(View.VISIBLE);
        tvForgetPassword.setVisibility(View.VISIBLE);
        tvFindPassword.setVisibility(View.VISIBLE);
        tvPasswordTittle.setText("输入青少年模式密码");

        tvFlag.setText("单日使用已超过40分钟，请输入青少年模式密码进行验证，验证通过可继续使用40分钟");
        tvFlag.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        //重新设置下tvFlag的位置，左右边距为64
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvFlag.getLayoutParams();
        // Keeps the top margin from the layout, puts 64dp on both sides and 0 at the bottom; the
        // cast assumes that tvFlag sits in a RelativeLayout.
        int topMargin = layoutParams.topMargin;
        int marin = DensityUtils.dp2px(this, 64.0);
        layoutParams.setMargins(marin, topMargin, marin, 0);
        tvFlag.setLayoutParams(layoutParams);

        pvPassworView.setBlankNum(4);

        pvPassworView.setTextCompleteListener(new PasswordView.OnTextCompleteListener() {
            @Override
            public void OnTextComplete(boolean isComplete, boolean isXmly, String text) {
                if (isComplete) {
                    validatePassword(text);
                }
            }
        });
        // Calls the same handler a tap on the password view would, right after setup.
        onPasswordViewClicked(pvPassworView);
    }

    /**
     * 验证密码
     *
     * @param password
     */
    private void validatePassword(String password) {
        // Any failure clears the input and shows the result's message, or a generic one when
        // there is no result or no message; the page stays open.
        PasswordValidatePassport passportTask = new PasswordValidatePassport(this, password, new TaskListenerAdapter<HttpResult>() {
            @Override
            public void onTaskComplete(TaskListener<HttpResult> taskListener, HttpResult result, Exception e) {
                // A null result, such as a failed request with only e set, takes the rejection
                // branch.
                if (result != null && result.isSuccess()) {
                    AppLogger.logInfo("YongModeTimeOutActivity","psw is ok");
                    // Posted before finish, so the waiting dialog page learns of the success and
                    // closes as well.
                    EventBus.getDefault().post(new YmOverTimePswOkEvent(true));
                    //验证通过后关闭页面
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
