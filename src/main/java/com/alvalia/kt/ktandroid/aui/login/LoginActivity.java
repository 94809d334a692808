/*
 * Runs phone-number login using an image captcha and an SMS code. Startup binds views, limits the
 * phone field, focuses it with the keyboard and loads a first captcha. If a WeChat profile came in
 * the intent, its avatar and nickname are shown and its union id goes with the login. Requesting a
 * code checks the phone and captcha text, then sends both with the current captchaToken, and any
 * failure loads a new captcha. Login saves the token and mobile, posts a LoginEvent, may open
 * MainActivity and closes; back cancels the countdown and opens the WeChat login screen.
 */
package com.alvalia.kt.ktandroid.aui.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alvalia.kt.corelibrary.utils.ImageLoader;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.api.ApiPaths;
import com.alvalia.kt.ktandroid.aui.main.MainActivity;
import com.alvalia.kt.ktandroid.eventbean.LoginEvent;
import com.alvalia.kt.ktandroid.base.activity.BaseActivity;
import com.alvalia.kt.ktandroid.helper.StringUtils;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.utils.CountDownHelper;
import com.alvalia.kt.ktandroid.task.login.LoginResult;
import com.alvalia.kt.ktandroid.task.login.LoginTask;
import com.alvalia.kt.ktandroid.task.login.WxInfoBean;
import com.alvalia.kt.ktandroid.task.sendsms.NewSendSMSTask;
import com.alvalia.kt.ktandroid.task.sendsms.SendSMSResult;

import org.greenrobot.eventbus.EventBus;

import java.security.SecureRandom;

/**
 *手机短信登录
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.et_phone_num)
    EditText etPhoneNum;
    @BindView(R.id.btn_obtain_code)
    Button btnObtainCode;
    @BindView(R.id.et_verify_code)
    EditText etVerifyCode;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.iv_clear)
    ImageView ivClear;
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.iv_yzm)
    ImageView ivYzm;
    @BindView(R.id.et_yzm)
    EditText etYzm;

    /**
     * Set in onCreate from getBooleanExtra with default false, so it is non-null by the time
     * handleLoginResult unboxes it.
     */
    private Boolean fromStart;
    public static String WX_INFO_EXTRA = "wx_info";
    private WxInfoBean wxInfo;
    /**
     * Stays null when no WeChat extra was given, and is then passed as null to LoginTask.
     */
    private String wxUnionId;
    /**
     * Token for the captcha image currently shown. refreshCaptcha replaces it, and the SMS request
     * sends it together with the typed captcha text.
     */
    private String captchaToken;
    private static final SecureRandom CAPTCHA_RANDOM = new SecureRandom();

    @Override
    protected CharSequence getTitleText() {
        return null;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_login;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come before setupInputs, which uses etPhoneNum, ivClear and ivYzm.
        ButterKnife.bind(this);
        setupInputs();

        wxInfo = getIntent().getParcelableExtra(WX_INFO_EXTRA);
        fromStart = getIntent().getBooleanExtra("isFromStart",false);
        if (wxInfo != null) {
            showWxInfo();
            wxUnionId = wxInfo.wxUnionId;
        }

        // Skip only closes this screen, unlike back, which also opens WxLoginActivity.
        vHelper.setRightText("跳过", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        vHelper.refreshTitleBar();
    }

    /**
     * Builds the intent whose extras onCreate reads; wxInfo may be null for a plain phone login.
     */
    public static void start(Activity context,Boolean fromStart, WxInfoBean wxInfo) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("isFromStart",fromStart);
        intent.putExtra(WX_INFO_EXTRA, wxInfo);
        context.startActivity(intent);
    }

    @Override
    protected boolean enableSliding() {
        return false;
    }

    private void showWxInfo(){
        ImageLoader.loadAvatar(this, wxInfo.avatar, ivHead, R.drawable.default_head_pic_100_100);
        tvName.setText(wxInfo.nickName);
    }

    /**
     * The phone filter and watcher are attached, then the field gets focus, then a captcha is
     * requested so an image is present on first display.
     */
    private void setupInputs() {
        //设置手机号码长度
        etPhoneNum.setFilters(new InputFilter[] {new InputFilter.LengthFilter(11)});

        etPhoneNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String phone = s.toString();
                // INVISIBLE rather than GONE keeps the clear icon's space in the layout while the
                // field is empty.
                ivClear.setVisibility(TextUtils.isEmpty(phone) ? View.INVISIBLE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        focusAndShowKeyboard(this, etPhoneNum);

        refreshCaptcha();
    }

    @OnClick({
        R.id.iv_clear, R.id.iv_yzm, R.id.btn_obtain_code, R.id.tv_login
    })
    public void onClick(View view) {
        // Handles the four clickable views wired in LoginActivity_ViewBinding; the view id picks
        // the action.
        switch (view.getId()) {
            case R.id.iv_clear:
                etPhoneNum.setText("");
                break;
            case R.id.iv_yzm:
                refreshCaptcha();
                break;
            case R.id.btn_obtain_code://获取验证码
                // The phone number is sent untrimmed, while the captcha text is trimmed.
                String phone = etPhoneNum.getText().toString();
                String yzmCode = etYzm.getText().toString().trim();
                //验证手机号
                if (!StringUtils.checkPhone(LoginActivity.this, phone)) {
                    return;
                }

                if (!StringUtils.checkImageCode(LoginActivity.this, yzmCode)) {
                    return;
                }

                // captchaToken is read when the task is built, so the token sent always pairs with
                // the image the user just read, even if a refresh happens during the request.
                new NewSendSMSTask(this, new TaskListener<SendSMSResult>() {

                    @Override
                    public void onTaskStart(TaskListener<SendSMSResult> listener) {
                        vHelper.showLoading();
                    }

                    @Override
                    public void onTaskComplete(TaskListener<SendSMSResult> listener, SendSMSResult result, Exception exception) {
                        handleSendSmsResult(listener, result, exception);
                    }

                    @Override
                    public void onCancel() {
                        vHelper.hideLoading();
                    }

                    public void handleSendSmsResult(TaskListener<SendSMSResult> listener, SendSMSResult result, Exception exception) {
                        vHelper.hideLoading();

                        // A null result counts as a network failure. The captcha is refreshed on
                        // that and on a server error, but not on success, when the countdown
                        // starts on the button instead.
                        if (result == null) {
                            refreshCaptcha();
                            ToastUtil.show(LoginActivity.this, "网络连接失败");
                        }else   if (result.isSuccess()) {
                            //倒计时
                            CountDownHelper.start(btnObtainCode);
                        }else {
                            ToastUtil.show(LoginActivity.this, result.getMessage());
                            //刷新验证码
                            refreshCaptcha();
                        }
                    }
                }, SendSMSResult.class, phone,captchaToken,yzmCode).execute();
                break;
            case R.id.tv_login:
                String phoneNum = etPhoneNum.getText().toString();
                // Only emptiness of the SMS code is checked locally.
                String verifyCode = etVerifyCode.getText().toString();
                if (!StringUtils.checkPhone(LoginActivity.this, phoneNum)) {
                    return;
                }
                if (TextUtils.isEmpty(verifyCode)) {
                    ToastUtil.show(LoginActivity.this, R.string.login_yzm_code_empty);
                    return;
                }
                new LoginTask(this, new TaskListener<LoginResult>() {
                    @Override
                    public void onTaskStart(TaskListener<LoginResult> listener) {
                        vHelper.showLoading();
                    }

                    @Override
                    public void onTaskComplete(TaskListener<LoginResult> listener, LoginResult result, Exception exception) {
                        handleLoginResult(listener, result, exception);
                    }

                    @Override
                    public void onCancel() {
                        vHelper.hideLoading();
                    }


                    public void handleLoginResult(TaskListener<LoginResult> listener, LoginResult result, Exception exception) {
                        vHelper.hideLoading();
                        if(result == null){
                            //网络请求失败
                            ToastUtil.show(LoginActivity.this,"网络连接错误");
                        }else {
                            // All three must hold; a success flag with missing data falls into the
                            // else branch and shows the result's message.
                            if (result.isSuccess() && result.data != null && result.data.information != null) {
                                CountDownHelper.cancel();
                                WxInfoBean wxInfo = result.data.information;
                                // The token comes from the result itself, while the mobile comes
                                // from the returned user information.
                                UserInfoUtil.saveToken(result.token);
                                UserInfoUtil.saveMobile(wxInfo.mobile);
                                // LoginEvent(0) is posted to the default EventBus before any
                                // navigation or finish.
                                EventBus.getDefault().post(new LoginEvent(0));
                                // MainActivity is opened only when the screen was started with
                                // isFromStart true.
                                if (fromStart) {
                                    MainActivity.start(LoginActivity.this);
                                }
                                ToastUtil.show(LoginActivity.this, "登录成功");
                                finish();
                            } else {
                                ToastUtil.show(LoginActivity.this, result.getMessage());
                            }
                        }
                    }
                }, LoginResult.class, wxUnionId, phoneNum, verifyCode).execute();
                break;
        }
    }

    public void refreshCaptcha() {
        // nextDouble gives a value in [0,1), e.g. "0.25" as a string. It becomes the token and is
        // appended to CAPTCHA_IMAGE_URL, so each refresh requests a new URL, with white as the
        // placeholder.
        captchaToken = ""+CAPTCHA_RANDOM.nextDouble();
        ImageLoader.loadImage(LoginActivity.this, ApiPaths.CAPTCHA_IMAGE_URL + captchaToken, ivYzm, R.color.white);
    }
    /**
     *输入框获取焦点，并显示键盘
     */
    public void focusAndShowKeyboard(Activity activity,EditText editText) {
        // Both focusable flags are set first because requestFocus does nothing on a view that
        // cannot take focus.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        // The keyboard is requested twice: once through the window's soft input state and once
        // directly for this field through InputMethodManager.
        activity.getWindow().
                setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        im.showSoftInput(editText, 0);
    }

    @Override
    protected void onSafeBack() {
        // The countdown is stopped before leaving; WxLoginActivity is started before the base back
        // handling runs.
        CountDownHelper.cancel();
        WxLoginActivity.start(this,fromStart);
        super.onSafeBack();
    }
}
