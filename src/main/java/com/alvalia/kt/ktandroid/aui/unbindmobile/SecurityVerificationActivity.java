/*
 * Shows the user's currently bound number, masked, and on request sends a verification SMS to it.
 * The tap handler checks the stored mobile's format against the stored nation code before calling
 * sendVerificationCode. That method runs SendSMSTask and, on success, opens
 * ModificationBindMobileActivity in unbind mode with the same number and nation code. Failures
 * show either the server's message or a network error toast.
 */
package com.alvalia.kt.ktandroid.aui.unbindmobile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.helper.StringUtils;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.task.sendsms.SendSMSResult;
import com.alvalia.kt.ktandroid.task.sendsms.SendSMSTask;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class SecurityVerificationActivity extends UnbindPhoneBaseActivity {

    private TextView phoneText;

    @Override
    protected void onViewHelperCreate() {
        // Adds nothing beyond the parent's behaviour.
        super.onViewHelperCreate();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void sendVerificationCode() {
        // The number and nation code come from UserInfoUtil, not from any input on this screen.
        SendSMSTask task = new SendSMSTask(this, UserInfoUtil.getNationCode(), new TaskListener<SendSMSResult>() {
            @Override
            public void onTaskStart(TaskListener listener) {
                vHelper.showLoading();
            }

            @Override
            public void onTaskComplete(TaskListener<SendSMSResult> listener, SendSMSResult result, Exception exception) {
                handleSendResult(listener, result, exception);
            }

            public void  handleSendResult(TaskListener<SendSMSResult> listener, SendSMSResult result, Exception e) {
                // The loading indicator shown in onTaskStart is hidden before any outcome is
                // reported.
                vHelper.hideLoading();
                if (result == null) {
                    ToastUtil.show(SecurityVerificationActivity.this, getString(R.string.network_error_tips));
                } else {
                    if(result.isSuccess()){
                        // The code screen receives the stored nation code for verifying and
                        // resending.
                        ModificationBindMobileActivity.launch(SecurityVerificationActivity.this, UserInfoUtil.getMobile(), ModificationBindMobileActivity.TYPE_UN_BIND_PHONE, UserInfoUtil.getNationCode());
                    }else{
                        ToastUtil.show(SecurityVerificationActivity.this, result.getMessage());
                    }
                }
            }

            @Override
            public void onCancel() {
                vHelper.hideLoading();
            }
        }, SendSMSResult.class, UserInfoUtil.getMobile());
        task.execute();
    }

    private void initViews() {
        phoneText = (TextView) findViewById(R.id.format_phone_tv);
        String maskPhoneInfo = StringUtils.maskPhoneNumber(this, UserInfoUtil.getMobile(), true);
        phoneText.setText(maskPhoneInfo);
        // The lambda sends clicks to onSendClick, which both validates the number and records the
        // click for analytics.
        findViewById(R.id.btn_send_verification_code).setOnClickListener(view -> onSendClick(view));
    }
    @SensorsDataInstrumented
    private void onSendClick(View view) {
        // If the stored number fails the format check, no SMS is sent, but the click is still
        // tracked.
        boolean phoneFormatValid = StringUtils.checkPhoneByRegion(
                SecurityVerificationActivity.this, UserInfoUtil.getMobile(), UserInfoUtil.getNationCode());
        if (phoneFormatValid) {
            sendVerificationCode();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, SecurityVerificationActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_security_verification;
    }

    @Override
    protected CharSequence getTitleText() {
        // The screen title, meaning "security verification".
        return "安全验证";
    }
}
