/*
 * Serves as the base screen for the YongMode password pages. onCreate binds the layout's views and
 * then calls initViews, which subclasses override, calling super first, to attach their
 * PasswordView listener and open the keyboard. Errors appear in a toast view inside the layout:
 * its alpha fades in, a restartable timer holds it, and it fades out. onPasswordRejected wraps
 * this for failed checks.
 */
package com.alvalia.kt.ktandroid.aui.yongmode;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.base.activity.BaseActivity;
import com.alvalia.kt.ktandroid.widget.PasswordView;
import com.alvalia.kt.ktandroid.widget.SDTextView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class YMPasswordActivity extends BaseActivity {

    @BindView(R.id.tv_password_tittle)
    TextView tvPasswordTittle;
    @BindView(R.id.tv_flag)
    TextView tvFlag;
    @BindView(R.id.tv_flag1)
    TextView tvFlag1;
    @BindView(R.id.pv_forget_password)
    PasswordView pvPassworView;
    @BindView(R.id.tv_find_password)
    TextView tvFindPassword;
    @BindView(R.id.tv_forget_password)
    TextView tvForgetPassword;
    @BindView(R.id.sd_toash)
    SDTextView sdToash;

    @Override
    protected int getContentView() {
        return R.layout.activity_password;
    }

    @Override
    protected CharSequence getTitleText() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // initViews must run after binding because every override reads the bound view fields.
        initViews();
    }

    protected void initViews() {
        pvPassworView.setBlankNum(4);
        // Taps call onPasswordViewClicked, which reopens the keyboard and records the click.
        pvPassworView.setOnClickListener(v -> {
            onPasswordViewClicked(v);
        });
    }

    protected void showKeyboardDelayed(final EditText editText) {
        // Deferred 100 ms on the UI thread, so the request runs after onCreate has returned rather
        // than while the screen is still being created.
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                showKeyboard(editText);
            }
        }, 100);
    }

    protected void showKeyboard(final EditText editText) {
        // Focus is forced first, since showSoftInput acts on the focused view.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();

        final InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }

    protected void finishPage() {
        finish();
    }

    /**
     * The most recently started fade; a new fade replaces this reference without stopping the
     * previous one.
     */
    ObjectAnimator toastAnimator;

    protected void showToast(String toast) {

        //修改toast内容
        sdToash.setText(toast);
        // An alpha of exactly 1 means the toast is fully shown, so only the text and the hide
        // countdown are refreshed. Any other alpha, including mid-fade, starts a 500 ms fade-in
        // from 0. Example: a message at 0 s is fully shown by 0.5 s and fades out from 2.5 s to
        // 3.0 s. A second message at 1 s replaces the text and moves the fade-out to 3.0 s.
        if (sdToash.getAlpha() == 1) {
            scheduleHideToast();
        } else {
            //弹出
            AppLogger.logDebug("YMPasswordActivity", "重新开启");
            toastAnimator = ObjectAnimator.ofFloat(sdToash, "alpha", 0, 1);
            toastAnimator.setDuration(500);
            toastAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    scheduleHideToast();
                }
            });
            toastAnimator.start();

        }
    }

    /**
     * A rejected password: shows the server's message, or a generic one when there is none, and
     * clears the field for another try.
     */
    protected void onPasswordRejected(HttpResult result) {
        showToast(result != null && result.getMessage() != null ? result.getMessage() : "验证失败，请重试");
        pvPassworView.setText("");
    }

    private void hideToast() {
        toastAnimator = ObjectAnimator.ofFloat(sdToash, "alpha", 1, 0);
        toastAnimator.setDuration(500);
        toastAnimator.start();
    }

    /**
     * Pending countdown to the fade-out, shared by every showToast call.
     */
    private CountDownTimer hideTimer;

    private void scheduleHideToast() {
        // Cancelling the old countdown leaves only the latest message's two seconds in force.
        if (hideTimer != null) {
            hideTimer.cancel();
        }
        // Only onFinish matters; the one-second ticks do nothing.
        hideTimer = new CountDownTimer(2000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                hideToast();
            }
        };
        hideTimer.start();
    }

    @SensorsDataInstrumented
    protected void onPasswordViewClicked(View v) {
        showKeyboard(pvPassworView);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
