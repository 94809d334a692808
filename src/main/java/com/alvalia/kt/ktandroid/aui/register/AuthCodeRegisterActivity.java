/*
 * Final step of the phone sign-in and sign-up flows: it shows the phone number, takes the SMS code
 * typed into the code widget, and then either logs in with that code or verifies it and moves on
 * to setting a password. The intent extras read in onCreate pick the branch: a registered number
 * not reached from the forgotten-password screen logs in directly, and every other case verifies
 * the code and passes the same flags on to SetLoginPasswordActivity. The resend button is driven
 * by the shared SmsCodeCountdown. The countdown starts when the views are built and again after
 * each successful resend, and it is cancelled on successful login and in onDestroy.
 */
package com.alvalia.kt.ktandroid.aui.register;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alvalia.ds.sdtrace.event.EventReporter;
import com.alvalia.ds.sdtrace.event.SensorsEventTracker;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.main.MainActivity;
import com.alvalia.kt.ktandroid.base.activity.BaseActivity;
import com.alvalia.kt.ktandroid.eventbean.LoginEvent;
import com.alvalia.kt.ktandroid.helper.SmsCodeCountdown;
import com.alvalia.kt.ktandroid.helper.StringUtils;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.task.login.LoginByAuthCodeTask;
import com.alvalia.kt.ktandroid.task.login.WxInfoBean;
import com.alvalia.kt.ktandroid.task.login.WxLoginResult;
import com.alvalia.kt.ktandroid.task.sendsms.SendSMSResult;
import com.alvalia.kt.ktandroid.task.sendsms.SendSMSTask;
import com.alvalia.kt.ktandroid.task.verifyverificationcode.VerifyVerificationCodeResult;
import com.alvalia.kt.ktandroid.task.verifyverificationcode.VerifyVerificationCodeTask;
import com.alvalia.kt.ktandroid.widget.InputAuthCodeView;
import com.umeng.message.PushAgent;

import org.greenrobot.eventbus.EventBus;

/**
 * 手机短信验证Activity
 *
 */
public class AuthCodeRegisterActivity extends BaseActivity implements View.OnClickListener, InputAuthCodeView.InputCodeListener  {

    /**
     * Intent extra keys that launch writes and onCreate reads back. Callers should start this
     * screen through launch so the keys and value types match.
     */
    public static final String IS_FROM_FORGET_PWD = "isFromForgetPwd";
    public static final String IS_REGISTER = "isAlreadyRegistered";
    public static final String PHONE_NUMBER = "phoneNumber";
    public static final String NATION_CODE = "nationCode";

    /**
     * Together with fromForgetPwd this picks the branch in goInputEnd: only registered true with
     * fromForgetPwd false leads to a direct login.
     */
    private boolean registered;//区分是注册还是登录
    private boolean fromForgetPwd;//区分是是忘记密码
    private String phoneNumber;//手机号码

    /**
     * Country code passed to every task and to the phone format check. onCreate overwrites this
     * default with whatever the NATION_CODE extra holds.
     */
    private String nationCode = "86";
    private TextView stateView;
    private TextView phoneNumberView;
    private InputAuthCodeView authCodeView;
    private Button obtainCodeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing boolean extra reads as false, so a bare intent is treated as a new
        // registration that is not from the forgotten-password screen.
        registered = getIntent().getBooleanExtra(IS_REGISTER, false);//区分是注册还是登录
        fromForgetPwd = getIntent().getBooleanExtra(IS_FROM_FORGET_PWD, false);//区分是否来自忘记密码
        phoneNumber = getIntent().getStringExtra(PHONE_NUMBER);//手机号码
        nationCode = getIntent().getStringExtra(NATION_CODE);
        initViews();
    }

    private void initViews(){
        stateView = findViewById(R.id.tv_show_state);
        phoneNumberView = findViewById(R.id.tv_phone_number);
        obtainCodeButton = findViewById(R.id.btn_obtain_code);
        obtainCodeButton.setOnClickListener(this);
        authCodeView = findViewById(R.id.input_auth_code);
        // The keyboard opens at once, and this activity listens for the finished code through
        // goInputEnd.
        authCodeView.showkeyboard(this);
        authCodeView.setInputCodeListener(this);
        // Starts the shared resend countdown on the obtain-code button as soon as the page opens,
        // before any resend has been tapped.
        SmsCodeCountdown.startCountdown(obtainCodeButton);
        phoneNumberView.setText(phoneNumber);
        // The state label is shown only for an already registered number; INVISIBLE keeps its
        // space in the layout.
        stateView.setVisibility(registered ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    protected CharSequence getTitleText() {
        return "";
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_register_auth_code;
    }



    @Override
    public void onClick(View v) {
        // Only the obtain-code button is wired to this listener, and it resends to the number
        // received from the intent.
        switch (v.getId()) {
            case R.id.btn_obtain_code:
                requestValidCode(phoneNumber);
                break;
            default:
                break;
        }
    }

    /**
     * InputAuthCodeView calls this with the entered code. The stored number is checked against the
     * country code first, and nothing is sent if the check fails. Example: registered=true and
     * fromForgetPwd=false logs in; registered=true and fromForgetPwd=true verifies;
     * registered=false verifies whatever fromForgetPwd is.
     */
    @Override
    public void goInputEnd(String inputString) {
        if(StringUtils.checkPhoneByRegion(this, phoneNumber, nationCode)){
            if (!fromForgetPwd && registered) {//登录
                loginByAuthCode(inputString);
            } else {//注册和忘记密码
                verifyAuthCode(inputString);
            }
        }
    }


    /**
     * 验证码登录
     *
     * @param authCode
     */
    private void loginByAuthCode(String authCode) {
        // Sends the country code, phone number and code. The loading indicator is shown on start
        // and hidden on completion or cancel, so it never stays up.
        new LoginByAuthCodeTask(this, nationCode, new TaskListener<WxLoginResult>() {
            @Override
            public void onTaskStart(TaskListener listener) {
                vHelper.showLoading();
            }

            @Override
            public void onTaskComplete(TaskListener<WxLoginResult> taskListener, WxLoginResult wxLoginResult, Exception e) {
                vHelper.hideLoading();
                // A null result is treated as a network failure, and the user stays on the page to
                // retry.
                if (wxLoginResult == null) {
                    ToastUtil.show(AuthCodeRegisterActivity.this, "网络连接错误");
                    return;
                }
                if (wxLoginResult.isSuccess() && wxLoginResult.data != null && wxLoginResult.data != null) {
                    // Stops the countdown before leaving, because this path ends with finish().
                    SmsCodeCountdown.cancelCountdown();
                    WxInfoBean wxInfoBean = wxLoginResult.data;
                    // The token and profile fields are stored before LoginEvent is posted and
                    // MainActivity is started, so both happen with the new session already saved.
                    UserInfoUtil.setToken(wxLoginResult.token);
                    UserInfoUtil.setAvatar(wxInfoBean.avatar);
                    UserInfoUtil.setNickName(wxInfoBean.nickName);
                    UserInfoUtil.setMobile(wxInfoBean.mobile);
                    UserInfoUtil.setSex(wxInfoBean.sex);
                    UserInfoUtil.setBirthday(wxInfoBean.birthday);
                    UserInfoUtil.setSignature(wxInfoBean.signature);
                    UserInfoUtil.setUid(wxInfoBean.userId);
                    EventBus.getDefault().post(new LoginEvent(0));
                    // NEW_TASK together with CLEAR_TASK empties the back stack, so pressing back
                    // from MainActivity cannot return to the login or registration screens.
                    startActivity(new Intent(AuthCodeRegisterActivity.this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                    overridePendingTransition(R.anim.anim_main_activity_enter,R.anim.anim_main_activity_exit);
                    ToastUtil.show(AuthCodeRegisterActivity.this, "登录成功");
                    //统计登录渠道
                    EventReporter.getInstance(AuthCodeRegisterActivity.this).saveLoginRecordEvent("1");

                    String umengToken;
                    // The push registration id is sent along with the user id to the tracker.
                    PushAgent mPushAgent = PushAgent.getInstance(AuthCodeRegisterActivity.this);
                    umengToken = mPushAgent.getRegistrationId();
                    SensorsEventTracker.loginUser(wxInfoBean.userId, umengToken);
                    finish();
                } else {
                    // On failure the server message is shown and the entered code stays available
                    // for another try.
                    ToastUtil.show(AuthCodeRegisterActivity.this, wxLoginResult.getMessage());
                }
            }

            @Override
            public void onCancel() {
                vHelper.hideLoading();
            }
        }, WxLoginResult.class, phoneNumber, authCode).execute();

    }

    /**
     * 验证验证码
     *
     * @param authCode
     */
    private void verifyAuthCode(String authCode) {
        // On success this opens the password screen with the same flags, phone and country code.
        // This activity is not finished, so it stays on the back stack.
        new VerifyVerificationCodeTask(this, nationCode, new TaskListener<VerifyVerificationCodeResult>() {

            @Override
            public void onTaskStart(TaskListener listener) {
                vHelper.showLoading();
            }

            @Override
            public void onTaskComplete(TaskListener<VerifyVerificationCodeResult> taskListener, VerifyVerificationCodeResult result, Exception e) {
                vHelper.hideLoading();
                if (result != null) {
                    if (result.isSuccess()) {
                        SetLoginPasswordActivity.launch(AuthCodeRegisterActivity.this, registered, fromForgetPwd, phoneNumber, nationCode);
                    } else {
                        vHelper.showMessage(result.getMessage());
                    }
                } else {
                    // A null result means no response was parsed, so a generic network error is
                    // shown.
                    vHelper.showMessage(getString(R.string.network_error_tips));
                }
            }

            @Override
            public void onCancel() {
                vHelper.hideLoading();
            }
        }, VerifyVerificationCodeResult.class, phoneNumber, authCode).execute();
    }

    /**
     * 发送手机短信
     *
     * @param phoneNumber
     */

    public void requestValidCode(final String phoneNumber) {
        // Only a number that passes the region check is sent. onTaskStart below is empty, so no
        // loading indicator appears while the SMS request runs.
        if(StringUtils.checkPhoneByRegion(this, phoneNumber, nationCode)){
            new SendSMSTask(this, nationCode, new TaskListener<SendSMSResult>() {
                @Override
                public void onTaskComplete(TaskListener<SendSMSResult> taskListener, SendSMSResult smsResult, Exception e) {
                    vHelper.hideLoading();
                    if (smsResult == null) {
                        ToastUtil.show(AuthCodeRegisterActivity.this, getString(R.string.network_error_tips));
                        return;
                    }
                    if (smsResult.isSuccess()) {
                        // The countdown restarts only after the server accepts the resend.
                        SmsCodeCountdown.startCountdown(obtainCodeButton);
                    } else {
                        ToastUtil.show(AuthCodeRegisterActivity.this, smsResult.getMessage());
                    }
                }

                @Override
                public void onCancel() {
                    vHelper.hideLoading();
                }

                @Override
                public void onTaskStart(TaskListener listener) {
                }
            }, SendSMSResult.class, phoneNumber).execute();
        }
    }

    /**
     * 启动短信验证码页面
     */
    public static void launch(Activity activity, Boolean fromForgetPwd, Boolean isRegistered, String phoneNumber, String nationCode) {
        // Note the argument order: fromForgetPwd comes before isRegistered, and both are boxed
        // Booleans written as boolean extras.
        Intent intent = new Intent(activity, AuthCodeRegisterActivity.class);
        intent.putExtra(IS_FROM_FORGET_PWD, fromForgetPwd);
        intent.putExtra(IS_REGISTER, isRegistered);
        intent.putExtra(PHONE_NUMBER, phoneNumber);
        intent.putExtra(NATION_CODE, nationCode);
        activity.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown is reached through static calls, so it is cancelled here to stop it
        // running on this screen's button after the activity is destroyed.
        SmsCodeCountdown.cancelCountdown();
    }

}
