/*
 * Turns YongMode off after the user enters its password. initViews reads the close type from the
 * intent, pauses any playing audio and waits for the PasswordView to report completion.
 * closeYongMode then sends the password through a YongModeClose task. On success it runs
 * YoungModeUtils.exitYoungMode. When launched with type DIALOG, the page then restarts
 * MainActivity with the stack cleared; otherwise it simply finishes.
 */
package com.alvalia.kt.ktandroid.aui.yongmode;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.net.TaskListenerAdapter;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.ktandroid.aui.main.MainActivity;
import com.alvalia.kt.ktandroid.helper.YoungModeUtils;
import com.alvalia.kt.ktandroid.music.controller.PlayerController;
import com.alvalia.kt.ktandroid.task.yongmode.YongModeClose;
import com.alvalia.kt.ktandroid.widget.PasswordView;

public class CloseYongModeActivity extends YMPasswordActivity {
    /**
     * Intent extra key that holds the close type; the one-argument launch stores 0, which leads to
     * the plain finish path.
     */
    public static String TYPE = "type";
    public static final int DIALOG = 1;

    private int closeType;

    public static void launch(Context context) {
        launch(context, 0);
    }

    public static void launch(Context context, int type) {
        Intent intent = new Intent(context, CloseYongModeActivity.class);
        intent.putExtra(TYPE, type);
        if (context instanceof Application) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // A missing extra reads as 0, so only an explicit DIALOG value (1) leads to the
        // MainActivity restart.
        closeType = getIntent().getIntExtra(TYPE, 0);
        tvPasswordTittle.setText("输入密码");
        pvPassworView.setTextCompleteListener(new PasswordView.OnTextCompleteListener() {
            @Override
            public void OnTextComplete(boolean originFinish, boolean textEquals, String password) {

                // The password goes to the server as soon as entry completes, with no confirmation
                // step.
                if (originFinish) {
                    closeYongMode(password);
                }
            }
        });
        showKeyboardDelayed(pvPassworView);
        hideToast();
    }

    @Override
    protected CharSequence getTitleText() {
        return "关闭青少年模式";
    }

    private void closeYongMode(final String password) {
        new YongModeClose(this, password, new TaskListenerAdapter() {

            @Override
            public void onTaskComplete(TaskListener task, Object result, Exception error) {
                handleChangeResult(task, (HttpResult) result, error);
            }

            public void handleChangeResult(TaskListener<HttpResult> task, HttpResult result, Exception error) {

                if (result != null && result.isSuccess()) {
                    //关闭青少年模式

                    YoungModeUtils.exitYoungMode();
                    ToastUtil.show(CloseYongModeActivity.this, "青少年模式已关闭");
                    // A DIALOG launch clears the whole back stack and reopens MainActivity; any
                    // other type only closes this page and returns to whatever opened it.
                    if (closeType == DIALOG) {
                        MainActivity.launchWithClearAll(getActivity());
                    } else {
                        finish();
                    }

                } else {
                    // Unlike onPasswordRejected, used by the other password checks, a null result
                    // or missing message gets a network error toast and leaves the field as typed.
                    if (result != null && result.getMessage() != null) {
                        showToast(result.getMessage());
                        pvPassworView.setText("");
                    } else {
                        showToast("网络请求出错请稍后重试");
                    }
                }

            }
        }, HttpResult.class).execute();

    }


    //暂停正在播放的音频
    private void hideToast() {
        // This private method only pauses PlayerController playback. It is separate from the base
        // class's private hideToast of the same name and does not override it.
        if (PlayerController.isPlaying()) {
            PlayerController.pause();
        }
    }

}
