/*
 * Signs a user in with a phone number and a password, and also offers WeChat login, a switch to
 * SMS code login, a forgotten-password screen and a show/hide password toggle. Views are found by
 * hand in setupViews, and every click goes to onClick. Login trims both inputs, checks the number
 * for the chosen region and the password length, and then runs LoginByPasswordTask. On success the
 * token is stored, the profile is fetched with UserInfoTask and saved, login events are posted, a
 * success toast is shown and the screen finishes. The passwordVisible field is the only state the
 * toggle keeps between clicks.
 */
package com.alvalia.kt.ktandroid.aui.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvalia.ds.sdtrace.event.SensorsEventTracker;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.main.MainActivity;
import com.alvalia.kt.ktandroid.aui.register.FindPasswordActivity;
import com.alvalia.kt.ktandroid.base.activity.BaseActivity;
import com.alvalia.kt.ktandroid.eventbean.LoginEvent;
import com.alvalia.kt.ktandroid.eventbean.LoginSuccessEvent;
import com.alvalia.kt.ktandroid.helper.CountryCodeHelper;
import com.alvalia.kt.ktandroid.helper.InputHelper;
import com.alvalia.kt.ktandroid.helper.LoginHelper;
import com.alvalia.kt.ktandroid.helper.StringUtils;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.helper.WeChatApi;
import com.alvalia.kt.ktandroid.task.login.LoginByPasswordTask;
import com.alvalia.kt.ktandroid.task.login.LoginPortResult;
import com.alvalia.kt.ktandroid.task.login.WxInfoBean;
import com.alvalia.kt.ktandroid.task.userinfo.CommonUserInfo;
import com.alvalia.kt.ktandroid.task.userinfo.UserInfoResult;
import com.alvalia.kt.ktandroid.task.userinfo.UserInfoTask;
import com.alvalia.kt.ktandroid.widget.SimpleTextWatcher;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.greenrobot.eventbus.EventBus;

/**
 * @Desc 密码登录页
 */
public class LoginByPasswordActivity extends BaseActivity implements View.OnClickListener {
    /**
     * All view fields and the helper are assigned in setupViews and are null before onCreate runs
     * it.
     */
    private EditText phoneEdit;
    private ImageView clearIv;
    private TextView phoneCodeView;
    private CountryCodeHelper countryCodeHelper;
    private EditText passwordEdit;
    private ImageView pwdStateIv;

    /**
     * Starts false and is changed only by setPasswordVisible, which flips it on each call.
     */
    boolean passwordVisible = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews();
    }

    private void setupViews() {
        // The views are looked up by hand, so each id must exist in activity_login_by_password; a
        // missing one gives null and a NullPointerException on the listener calls below.
        phoneEdit = (EditText) findViewById(R.id.edit_new_phone);
        phoneCodeView = (TextView) findViewById(R.id.tv_phone_code);
        clearIv = (ImageView) findViewById(R.id.clear_iv);
        clearIv.setOnClickListener(this);
        phoneCodeView.setOnClickListener(this);
        // Views that need no field are wired directly to this activity's onClick.
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.iv_wx_login).setOnClickListener(this);
        findViewById(R.id.tv_login_by_authcode).setOnClickListener(this);
        findViewById(R.id.tv_forget_password).setOnClickListener(this);

        phoneEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void textChanged(Editable s) {
                String editPhone = s.toString();
                clearIv.setVisibility(TextUtils.isEmpty(editPhone) ? View.INVISIBLE : View.VISIBLE);
            }
        });
        passwordEdit = (EditText) findViewById(R.id.et_password);
        pwdStateIv = (ImageView) findViewById(R.id.iv_pwd_state);
        pwdStateIv.setOnClickListener(this);
        vHelper.attach(phoneEdit);

        // The helper is created after phoneCodeView has been found, since init receives that view.
        countryCodeHelper = new CountryCodeHelper();
        countryCodeHelper.init(this, phoneCodeView);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // As on the SMS screen, early returns track the click themselves and the other branches
        // reach the single tracking call at the end.
        switch (v.getId()) {
            case R.id.clear_iv:
                phoneEdit.setText("");
                break;
            case R.id.btn_login:
                // Both inputs are trimmed before checks, so "  abc1234  " is treated as the
                // 7-character password "abc1234".
                String phone = phoneEdit.getText().toString().trim();
                String password = passwordEdit.getText().toString().trim();
                if (!StringUtils.checkPhoneByRegion(this, phone,countryCodeHelper.nationCode)) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                // Length is measured after trimming: 5 characters are rejected, 6 and 16 are
                // accepted, 17 are rejected.
                if (password.length() < 6 || password.length() > 16) {
                    ToastUtil.show(this,"请输入6-16位密码");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                loginWithPassword(phone, password);
                // Fires when the request is sent, before its outcome is known.
                SensorsEventTracker.trackLoginHomeMethodClick("手机密码登录");

                break;
            case R.id.tv_forget_password:
                FindPasswordActivity.launch(this);
                break;
            case R.id.iv_wx_login:
                BaseApplication.Companion.setWxLoginType(1);
                WeChatApi.loginWeChat(this);
                break;
            case R.id.tv_login_by_authcode:
                LoginByAuthCodeActivity.launch(this);
                // Finishing swaps this screen for the SMS login screen instead of stacking both.
                finish();
                break;
            case R.id.tv_phone_code:
                InputHelper.getInstance().attach(phoneEdit);
                countryCodeHelper.show();
                break;
            case R.id.iv_pwd_state: {
                // The current state is passed in and flipped inside the method; execution then
                // reaches the default branch, which only breaks, and the click is tracked.
                setPasswordVisible(passwordVisible);
            }
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 切换密码是否可见，passwordVisible 为当前是否可见
     */
    private void setPasswordVisible(boolean passwordVisible) {
        // The argument is the state before the tap. true masks the text with
        // PasswordTransformationMethod, and false shows it in plain text. Starting from false, the
        // first tap shows the password and sets the field to true, and the second tap masks it
        // again.
        if (passwordVisible) {
            passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            pwdStateIv.setImageDrawable(getResources().getDrawable(R.drawable.icon_login_pwd_open));
        } else {
            passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            pwdStateIv.setImageDrawable(getResources().getDrawable(R.drawable.icon_login_pwd_close));
        }

        this.passwordVisible = !passwordVisible;
        // Puts the cursor back at the end of the text after the transformation method changes.
        passwordEdit.setSelection(passwordEdit.getText().length());
    }

    private void loginWithPassword(String phone, String password) {
        new LoginByPasswordTask(this,countryCodeHelper.nationCode, new TaskListener<LoginPortResult>() {
            @Override
            public void onTaskStart(TaskListener<LoginPortResult> taskListener) {
                vHelper.showLoading();
            }

            @Override
            public void onTaskComplete(TaskListener<LoginPortResult> taskListener, LoginPortResult result, Exception e) {
                handleLoginResult(taskListener,result,e);
            }

            // A null result is reported as a connection error and a failed or data-less result
            // shows the server's message. The token is stored before the profile request starts.
            public void handleLoginResult(TaskListener<LoginPortResult> taskListener, LoginPortResult result, Exception e) {
                vHelper.hideLoading();
                if (null == result) {
                    ToastUtil.show(LoginByPasswordActivity.this, "网络连接错误");
                    return;
                }

                if (!result.isSuccess() || result.data == null) {
                    ToastUtil.show(LoginByPasswordActivity.this, result.getMessage());
                    return;
                }
                WxInfoBean loginBean = result.data;
                UserInfoUtil.setToken(result.token);
                LoginHelper.trackLoginResult(getActivity(),loginBean);
                // needBindPhone is false on this path, so the profile step ends with only the
                // success toast and finish.
                getUserInfo(LoginByPasswordActivity.this, false);
            }

            @Override
            public void onCancel() {
                vHelper.hideLoading();
            }
        }, LoginPortResult.class, phone, password).execute();
    }

    /**
     * A null activity is ignored instead of starting the screen.
     */
    public static void launch(Activity activity) {
        if (null == activity) {
            return;
        }
        activity.startActivity(new Intent(activity, LoginByPasswordActivity.class));
    }

    /**
     * needBindPhone must not be null, because it is unboxed in the if below; a null activity
     * returns before any request is made.
     */
    public void getUserInfo(Activity activity, Boolean needBindPhone) {
        if (null == activity) {
            return;
        }

        UserInfoTask task = new UserInfoTask(activity, new TaskListener<UserInfoResult>() {
            @Override
            public void onTaskStart(TaskListener<UserInfoResult> taskListener) {
            }

            @Override
            public void onTaskComplete(TaskListener<UserInfoResult> taskListener, UserInfoResult result, Exception e) {
                // Any failed or incomplete profile response shows a message and returns. The
                // activity stays open and the token stays stored.
                if (null == result) {
                    ToastUtil.show(LoginByPasswordActivity.this, "网络连接错误");
                    return;
                }

                if (!(result.isSuccess() && result.data != null && result.data.information != null)) {
                    ToastUtil.show(LoginByPasswordActivity.this, result.getMessage());
                    return;
                }

                CommonUserInfo infoBean = result.data.information;
                UserInfoUtil.saveUserInfo(infoBean);

                //进入青少年模式
                boolean isEnterYoungMode = LoginHelper.enterYoungMode(getActivity(),infoBean.userSettingMode);
                // When young mode is entered, no events are posted and this screen is left open
                // here.
                if(isEnterYoungMode){
                    return;
                }

                EventBus.getDefault().post(new LoginEvent(0));

                EventBus.getDefault().post(new LoginSuccessEvent());
                // When binding is requested, an empty mobile opens BindPhoneActivity with 0, while
                // a present mobile opens MainActivity with a toast. Without binding, only the
                // toast is shown.
                if (needBindPhone) {
                    if (TextUtils.isEmpty(infoBean.mobile)) {
                        BindPhoneActivity.launch(LoginByPasswordActivity.this, 0);
                    } else {
                        MainActivity.launchWithAlphaAnim(LoginByPasswordActivity.this);
                        ToastUtil.show(LoginByPasswordActivity.this, "登录成功");
                    }
                } else {
                    ToastUtil.show(LoginByPasswordActivity.this, "登录成功");
                }
                // Finishes the activity passed in, which is this screen in the only call shown.
                activity.finish();
            }

            @Override
            public void onCancel() {
            }
        }, UserInfoResult.class);
        task.execute();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_login_by_password;
    }

    @Override
    protected CharSequence getTitleText() {
        return "";
    }
}
