/*
 * Lets a user set a login password, then signs them in with it. onCreate reads the phone number,
 * nation code and flow flags from the intent and derives registerType. A valid password is sent
 * with SetPasswordTask, and only after that succeeds is the same password used for
 * LoginByPasswordTask. A successful login stores the profile in UserInfoUtil, reports analytics
 * events, posts a LoginEvent, opens MainActivity and closes this screen. The static launch method
 * builds the intent with the extra keys that onCreate reads back.
 */
package com.alvalia.kt.ktandroid.aui.register;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.alvalia.ds.sdtrace.event.EventReporter;
import com.alvalia.ds.sdtrace.event.SensorsEventTracker;
import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.main.MainActivity;
import com.alvalia.kt.ktandroid.base.activity.BaseActivity;
import com.alvalia.kt.ktandroid.eventbean.LoginEvent;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.task.login.LoginByPasswordTask;
import com.alvalia.kt.ktandroid.task.login.LoginPortResult;
import com.alvalia.kt.ktandroid.task.login.SetPasswordTask;
import com.alvalia.kt.ktandroid.task.login.WxInfoBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.message.PushAgent;

import org.greenrobot.eventbus.EventBus;

public class SetLoginPasswordActivity extends BaseActivity implements View.OnClickListener {

    private EditText passwordField;

    private ImageView passwordToggle;

    private boolean isRegister;

    private String phoneNumber;

    /**
     * Whether the password text is shown in plain form; it starts false, so the first tap on the
     * toggle reveals the text.
     */
    boolean passwordVisible = false;

    private boolean isFromForgetPwd;
    public static final String IS_REGISTER = "isRegister";

    public static final String PHONE_NUMBER = "phoneNumber";

    public static final String IS_FROM_FORGET_PWD = "isFromForgetPwd";

    public static final String NATION_CODE = "nationCode";

    private String registerType;

    /**
     * Replaced in onCreate by the NATION_CODE extra, and sent with both the set-password and the
     * login request.
     */
    private String nationCode = "86";

    @Override
    protected int getContentView() {
        return R.layout.activity_set_login_password;
    }

    @Override
    protected CharSequence getTitleText() {
        return "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing boolean extra reads as false, so a bare intent is treated as a password reset
        // rather than a registration.
        isRegister = getIntent().getBooleanExtra(IS_REGISTER, false);
        phoneNumber = getIntent().getStringExtra(PHONE_NUMBER);
        isFromForgetPwd = getIntent().getBooleanExtra(IS_FROM_FORGET_PWD,false);
        nationCode = getIntent().getStringExtra(NATION_CODE);
        // "2" when registering, "1" otherwise
        this.registerType = isRegister ? "2" : "1";
        initViews();
    }

    private void initViews() {
        passwordField = findViewById(R.id.et_password);
        findViewById(R.id.btn_complete).setOnClickListener(this);
        passwordToggle = findViewById(R.id.iv_pwd_state);
        passwordToggle.setOnClickListener(this);
        // Opens the soft keyboard on the password field as soon as the screen is built.
        vHelper.showSoftInput(passwordField);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_complete:
                vHelper.hideSoftInput();
                // Trimming means outer spaces do not count: " abc12 " becomes "abc12", length 5,
                // and is rejected.
                String password = passwordField.getText().toString().trim();
                // Both bounds are inclusive: lengths 6 and 16 are accepted, 5 and 17 show the 6-16
                // character prompt and send nothing.
                if (password.length() < 6 || password.length() > 16) {
                    ToastUtil.show(this, "请输入6-16位密码");
                    break;
                } else {
                    submitPassword(password);
                }
                break;
            case R.id.iv_pwd_state:
                // Passes the current state; the method flips the field itself.
                togglePasswordVisibility(passwordVisible);
                break;
        }
        // Runs after the switch for every click, including a rejected password, because the breaks
        // only leave the switch.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    /**
     * When the text is visible it is masked and the open-eye icon is shown; otherwise it is
     * revealed and the closed-eye icon is shown. The stored flag is then set to the opposite of
     * the state passed in.
     */
    private void togglePasswordVisibility(boolean passwordVisible1) {
        if (passwordVisible1) {
            passwordField.setTransformationMethod(PasswordTransformationMethod.getInstance());
            passwordToggle.setImageDrawable(getResources().getDrawable(R.drawable.icon_login_pwd_open));
        } else {
            passwordField.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            passwordToggle.setImageDrawable(getResources().getDrawable(R.drawable.icon_login_pwd_close));
        }
        this.passwordVisible = !passwordVisible1;
        // Puts the cursor back at the end of the text after the transformation method is swapped.
        passwordField.setSelection(passwordField.getText().length());
    }


    /**
     * The password is captured by the listener so the login step can reuse it once the server
     * accepts it. The loading indicator shown on start is hidden on completion or cancel.
     */
    private void submitPassword(final String password) {
        SetPasswordTask setPasswordTask = new SetPasswordTask(this, new TaskListener<HttpResult>() {
            @Override
            public void onTaskStart(TaskListener<HttpResult> task) {
                vHelper.showLoading();
            }

            @Override
            public void onTaskComplete(TaskListener<HttpResult> task, HttpResult result, Exception e) {
                handleSetPasswordResult(task, result, e, password);
            }

            @Override
            public void onCancel() {
                vHelper.hideLoading();
            }
        }, HttpResult.class, registerType, phoneNumber, password,nationCode);
        setPasswordTask.execute();
    }

    /**
     * There are three outcomes: a success result starts the login, a failed result shows the
     * server message, and a null result shows the network error string.
     */
    private void handleSetPasswordResult(TaskListener<HttpResult> task, HttpResult result, Exception e, String password) {
        vHelper.hideLoading();
        if (result != null) {
            if (result.isSuccess()) {
                loginWithPassword(password);
            } else {
                vHelper.showToast(result.getMessage());
            }
        } else {
            vHelper.showToast(getString(R.string.network_error_tips));
        }
    }

    /**
     * Sends the same phone number, nation code and password. No loading indicator is shown for
     * this request; handleLoginResult hides any that is still showing.
     */
    private void loginWithPassword(final String password) {
        LoginByPasswordTask loginByPasswordTask = new LoginByPasswordTask(this,nationCode, new TaskListener<LoginPortResult>() {
            @Override
            public void onTaskStart(TaskListener<LoginPortResult> task) {

            }

            @Override
            public void onTaskComplete(TaskListener<LoginPortResult> task, LoginPortResult result, Exception e) {
                handleLoginResult(task, result, e);
            }

            @Override
            public void onCancel() {
                vHelper.hideLoading();
            }
        }, LoginPortResult.class, phoneNumber, password);
        loginByPasswordTask.execute();
    }

    private void handleLoginResult(TaskListener<LoginPortResult> task, final LoginPortResult result, Exception e) {
        vHelper.hideLoading();
        if (result == null) {
            ToastUtil.show(this, "网络连接错误");
        } else {
            // Both success and a non-null data object are needed; a success without data falls
            // through and only shows the message.
            if (result.isSuccess() && result.data != null) {
                WxInfoBean wxInfoBean = result.data;
                // The token comes from the result itself, and the profile fields come from its
                // data object.
                UserInfoUtil.setToken(result.token);
                UserInfoUtil.setAvatar(wxInfoBean.avatar);
                UserInfoUtil.setNickName(wxInfoBean.nickName);
                UserInfoUtil.setMobile(wxInfoBean.mobile);
                UserInfoUtil.setSex(wxInfoBean.sex);
                UserInfoUtil.setBirthday(wxInfoBean.birthday);
                UserInfoUtil.setSignature(wxInfoBean.signature);
                UserInfoUtil.setUid(wxInfoBean.userId);
                // The registration flow records a register event with the user id plus login
                // record "2", while the forgot-password flow records only login record "1".
                if (!isFromForgetPwd) {
                    EventReporter.getInstance(this).saveRegisterEvent(String.valueOf(wxInfoBean.userId));
                    EventReporter.getInstance(this).saveLoginRecordEvent("2");
                } else {
                    EventReporter.getInstance(this).saveLoginRecordEvent("1");
                }
                // Links the signed-in user id with this device's push registration id for the
                // analytics tracker.
                SensorsEventTracker.loginUser(wxInfoBean.userId, PushAgent.getInstance(SetLoginPasswordActivity.this).getRegistrationId());
                // Broadcasts the login on the default EventBus so other screens subscribed to
                // LoginEvent can react.
                EventBus.getDefault().post(new LoginEvent(0));
                startActivity(new Intent(SetLoginPasswordActivity.this, MainActivity.class));
                ToastUtil.show(this, "登录成功");
                // Finishing removes this screen, so Back from MainActivity does not return to the
                // password form.
                finish();
            } else {
                ToastUtil.show(this, result.getMessage());
            }
        }
    }

    /**
     * Both flags are Boolean objects that are unboxed when put into the intent, so passing null
     * throws a NullPointerException.
     */
    public static void launch(Activity activity, Boolean isRegister,Boolean isFromForgetPwd,String phoneNumber,String nationCode) {
        Intent registerFlowActivityIntent = new Intent(activity, SetLoginPasswordActivity.class);
        registerFlowActivityIntent.putExtra(PHONE_NUMBER,phoneNumber);
        registerFlowActivityIntent.putExtra(IS_REGISTER, isRegister);
        registerFlowActivityIntent.putExtra(IS_FROM_FORGET_PWD, isFromForgetPwd);
        registerFlowActivityIntent.putExtra(NATION_CODE,nationCode);
        activity.startActivity(registerFlowActivityIntent);
    }
}
