/*
 * Lets a user attach a phone number to their account: they enter a number and a country code,
 * request an SMS code through VerifyCodeActivity, then submit. onCreate reads the entry point
 * (position) and the new-user flag from the Intent. Those two values decide the title bar, the
 * back behaviour, which bind request runs and whether a PhoneChangeEvent is posted. A new user
 * goes through BindPhoneNewUserTask, which stores the returned token and then loads the profile
 * with UserInfoTask. An existing user goes through BindPhoneTask, whose process code chooses a
 * direct bind, an account merge or a prompt to change the phone. The countdown on the code button
 * starts only when the verification screen reports success in onActivityResult.
 */
package com.alvalia.kt.ktandroid.aui.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.corelibrary.widget.dialog.ConfirmDialog;
import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.api.ApiPaths;
import com.alvalia.kt.ktandroid.aui.combineaccount.CombineAccountActivity;
import com.alvalia.kt.ktandroid.aui.verifycode.VerifyCodeActivity;
import com.alvalia.kt.ktandroid.aui.webview.WebViewActivity;
import com.alvalia.kt.ktandroid.base.activity.BaseActivity;
import com.alvalia.kt.ktandroid.eventbean.FinshBindActivityEvent;
import com.alvalia.kt.ktandroid.eventbean.LoginEvent;
import com.alvalia.kt.ktandroid.eventbean.LoginSuccessEvent;
import com.alvalia.kt.ktandroid.eventbean.PhoneChangeEvent;
import com.alvalia.kt.ktandroid.helper.CountryCodeHelper;
import com.alvalia.kt.ktandroid.helper.InputHelper;
import com.alvalia.kt.ktandroid.helper.LoginHelper;
import com.alvalia.kt.ktandroid.helper.SmsCodeCountdown;
import com.alvalia.kt.ktandroid.helper.StringUtils;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.task.bindphone.AccountBindBean;
import com.alvalia.kt.ktandroid.task.bindphone.BindPhoneNewUserTask;
import com.alvalia.kt.ktandroid.task.bindphone.BindPhoneResult;
import com.alvalia.kt.ktandroid.task.bindphone.BindPhoneTask;
import com.alvalia.kt.ktandroid.task.login.WxLoginResult;
import com.alvalia.kt.ktandroid.task.userinfo.CommonUserInfo;
import com.alvalia.kt.ktandroid.task.userinfo.UserInfoResult;
import com.alvalia.kt.ktandroid.task.userinfo.UserInfoTask;
import com.alvalia.kt.ktandroid.widget.CombineAlertDialog;
import com.alvalia.kt.ktandroid.widget.CombineYouzanDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BindPhoneActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key for the entry point. Both launch overloads write it and onCreate reads it.
     */
    public static String POSITION = "postion";

    /**
     * Entry-point values carried under POSITION. LOGIN adds a skip action and may return to
     * WxLoginActivity on back. VIP hides the back button and blocks leaving. PERSON and VIP post
     * PhoneChangeEvent after a successful bind. DETAIL and REGIST get no special branch in this
     * class.
     */
    public static final int LOGIN = 0;
    public static final int DETAIL = 1;
    public static final int PERSON = 2;
    public static final int VIP = 3;
    public static final int REGIST = 4;


    /**
     * Entry point taken from the Intent; it is LOGIN (0) when the extra is absent.
     */
    private int position;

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
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_phone_code)
    TextView tvPhoneCode;
    @BindView(R.id.rl_phone_code)
    RelativeLayout rlPhoneCode;

    /**
     * Holds the selected country code. The phone check, the verification screen and both bind
     * requests read it; it is set up in initView.
     */
    private CountryCodeHelper phoneCodeHelper;

    /**
     * When true, the login button calls bindNewUser with the temporary token instead of bindPhone.
     */
    private boolean newUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding has to come before initView, which reads the bound views; otherwise those fields
        // would still be null.
        ButterKnife.bind(this);
        initView();
        position = getIntent().getIntExtra(POSITION, 0);
        newUser = getIntent().getBooleanExtra("isNewUser", false);
        // Only the login entry offers skipping. Skip closes this screen and, when the login type
        // is 1, also closes the one-key login authorization screen.
        if (position == LOGIN) {
            vHelper.setRightText("跳过", new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    BindPhoneActivity.this.finish();
                    if (BaseApplication.Companion.getLoginType() == 1) {
                        com.chuanglan.shanyan_sdk.OneKeyLoginManager.getInstance().finishAuthActivity();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        // From VIP the back button is hidden, and onSafeBack also refuses to leave, so the user
        // has to bind.
        if (position == VIP) {
            vHelper.hideBackButton();
        }
        vHelper.initTitleBar();
    }

    /**
     * Opens the screen for an existing user. isNewUser is not set, so it reads as false and
     * submitting goes through bindPhone.
     */
    public static void launch(Activity activity, int position) {
        Intent intent = new Intent(activity, BindPhoneActivity.class);
        intent.putExtra(POSITION, position);
        activity.startActivity(intent);
    }

    /**
     * Same as the overload above, but a true flag sends the submit through BindPhoneNewUserTask
     * instead.
     */
    public static void launch(Activity activity, int position, boolean isNewUser) {
        Intent intent = new Intent(activity, BindPhoneActivity.class);
        intent.putExtra(POSITION, position);
        intent.putExtra("isNewUser", isNewUser);
        activity.startActivity(intent);
    }


    /**
     * Uses the saved avatar and nickname when a nickname exists, and otherwise falls back to the
     * temporary ones.
     */
    private void initView() {
        if (!StringUtils.isEmptyString(UserInfoUtil.getNickName())) {
            ImageLoaderUtils.loadWithPlaceholder(this, UserInfoUtil.getAvatar(), ivHead, R.drawable.default_head_pic_100_100);
            tvName.setText(UserInfoUtil.getNickName());
        } else {
            ImageLoaderUtils.loadWithPlaceholder(this, UserInfoUtil.getTempAvatar(), ivHead, R.drawable.default_head_pic_100_100);
            tvName.setText(UserInfoUtil.getTempNickName());
        }

        phoneCodeHelper = new CountryCodeHelper();
        phoneCodeHelper.init(this, tvPhoneCode);

        // The clear icon follows the text. Empty text makes it INVISIBLE, which keeps its layout
        // space; any character makes it VISIBLE.
        etPhoneNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = s.toString();
                ivClear.setVisibility(TextUtils.isEmpty(text) ? View.INVISIBLE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Focuses the phone field and opens the keyboard as soon as the view is built.
        showSoftInputFromWindow(this, etPhoneNum);
    }

    /**
     * One handler for the four clickable views. Sensors tracking runs on every exit path,
     * including the early returns in the login branch.
     */
    @OnClick({R.id.iv_clear, R.id.btn_obtain_code, R.id.tv_login, R.id.tv_phone_code})
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_clear:
                etPhoneNum.setText("");
                break;
            case R.id.btn_obtain_code:
                // Passes the raw number and the country code to VerifyCodeActivity without
                // validating them here; the countdown starts later in onActivityResult.
                VerifyCodeActivity.verify(this, etPhoneNum.getText().toString(), phoneCodeHelper.countryCode);
                break;
            case R.id.tv_login:
                String phone = etPhoneNum.getText().toString();
                String code = etVerifyCode.getText().toString();
                // An invalid number for the selected region stops here, and no request is sent.
                if (!StringUtils.checkPhoneByRegion(this, phone, phoneCodeHelper.countryCode)) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (TextUtils.isEmpty(code)) {
                    ToastUtil.show(this, R.string.login_yzm_code_empty);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // The new-user flag alone picks the request; both requests get the same phone and
                // code.
                if (newUser) {
                    //首次登录并绑定手机号
                    bindNewUser(phone, code);
                } else {
                    bindPhone(phone, code);
                }

                break;
            case R.id.tv_phone_code:
                // The keyboard is hidden before the country code picker is shown.
                InputHelper.getInstance().hideKeyboard(etPhoneNum);
                phoneCodeHelper.showPicker();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 首次登录，绑定手机号接口
     */
    private void bindNewUser(String phone, String code) {
        // The request sends the temporary token, phone, code and country code; the response is
        // parsed as WxLoginResult.
        new BindPhoneNewUserTask(BindPhoneActivity.this, phoneCodeHelper.countryCode, new TaskListener<WxLoginResult>() {

            @Override
            public void onTaskStart(TaskListener<WxLoginResult> listener) {

            }

            @Override
            public void onTaskComplete(TaskListener<WxLoginResult> listener, WxLoginResult response, Exception exception) {
                handleResult(listener, response, exception);
            }

            @Override
            public void onCancel() {

            }

            public void handleResult(TaskListener<WxLoginResult> listener, WxLoginResult response, Exception e) {
                // A success with a non-empty title or content means accounts must be merged. In
                // that case only a dialog with an empty button action is shown: the token is not
                // saved and the screen stays open. Otherwise LoginSuccessEvent is posted, the
                // token is stored, the profile is fetched and the screen finishes.
                if (response != null && response.isSuccess()) {
                    // Posted before the merge check, so PERSON and VIP receive it in both
                    // branches.
                    if (position == PERSON || position == VIP) {
                        EventBus.getDefault().post(new PhoneChangeEvent());
                    }
                    if (!StringUtils.isEmptyString(response.data.title) || !StringUtils.isEmptyString(response.data.content)) {
                        //有合并逻辑 走合并流程
                        CombineAlertDialog.showDialog(BindPhoneActivity.this, response.data.title, response.data.content, "确定", new CombineAlertDialog.btnClickListener() {
                            @Override
                            public void btnClick() {

                            }
                        });
                    } else {
                        //无合并逻辑
                        EventBus.getDefault().post(new LoginSuccessEvent());
                        ToastUtil.show(BindPhoneActivity.this, "绑定成功");
                        // The token is stored before getUserInfo starts its request.
                        UserInfoUtil.setToken(response.data.token);
                        getUserInfo(BindPhoneActivity.this);
                        // Finishes right after starting the profile request; the listener still
                        // runs later with the captured context.
                        BindPhoneActivity.this.finish();
                    }
                } else {
                    // Any failure clears the token. A null response returns without a message;
                    // otherwise the server message is shown.
                    UserInfoUtil.setToken("");
                    if (response == null) {
                        return;
                    }
                    ToastUtil.show(BindPhoneActivity.this, response.getMessage());
                }
            }
        }, WxLoginResult.class, UserInfoUtil.getTempToken(), phone, code).execute();
    }

    /**
     * Loads the profile after a new-user bind and saves it. It then either enters young mode and
     * stops, or posts LoginEvent(LOGIN); if the profile has no mobile, it opens another binding
     * screen from the LOGIN entry. A null context returns before any request is made.
     */
    public void getUserInfo(final Context context) {
        if (context == null) {
            return;
        }
        new UserInfoTask(context, new TaskListener<UserInfoResult>() {

            @Override
            public void onTaskStart(TaskListener<UserInfoResult> listener) {

            }

            @Override
            public void onTaskComplete(TaskListener<UserInfoResult> taskListener, UserInfoResult userInfoResult, Exception e) {
                handleResult(taskListener, userInfoResult, e);
            }

            @Override
            public void onCancel() {

            }

            public void handleResult(TaskListener<UserInfoResult> taskListener, UserInfoResult response, Exception e) {
                // Any missing part of the response means nothing is saved and no event is posted.
                if (response == null || !response.isSuccess() || response.data == null || response.data.information == null) {
                    return;
                }
                if (response.isSuccess() && response.data != null && response.data.information != null) {
                    CommonUserInfo user = response.data.information;
                    UserInfoUtil.saveUserInfo(user);

                    //青少年模式
                    if (LoginHelper.enterYoungMode(context, user.userSettingMode)) {
                        return;
                    }
                    EventBus.getDefault().post(new LoginEvent(LOGIN));
                    // An empty mobile relaunches binding as an existing user, because this launch
                    // overload does not set the new-user flag.
                    if (TextUtils.isEmpty(user.mobile)) {
                        BindPhoneActivity.launch(BindPhoneActivity.this, LOGIN);
                    }
                }
            }
        }, UserInfoResult.class).execute();
    }


    /**
     * 绑定手机号
     */
    private void bindPhone(String phone, String code) {
        // Shows loading on start and hides it on cancel or completion. A null response shows a
        // network error toast. A failure or missing information shows the server message.
        // Otherwise the inputs are reset and process decides what happens next.
        new BindPhoneTask(this, phoneCodeHelper.countryCode, new TaskListener<BindPhoneResult>() {
            @Override
            public void onTaskStart(TaskListener<BindPhoneResult> taskListener) {
                vHelper.showLoading();
            }

            @Override
            public void onTaskComplete(TaskListener<BindPhoneResult> taskListener, BindPhoneResult response, Exception e) {
                handleResult(taskListener, response, e);
            }

            @Override
            public void onCancel() {
                vHelper.hideLoading();
            }

            public void handleResult(TaskListener<BindPhoneResult> taskListener, BindPhoneResult response, Exception e) {
                vHelper.hideLoading();

                if (response == null) {
                    ToastUtil.show(BindPhoneActivity.this, "网络连接错误");
                    return;
                }

                if (!response.isSuccess() || response.data == null || response.data.information == null) {
                    ToastUtil.show(BindPhoneActivity.this, response.getMessage());
                    return;
                }
                // Reset happens before the branch, so every process value, including unhandled
                // ones, leaves the fields empty and the code button reset.
                resetView();
                AccountBindBean bindBean = response.data.information;
                // 1 stores the mobile locally and finishes; 2 starts a merge; 3 prompts to change
                // the phone; any other value does nothing after the reset.
                switch (bindBean.process) {
                    case 1:
                        //直接绑定
                        UserInfoUtil.setMobile(bindBean.phone);
                        if (position == PERSON || position == VIP) {
                            //分发手机号变更事件
                            EventBus.getDefault().post(new PhoneChangeEvent());
                        }
                        ToastUtil.show(BindPhoneActivity.this, "绑定成功");
                        BindPhoneActivity.this.finish();
                        break;
                    case 2:
                        // The YouZan dialog needs the purchase flag, copy text and a non-empty
                        // URL, and it is checked first. So, for example, an account with a
                        // purchase and an auto-renewing merge target still gets this dialog, whose
                        // button opens CombineAccountActivity.
                        if (bindBean.hasBuyYouZan && bindBean.changePhoneCopy != null && !TextUtils.isEmpty(bindBean.youZanUrl)) {

                            CombineYouzanDialog.showDialog(BindPhoneActivity.this, bindBean.changePhoneCopy.title,
                                    bindBean.changePhoneCopy.content, bindBean.youZanUrl, new CombineYouzanDialog.btnClickListener() {
                                        @Override
                                        public void btnClick() {
                                            CombineAccountActivity.launch(BindPhoneActivity.this, bindBean, 0);
                                        }
                                    });

                        } else if (bindBean.mergeIsAutoRenew) {
                            //如果被合并的账号开会员了，不允许合并，需要先取消续费
                            new ConfirmDialog(BindPhoneActivity.this).showCancelAndConfirm(null,
                                    "账号{" + bindBean.mergeVipInfo.nickName + "}已开通连续包月服务，取消后可进行账号合并", "我再想想", "如何取消", null, new View.OnClickListener() {
                                        @Override
                                        @SensorsDataInstrumented
                                        public void onClick(View v) {
                                            WebViewActivity.launch(BindPhoneActivity.this, ApiPaths.AUTO_RENEW_AGREEMENT_URL, "连续包月服务协议");
                                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                        }
                                    });
                        } else {
                            //需要走合并逻辑
                            CombineAccountActivity.launch(BindPhoneActivity.this, bindBean, 0);
                        }
                        break;
                    case 3:
                        //需要先修改手机号
                        if (bindBean.changePhoneCopy == null) {
                            // Without copy text, process 3 shows nothing.
                            return;
                        }
                        CombineAlertDialog.showDialog(BindPhoneActivity.this, bindBean.changePhoneCopy.title, bindBean.changePhoneCopy.content, "更换手机号", new CombineAlertDialog.btnClickListener() {
                            @Override
                            public void btnClick() {
                            }
                        });
                        break;
                }
            }
        }, BindPhoneResult.class, phone, code).execute();
    }

    /**
     * Clears both inputs and resets the obtain-code button through SmsCodeCountdown's static call.
     */
    public void resetView() {
        etPhoneNum.setText("");
        etVerifyCode.setText("");
        SmsCodeCountdown.resetObtainButton();
    }


    /**
     * Closes this screen when a FinshBindActivityEvent is posted; it is delivered on the main
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void makeFinsh(FinshBindActivityEvent event) {
        finish();
    }


    /**
     * Forces focus, sets SOFT_INPUT_STATE_ALWAYS_VISIBLE on the window, then asks
     * InputMethodManager to show the keyboard for the field.
     */
    public void showSoftInputFromWindow(Activity activity, EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(editText, 0);
    }

    @Override
    protected CharSequence getTitleText() {
        return null;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_bind_phone;
    }

    @Override
    protected boolean enableSliding() {
        return false;
    }

    @Override
    protected boolean isEnableEventBus() {
        // Enabled so makeFinsh can receive FinshBindActivityEvent.
        return true;
    }

    @Override
    protected void onSafeBack() {
        // The countdown is cancelled on every back press, even when VIP then blocks leaving.
        SmsCodeCountdown.cancelCountdown();
        if (position == VIP) {
            ToastUtil.show(this, "请绑定手机号");
            return;
        }
        // From LOGIN with login type 0, WxLoginActivity is reopened before this screen closes;
        // other login types simply close it.
        if (position == LOGIN) {
            if (BaseApplication.Companion.getLoginType() == 0) {
                WxLoginActivity.launch(this, false);
            }
        }
        super.onSafeBack();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_SUCCESS under VerifyCodeActivity.REQUEST_CODE starts the countdown. A
        // cancelled or failed verification leaves the button usable.
        if (requestCode == VerifyCodeActivity.REQUEST_CODE && resultCode == VerifyCodeActivity.RESULT_SUCCESS) {
            SmsCodeCountdown.startCountdown(btnObtainCode);
        }
    }

}
