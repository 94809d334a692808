/*
 * Handles the first step of changing the YongMode password: the user types the current password,
 * and the server checks it before the flow moves on. When the PasswordView reports completion,
 * validateOldPassword runs a PasswordValidatePassport task. On success it opens
 * FillInPasswordActivity with the verified password and isChange set to true, which hand both on
 * to ConfirmPasswordActivity for the actual change, and this page closes. On failure the user
 * stays here, and the base class's rejection handling shows the error.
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
import com.alvalia.kt.ktandroid.task.yongmode.PasswordValidatePassport;
import com.alvalia.kt.ktandroid.widget.PasswordView;

public class ChangePasswordActivity extends YMPasswordActivity {
    public static void launch(Context context) {
        Intent intent = new Intent(context, ChangePasswordActivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
        // context such as the Application.
        if (context instanceof Application) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Only this page makes these hint and link views visible; the other password pages leave
        // them as the layout sets them.
        tvFlag.setVisibility(View.VISIBLE);
        tvFlag.setText("请输入原密码");
        tvForgetPassword.setVisibility(View.VISIBLE);
        tvFindPassword.setVisibility(View.VISIBLE);
        pvPassworView.setTextCompleteListener(new PasswordView.OnTextCompleteListener() {
            @Override
            public void OnTextComplete(boolean originFinish, boolean textEquals, String password) {
                // Only originFinish is checked here; this page sets no original text, so
                // textEquals is ignored.
                if (originFinish) {
                    validateOldPassword(password);
                }
            }
        });
        showKeyboardDelayed(pvPassworView);
    }

    @Override
    protected CharSequence getTitleText() {
        return "修改密码";
    }

    private void validateOldPassword(final String password) {
        new PasswordValidatePassport(this,
                password, new TaskListenerAdapter() {

            @Override
            public void onTaskComplete(TaskListener task, Object result, Exception error) {
                handleChangeResult(task, (HttpResult) result, error);
            }

            public void handleChangeResult(TaskListener<HttpResult> task, HttpResult result, Exception error) {

                // A null result and an unsuccessful one both go to onPasswordRejected. On success
                // the verified password becomes oldPassword for the next pages. finishPage then
                // removes this page, so Back from the next step skips it.
                if (result != null && result.isSuccess()) {
                    FillInPasswordActivity.launch(ChangePasswordActivity.this,password,true);
                    finishPage();
                } else {
                    onPasswordRejected(result);
                }

            }
        }, HttpResult.class).execute();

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
