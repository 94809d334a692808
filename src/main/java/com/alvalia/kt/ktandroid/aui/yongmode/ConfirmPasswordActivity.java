/*
 * Takes the second entry of a new YongMode password and is shared by the open and change flows.
 * FillInPasswordActivity passes the first entry, the old password and the isChange flag. The first
 * entry becomes the PasswordView's original text, so the view can report whether the retyped value
 * matches. A match runs either openYongMode, which enables the mode and posts YongModeOpenedEvent,
 * or changePassword, which sends the old and new passwords. A mismatch shows a toast and empties
 * the field.
 */
package com.alvalia.kt.ktandroid.aui.yongmode;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.net.TaskListenerAdapter;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.ktandroid.helper.YoungModeUtils;
import com.alvalia.kt.ktandroid.task.yongmode.YongModeOpen;
import com.alvalia.kt.ktandroid.task.yongmode.YongModePassworChange;
import com.alvalia.kt.ktandroid.widget.PasswordView;

import org.greenrobot.eventbus.EventBus;

public class ConfirmPasswordActivity extends YMPasswordActivity {
    /**
     * The first entry from FillInPasswordActivity; the listener's own password parameter shadows
     * this field.
     */
    private String password;
    private boolean isChangePassword;
    /**
     * Read only by changePassword, so it matters only when isChangePassword is true.
     */
    private String oldPassword;


    public static void launch(Context context, String password1, String oldPassWord, boolean isChange) {
        Intent intent = new Intent(context, ConfirmPasswordActivity.class);
        if (context instanceof Application) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("password", password1);
        intent.putExtra("isChangePassword", isChange);
        intent.putExtra("oldPassWord", oldPassWord);
        context.startActivity(intent);
    }

    @Override
    protected void initViews() {
        super.initViews();
        password = getIntent().getStringExtra("password");
        oldPassword=getIntent().getStringExtra("oldPassWord");
        isChangePassword = getIntent().getBooleanExtra("isChangePassword", false);
        tvPasswordTittle.setText("确认密码");
        pvPassworView.setTextCompleteListener(new PasswordView.OnTextCompleteListener() {
            @Override
            public void OnTextComplete(boolean originFinish, boolean textEquals, String password) {


                // When textEquals is true, the typed value equals the first entry, so either one
                // could serve as the new password. isChangePassword chooses between opening the
                // mode and changing its password.
                if (originFinish && textEquals) {
                    if (!isChangePassword) {
                        openYongMode(password);
                    } else {
                        changePassword(password);
                    }
                } else if (originFinish && !textEquals) {
                    showToast("两次密码不一致，请重新输入");
                    // Clearing is posted to the UI thread 100 ms later instead of running inside
                    // this callback; tvFindPassword only supplies the handler.
                    tvFindPassword.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pvPassworView.getText().delete(0, pvPassworView.getText().length());
                        }
                    },100);

                }
            }
        });

        // Without the extra, no original text is set, and the match result depends on
        // PasswordView's own default.
        if (password != null) {
            pvPassworView.setOriginalText(password);
        }
        showKeyboardDelayed(pvPassworView);
    }

    @Override
    protected CharSequence getTitleText() {
        return "确认密码";
    }

    private void openYongMode(final String password) {
        new YongModeOpen(this, password, new TaskListenerAdapter() {

            @Override
            public void onTaskComplete(TaskListener task, Object result, Exception error) {
                handleChangeResult(task, (HttpResult) result, error);
            }

            public void handleChangeResult(TaskListener<HttpResult> task, HttpResult result, Exception error) {

                if (result != null && result.isSuccess()) {
                    //开启青少年模式

                    YoungModeUtils.enterYoungMode();
                    ToastUtil.show(ConfirmPasswordActivity.this, "青少年模式已开启");
                    // Posted on the default EventBus; only subscribers already registered at this
                    // point receive it.
                    EventBus.getDefault().post(new YongModeOpenedEvent());
                    finish();

                } else {
                    // A null result, or one without a message, leaves the screen unchanged. The
                    // close page shows a network error in the same case.
                    if (result != null && result.getMessage() != null) {
                        showToast(result.getMessage());
                        pvPassworView.setText("");
                    }
                }

            }
        }, HttpResult.class).execute();
    }

    private void changePassword(final String password) {
        new YongModePassworChange(this, oldPassword, password, new TaskListenerAdapter() {

            @Override
            public void onTaskComplete(TaskListener task, Object result, Exception error) {
                handleChangeResult(task, (HttpResult) result, error);
            }

            public void handleChangeResult(TaskListener<HttpResult> task, HttpResult result, Exception error) {

                if (result != null && result.isSuccess()) {
                    ToastUtil.show(ConfirmPasswordActivity.this,"密码修改成功");
                    ConfirmPasswordActivity.this.finish();
                } else {
                    if (result != null && result.getMessage() != null) {
                        showToast(result.getMessage());
                        pvPassworView.setText("");
                    }
                }

            }
        }, HttpResult.class).execute();

    }
}
