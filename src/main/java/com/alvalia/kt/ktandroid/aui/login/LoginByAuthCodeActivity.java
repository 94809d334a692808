/*
 * Signs a user in with a phone number and an SMS code. Requesting a code is handed to
 * VerifyCodeActivity, and only when that screen reports success through onActivityResult does the
 * countdown on the request button start. The login button checks the number for the chosen region
 * and that a code was entered, then runs LoginByAuthCodeTask. On success the token is stored, the
 * profile is fetched with UserInfoTask and saved, login events are posted on EventBus, and the
 * activity finishes. The nationCode of countryCodeHelper is shared by the code request, the phone
 * check and the login task, so the helper must be created in setupViews before any click is
 * handled.
 */
package com.alvalia.kt.ktandroid.aui.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alvalia.ds.sdtrace.event.SensorsEventTracker;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.register.SetLoginPasswordActivity;
import com.alvalia.kt.ktandroid.aui.verifycode.VerifyCodeActivity;
import com.alvalia.kt.ktandroid.base.activity.BaseActivity;
import com.alvalia.kt.ktandroid.eventbean.LoginEvent;
import com.alvalia.kt.ktandroid.eventbean.LoginSuccessEvent;
import com.alvalia.kt.ktandroid.helper.CountryCodeHelper;
import com.alvalia.kt.ktandroid.helper.InputHelper;
import com.alvalia.kt.ktandroid.helper.LoginHelper;
import com.alvalia.kt.ktandroid.helper.StringUtils;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.helper.SmsCodeCountdown;
import com.alvalia.kt.ktandroid.task.login.LoginByAuthCodeTask;
import com.alvalia.kt.ktandroid.task.login.WxInfoBean;
import com.alvalia.kt.ktandroid.task.login.WxLoginResult;
import com.alvalia.kt.ktandroid.task.userinfo.CommonUserInfo;
import com.alvalia.kt.ktandroid.task.userinfo.UserInfoResult;
import com.alvalia.kt.ktandroid.task.userinfo.UserInfoTask;
import com.alvalia.kt.util.util.InputMethodUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.message.PushAgent;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements View.OnClickListener so that one onClick method serves all five clickable views; the
 * ButterKnife binding class forwards each of their clicks to it.
 */
public class LoginByAuthCodeActivity extends BaseActivity implements View.OnClickListener {


    /**
     * These fields are filled by ButterKnife.bind in onCreate and cleared again by the binding's
     * unbind, so they are null outside that window.
     */
    @BindView(R.id.iv_clear)
    ImageView ivClear;
    @BindView(R.id.et_phone_num)
    EditText etPhoneNum;
    @BindView(R.id.btn_obtain_code)
    Button btnObtainCode;
    @BindView(R.id.et_verify_code)
    EditText etVerifyCode;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.tv_phone_code)
    TextView tvPhoneCode;
    @BindView(R.id.rl_phone_code)
    RelativeLayout rlPhoneCode;
    @BindView(R.id.tv_login_by_password)
    TextView tvLoginByPassword;


    /**
     * Created in setupViews; its nationCode is read at the moment of each request, so a region
     * picked later applies to the next code request or login.
     */
    private CountryCodeHelper countryCodeHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views are bound after super.onCreate and before setupViews, because setupViews reads
        // tvPhoneCode and etPhoneNum and would otherwise meet null fields.
        ButterKnife.bind(this);
        setupViews();
    }

    /**
     * Starts the screen with no extras; the calling activity stays on the back stack unless it
     * finishes itself.
     */
    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, LoginByAuthCodeActivity.class));
    }

    private void setupViews() {
        countryCodeHelper = new CountryCodeHelper();
        countryCodeHelper.init(this, tvPhoneCode);
        etPhoneNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String editPhone = charSequence.toString();
                // INVISIBLE rather than GONE keeps the icon's space in the layout; typing "1"
                // shows it, and deleting that last character hides it again.
                ivClear.setVisibility(TextUtils.isEmpty(editPhone) ? View.INVISIBLE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        vHelper.attach(etPhoneNum);
    }


    @Override
    protected int getContentView() {
        return R.layout.activity_login_by_authcode;
    }

    @Override
    protected CharSequence getTitleText() {
        return null;
    }
    @Override
    @OnClick({R.id.iv_clear, R.id.btn_obtain_code, R.id.tv_login, R.id.tv_login_by_password, R.id.tv_phone_code})
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Each branch either returns early after its own tracking call or breaks to the single
        // trackViewOnClick at the end, so every click is tracked exactly once.
        switch (v.getId()) {
            case R.id.iv_clear:
                etPhoneNum.setText("");
                break;
            case R.id.btn_obtain_code:
                // The number is passed untrimmed along with the current nation code and is not
                // checked here; the countdown is not started on this click but in
                // onActivityResult.
                VerifyCodeActivity.verify(this, etPhoneNum.getText().toString(), countryCodeHelper.nationCode);
                InputMethodUtil.hideSoftInput(etVerifyCode);
                break;
            case R.id.tv_login:
                // Unlike the password screen, neither value is trimmed, so a code typed as "123456
                // " is sent with its trailing space.
                String phone = etPhoneNum.getText().toString();
                String code = etVerifyCode.getText().toString();
                // A failed region check ends the click before the code is looked at; the click is
                // tracked before returning.
                if (!StringUtils.checkPhoneByRegion(this, phone,countryCodeHelper.nationCode)) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (TextUtils.isEmpty(code)) {
                    ToastUtil.show(this, R.string.login_yzm_code_empty);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // The login runs asynchronously, so the analytics event on the next statement
                // fires as soon as the request starts, whether or not the login later succeeds.
                loginWithAuthCode(phone, code);

                SensorsEventTracker.trackLoginHomeMethodClick("手机验证码登录");
                break;
            case R.id.tv_login_by_password:
                LoginByPasswordActivity.launch(this);
                // Finishing here means the two login screens replace each other instead of piling
                // up on the back stack.
                finish();
                break;
            case R.id.tv_phone_code:
                InputHelper.getInstance().attach(etPhoneNum);
                countryCodeHelper.show();
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * The task receives the nation code, phone and code; the loading indicator is shown on start
     * and hidden both on completion and on cancel.
     */
    private void loginWithAuthCode(String phone, String code) {
        new LoginByAuthCodeTask(this, countryCodeHelper.nationCode,new TaskListener<WxLoginResult>() {
            @Override
            public void onTaskStart(TaskListener<WxLoginResult> taskListener) {
                vHelper.showLoading();
            }

            @Override
            public void onTaskComplete(TaskListener<WxLoginResult> taskListener, WxLoginResult result, Exception e) {
                handleLoginResult(taskListener,result,e);
            }

            // The exception argument is not read; a null result alone is reported as a connection
            // error, and a non-success or data-less result shows the server's message.
            public void handleLoginResult(TaskListener<WxLoginResult> taskListener, WxLoginResult result, Exception e) {
                vHelper.hideLoading();
                if (null == result) {
                    ToastUtil.show(LoginByAuthCodeActivity.this, "网络连接错误");
                    return;
                }
                if (!result.isSuccess() || result.data == null || result.data == null) {
                    ToastUtil.show(LoginByAuthCodeActivity.this, result.getMessage());
                    return;
                }

                //取消验证码登录倒计时
                SmsCodeCountdown.cancelCountdown();

                // Reaching this point means the login succeeded. Because the countdown is
                // cancelled only here, a failed login leaves the resend timer running.
                WxInfoBean loginBean = result.data;
                // The token is saved before getUserInfo is called, so it is already stored when
                // UserInfoTask starts.
                UserInfoUtil.setToken(result.token);
                LoginHelper.trackLoginResult(getActivity(),loginBean);
                getUserInfo(LoginByAuthCodeActivity.this, false, result);
                // Links the user id from the login response to the push registration id in
                // analytics.
                SensorsEventTracker.loginUser(result.data.userId, PushAgent.getInstance(LoginByAuthCodeActivity.this).getRegistrationId());
            }

            @Override
            public void onCancel() {
                vHelper.hideLoading();
            }





        }, WxLoginResult.class, phone, code).execute();
    }


    @Override
    protected void onSafeBack() {
        // Leaving through back stops the SMS countdown before the base class handles the back
        // action.
        SmsCodeCountdown.cancelCountdown();
        super.onSafeBack();
    }


    /**
     * A null activity makes this a no-op. loginResult is final so that the listener can read its
     * register flag once the profile arrives.
     */
    public void getUserInfo(Activity activity, Boolean needBindPhone, final WxLoginResult loginResult) {
        if (null == activity) {
            return;
        }

        UserInfoTask task = new UserInfoTask(activity, new TaskListener<UserInfoResult>() {
            @Override
            public void onTaskStart(TaskListener<UserInfoResult> taskListener) {
            }

            @Override
            public void onTaskComplete(TaskListener<UserInfoResult> taskListener, UserInfoResult result, Exception e) {
                // Any failed or incomplete profile response ends the flow without a message; the
                // loading indicator is already hidden, the token stays stored and the screen stays
                // open.
                if (!(null != result && result.isSuccess() && result.data != null && result.data.information != null)) {
                    return;
                }

                if (!(result.isSuccess() && result.data != null && result.data.information != null)) {
                    return;
                }

                CommonUserInfo infoBean = result.data.information;
                UserInfoUtil.saveUserInfo(infoBean);

                //进入青少年模式
                boolean isEnterYoungMode = LoginHelper.enterYoungMode(getActivity(),infoBean.userSettingMode);
                // When young mode is entered, no login events are posted and this screen is not
                // finished here.
                if(isEnterYoungMode){
                    return;
                }

                // LoginEvent(0) is posted before LoginSuccessEvent, so subscribers see the two
                // events in that order.
                EventBus.getDefault().post(new LoginEvent(0));

                EventBus.getDefault().post(new LoginSuccessEvent());
                // The register flag comes from the login response, not the profile. A new account
                // is sent to set a password, using the mobile and nation code read back from
                // UserInfoUtil after the profile was saved above.
                if (loginResult.data.register) {
                    SetLoginPasswordActivity.launch(LoginByAuthCodeActivity.this,false,false, UserInfoUtil.getMobile(), UserInfoUtil.getNationCode());
                }
                // Finishes the activity that was passed in, which is this screen in the only call
                // shown.
                activity.finish();
            }

            @Override
            public void onCancel() {
            }
        }, UserInfoResult.class);
        task.execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The countdown starts only for REQUEST_CODE with RESULT_SUCCESS. Any other result leaves
        // the button unchanged.
        if (requestCode == VerifyCodeActivity.REQUEST_CODE && resultCode == VerifyCodeActivity.RESULT_SUCCESS) {
            //开始验证码倒计时
            SmsCodeCountdown.startCountdown(btnObtainCode);
        }
    }
}
