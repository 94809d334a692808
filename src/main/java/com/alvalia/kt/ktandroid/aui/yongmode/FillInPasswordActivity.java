/*
 * Takes the first entry of a new YongMode password. When the PasswordView completes, it passes the
 * value to ConfirmPasswordActivity with the old password and isChange flag it received. This page
 * then closes, so Back skips it, and it also pauses any playing audio when it opens.
 */
package com.alvalia.kt.ktandroid.aui.yongmode;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.alvalia.kt.ktandroid.music.controller.PlayerController;
import com.alvalia.kt.ktandroid.widget.PasswordView;

public class FillInPasswordActivity extends YMPasswordActivity {
    /**
     * True on the change path started by ChangePasswordActivity. A missing extra reads as false,
     * which makes ConfirmPasswordActivity open the mode instead.
     */
    private boolean isChange;
    private String oldPassword;

    public static void launch(Context context,String oldPassword,boolean isChange) {
        Intent intent = new Intent(context, FillInPasswordActivity.class);
        if (context instanceof Application) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("isChange", isChange);
        intent.putExtra("oldPassWord", oldPassword);
        context.startActivity(intent);
    }

    @Override
    protected void initViews() {
        super.initViews();
        isChange = getIntent().getBooleanExtra("isChange", false);
        oldPassword=getIntent().getStringExtra("oldPassWord");
        tvPasswordTittle.setText("输入密码");
        pvPassworView.setTextCompleteListener(new PasswordView.OnTextCompleteListener() {
            @Override
            public void OnTextComplete(boolean originFinish, boolean textEquals, String password) {

                if (originFinish) {
                    // No check happens here; the value is compared only after
                    // ConfirmPasswordActivity sets it as the original text.
                    ConfirmPasswordActivity.launch(FillInPasswordActivity.this, password,oldPassword, isChange);
                    finishPage();
                }
            }
        });
        showKeyboardDelayed(pvPassworView);
        hideToast();
    }

    @Override
    protected CharSequence getTitleText() {
        return "设置密码";
    }

    //暂停正在播放的音频
    private void hideToast() {
        if (PlayerController.isPlaying()) {
            PlayerController.pause();
        }
    }
}
