/*
 * Shows the login screen. It places a login panel chosen by build flavor into a container,
 * requires the agreement checkbox before any login action starts, and shows a carrier terms link
 * picked from the SIM operator code. WeChat login takes two steps. The button asks WeChatApi for a
 * code, which comes back later as a WxLoginEvent on EventBus. getWxCode exchanges that code
 * through WxLoginTask, and handleWxLoginResult then either sends the user to phone binding or
 * stores the token and calls getUserInfo to finish. fromStart and carrierType are set during
 * creation and read later by the click and callback handlers, and any LoginSuccessEvent closes the
 * screen.
 */
package com.alvalia.kt.ktandroid.aui.login;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alvalia.ds.sdtrace.event.SensorsEventTracker;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.ktandroid.ActivityResultDispatcher;
import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.BuildConfig;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.api.ApiPaths;
import com.alvalia.kt.ktandroid.aui.main.MainActivity;
import com.alvalia.kt.ktandroid.aui.webview.WebViewActivity;
import com.alvalia.kt.ktandroid.base.activity.BaseActivity;
import com.alvalia.kt.ktandroid.eventbean.LoginEvent;
import com.alvalia.kt.ktandroid.eventbean.LoginSuccessEvent;
import com.alvalia.kt.ktandroid.eventbean.WxLoginEvent;
import com.alvalia.kt.ktandroid.helper.LoginHelper;
import com.alvalia.kt.ktandroid.helper.OverlayPermission;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.helper.WeChatApi;
import com.alvalia.kt.ktandroid.task.login.WxLoginResult;
import com.alvalia.kt.ktandroid.task.login.WxLoginTask;
import com.alvalia.kt.ktandroid.task.userinfo.CommonUserInfo;
import com.alvalia.kt.ktandroid.task.userinfo.UserInfoResult;
import com.alvalia.kt.ktandroid.task.userinfo.UserInfoTask;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * R.layout.layout_login_hw、R.layout.layout_login_oppo、R.layout.layout_login_base
 * 分别作为三个渠道的UI展示
 */
public class WxLoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 是否来源于闪屏
     */
    public static final String IS_FROM_START = "isFromStart";
    /**
     * Every phone, WeChat and quick-login click checks this box first. Tapping the ll_agreement
     * row toggles it, so the whole row acts as the checkbox.
     */
    private CheckBox agreeCheckBox;
    /**
     * Taken from the IS_FROM_START extra, false when absent. getUserInfo reads it only to decide
     * whether a successful login also opens MainActivity.
     */
    private Boolean fromStart;
    /**
     * Parent container for the flavor-specific panel. It must be found before setupLoginLayout
     * runs, because that method ends by adding its view here.
     */
    private FrameLayout fullLayout;
    /**
     * 0 means no recognised carrier. It is set once in initViews and read again when the carrier
     * terms link is tapped.
     */
    private int carrierType = 0;
    /**
     * These are final fields with constant initializers, which makes them constant variables that
     * can serve as switch case labels in initViews.
     */
    private final int unicomType = 1;
    private final int mobileType = 2;
    private final int telecomType = 3;

    @Override
    protected boolean enableSliding() {
        return false;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_wxlogin_common;
    }

    @Override
    protected boolean isEnableEventBus() {
        return true;
    }

    @Override
    protected CharSequence getTitleText() {
        return null;
    }

    @Override
    protected boolean showStandardToolBar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fromStart = getIntent().getBooleanExtra(IS_FROM_START, false);
        initViews();
    }

    private void initViews() {
        agreeCheckBox = findViewById(R.id.cb_agree);
        findViewById(R.id.tv_look_around).setOnClickListener(this);
        // Assigned before setupLoginLayout on the next lines, which needs it as the parent.
        fullLayout = findViewById(R.id.fl_full);
        /*隐私条例*/
        findViewById(R.id.tv_agreement).setOnClickListener(this);
        findViewById(R.id.tv_privacy).setOnClickListener(this);
        findViewById(R.id.tv_group_agreement).setOnClickListener(this);
        findViewById(R.id.ll_agreement).setOnClickListener(this);

        setupLoginLayout();
        // Only the "huawei" flavor shows the overlay permission dialog when the screen opens.
        if ("huawei".equals(BuildConfig.FLAVOR)) {
            OverlayPermission.showOverlayPermissionDialog(this);
        }

        TextView yunYingShangAgreement = findViewById(R.id.tv_yunyingsang_agreement);
        yunYingShangAgreement.setOnClickListener(this);
        TextView flag = findViewById(R.id.tv_flag);

        // Example: operator code "46001" gives unicomType (1), so the link and the tv_flag view
        // become visible with the matching terms title.
        carrierType = getCarrierType();

        switch (carrierType) {
            case unicomType:
                yunYingShangAgreement.setVisibility(View.VISIBLE);
                flag.setVisibility(View.VISIBLE);
                yunYingShangAgreement.setText("《中国联通认证服务条款》");
                break;
            case mobileType:
                yunYingShangAgreement.setVisibility(View.VISIBLE);
                flag.setVisibility(View.VISIBLE);
                yunYingShangAgreement.setText("《中国移动认证服务条款》");
                break;
            case telecomType:
                yunYingShangAgreement.setVisibility(View.VISIBLE);
                flag.setVisibility(View.VISIBLE);
                yunYingShangAgreement.setText("《中国电信认证服务条款》");
                break;
            // With carrierType 0 both views are hidden, so the carrier terms click can never fire
            // with an unknown carrier.
            default:
                flag.setVisibility(View.GONE);
                yunYingShangAgreement.setVisibility(View.GONE);
                break;
        }

    }

    /**
     * Picks one of three panels from BuildConfig.FLAVOR and inflates it without a parent, then
     * adds it to fullLayout. Only the "oppo" and "huawei" panels wire a quick-login button. Every
     * panel must contain rl_login_wx and iv_phone, because those lookups run for all flavors and a
     * missing view would throw.
     */
    private void setupLoginLayout() {
        View loginLayout = null;
        switch (BuildConfig.FLAVOR) {
            case "oppo":
                loginLayout = getLayoutInflater().inflate(R.layout.layout_login_oppo, null);
                View loginButton = loginLayout.findViewById(R.id.iv_login_oppo);
                loginButton.setOnClickListener(this);
                break;
            case "huawei":
                loginLayout = getLayoutInflater().inflate(R.layout.layout_login_hw, null);
                View loginHuaweiButton = loginLayout.findViewById(R.id.rl_login_huawei);
                loginHuaweiButton.setOnClickListener(this);
                break;
            default:
                loginLayout = getLayoutInflater().inflate(R.layout.layout_login_base, null);
                break;
        }
        // The WeChat and phone buttons are shared by all three panels, so they are wired after the
        // switch.
        loginLayout.findViewById(R.id.rl_login_wx).setOnClickListener(this);
        loginLayout.findViewById(R.id.iv_phone).setOnClickListener(this);
        fullLayout.addView(loginLayout);
    }

    /**
     * Starting an activity from the Application context needs FLAG_ACTIVITY_NEW_TASK. The slide-up
     * transition is applied only when a caller activity exists and the screen is not opened from
     * the splash screen.
     */
    public static void launch(Context context, Boolean isFromStart) {
        Intent intent = new Intent(context, WxLoginActivity.class);
        intent.putExtra(IS_FROM_START, isFromStart);
        if (context instanceof Application) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        if (!isFromStart && context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.anim_music_activity_up, R.anim.anim_music_activity_stay);
        }
    }

    /**
     * Each login case returns early with a toast while the agreement is unchecked. Those early
     * exits are switch breaks, so the analytics call at the end still runs for every click.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_look_around:
                /*随便看看，进入主页*/
                UserInfoUtil.setLookAround(true);
                finish();
                overridePendingTransition(R.anim.anim_music_activity_stay, R.anim.anim_music_activity_down);
                break;
            case R.id.ll_agreement:
                /*注册协议勾选*/
                agreeCheckBox.setChecked(!agreeCheckBox.isChecked());
                break;
            case R.id.tv_agreement:
                WebViewActivity.launch(this, ApiPaths.XDSZ_REGISTER_AGREEMENT_URL, "晨光阅读用户服务协议");
                break;
            case R.id.tv_group_agreement:
                WebViewActivity.launch(this, ApiPaths.COMMUNITY_USE_AGREEMENT_URL, "社群功能使用协议");
                break;
            case R.id.tv_privacy:
                WebViewActivity.launch(this, ApiPaths.XDSZ_PRIVACY_POLICY_URL, "晨光阅读隐私政策");
                break;
            case R.id.iv_phone:
                /*手机号登录*/
                if (!agreeCheckBox.isChecked()) {
                    ToastUtil.show(this, getString(R.string.login_agreee_notification));
                    break;
                }
                LoginHelper.startLogin(this, false);
                break;
            case R.id.rl_login_wx:
                if (!agreeCheckBox.isChecked()) {
                    ToastUtil.show(this, getString(R.string.login_agreee_notification));
                    break;
                }
                //保存登录来源
                BaseApplication.Companion.setStartSource(0);
                BaseApplication.Companion.setIsLoginByWeChat(true);
                WeChatApi.loginWeChat(this);
                //神策统计
                SensorsEventTracker.trackLoginHomeMethodClick("微信登录");
                break;
            // Both quick-login ids share one path, and only the matching flavor's panel contains
            // its button.
            case R.id.iv_login_oppo:
            case R.id.rl_login_huawei:
                if (!agreeCheckBox.isChecked()) {
                    ToastUtil.show(this, getString(R.string.login_agreee_notification));
                    break;
                }
                ActivityResultDispatcher.getInstance().startQuickLogin(this);
                break;
            case R.id.tv_yunyingsang_agreement:
                // The URL and title follow the carrierType stored in initViews. Value 0 matches no
                // branch and does nothing.
                if (carrierType == mobileType) {
                    WebViewActivity.launch(this, ApiPaths.CMCC_URL, "中国移动认证服务协议");
                } else if (carrierType == unicomType) {
                    WebViewActivity.launch(this, ApiPaths.UNICOM_URL, "中国联通认证服务协议");
                } else if (carrierType == telecomType) {
                    WebViewActivity.launch(this, ApiPaths.TELECOM_URL, "中国电信认证服务协议");
                }
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 微信登录
     *
     * @param wxLoginEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getWxCode(WxLoginEvent wxLoginEvent) {
        // An empty code, or a start source other than 0, means the code is not for this screen, so
        // no request is sent. The task's start and cancel callbacks do nothing. Only completion is
        // handled, by handleWxLoginResult.
        if (TextUtils.isEmpty(wxLoginEvent.code) || BaseApplication.Companion.getStartSource() != 0) {
            return;
        }
        WxLoginTask wxLoginTask = new WxLoginTask(this, new TaskListener<WxLoginResult>() {
            @Override
            public void onTaskStart(TaskListener listener) {

            }

            @Override
            public void onTaskComplete(TaskListener<WxLoginResult> listener, WxLoginResult wxLoginResult, Exception e) {
                handleWxLoginResult(listener, wxLoginResult, e);
            }

            @Override
            public void onCancel() {

            }
        }, WxLoginResult.class, wxLoginEvent.code);
        wxLoginTask.execute();
    }

    /*登录成功后关闭当前页面*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void bindPhoneStatus(LoginSuccessEvent loginSuccessEvent) {
        // Any posted LoginSuccessEvent closes the screen, whatever flow produced it.
        finish();
    }

    /*处理微信登录回调*/
    public void handleWxLoginResult(TaskListener<WxLoginResult> listener, WxLoginResult queryResult, Exception e) {

        // A null result is reported as a network failure. The exception argument is not examined.
        if (queryResult == null) {
            ToastUtil.show(this, "网络连接失败");
            return;
        }

        if (queryResult.isSuccess() && queryResult.data != null && queryResult.data != null) {
            // The account still needs a phone number. The server's uniqueId, avatar and nickname
            // are kept as temporary values, and the bind screen opens while this screen stays
            // open.
            if (queryResult.data.isUseBind) {
                //需要去绑定手机
                UserInfoUtil.setTempToken(queryResult.data.uniqueId);
                UserInfoUtil.setTempAvatar(queryResult.data.avatar);
                UserInfoUtil.setTempNickName(queryResult.data.nickName);
                BindPhoneActivity.launch(this, 4, true);
            } else {
                // The token is stored first, then the profile is fetched to complete the login.
                UserInfoUtil.setToken(queryResult.data.token);
                getUserInfo(this);
            }
        } else {
            // Any unsuccessful or data-less response shows the server's message.
            ToastUtil.show(this, queryResult.getMessage());
        }
    }

    /*获取用户信息后完成登录*/
    public void getUserInfo(final Activity activity) {
        if (activity == null) {
            return;
        }

        TaskListener taskListener = new TaskListener<UserInfoResult>() {

            @Override
            public void onTaskStart(TaskListener listener) {

            }

            @Override
            public void onTaskComplete(TaskListener<UserInfoResult> listener, UserInfoResult queryResult, Exception e) {

                // An incomplete profile response returns before finish(), so the login screen
                // stays open with no message.
                if (queryResult == null || !queryResult.isSuccess() || queryResult.data == null ||
                        queryResult.data.information == null) {
                    return;
                }

                if (queryResult.isSuccess() && queryResult.data != null && queryResult.data.information != null) {
                    /*存储用户信息*/
                    CommonUserInfo userInfo = queryResult.data.information;
                    UserInfoUtil.saveUserInfo(userInfo);
                    // If the user's setting mode leads into young mode, the method returns before
                    // LoginEvent is posted and before finish().
                    if (LoginHelper.enterYoungMode(getActivity(),userInfo.userSettingMode)) {
                        return;
                    }
                    // LoginEvent(0) is posted before routing, so listeners learn about the login
                    // even when phone binding follows.
                    EventBus.getDefault().post(new LoginEvent(0));
                    // A profile without a mobile number goes to phone binding with 0. Otherwise
                    // the main screen opens only when fromStart is true, and a success toast is
                    // shown.
                    if (TextUtils.isEmpty(userInfo.mobile)) {
                        BindPhoneActivity.launch(activity, 0);
                    } else {
                        /*来源于闪屏时跳转首页*/
                        if (fromStart) {
                            MainActivity.launchWithAlphaAnim(activity);
                        }
                        ToastUtil.show(activity, "登录成功");
                    }
                }
                // Reached after either branch, so the login screen closes once the profile is
                // saved.
                finish();
            }

            @Override
            public void onCancel() {

            }
        };
        UserInfoTask userInfoTask = new UserInfoTask(activity, taskListener, UserInfoResult.class);
        userInfoTask.execute();
    }

    /**
     * Matches the SIM operator string exactly. Three codes map to mobileType, "46001" maps to
     * unicomType and "46003" maps to telecomType. A null or any other value returns 0. Example:
     * "46003" returns 3.
     */
    private int getCarrierType() {
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String imsi = tm.getSimOperator();
        if (null != imsi) {
            if (imsi.equals("46000") || imsi.equals("46002") || imsi.equals("46007")) {
                return mobileType;
            } else if (imsi.equals("46001")) {
                return unicomType;
            } else if (imsi.equals("46003")) {
                return telecomType;
            }
        }
        return 0;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Leaving with the back key records look-around mode like the tv_look_around button, then
        // normal back handling continues.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            UserInfoUtil.setLookAround(true);
        }
        return super.onKeyDown(keyCode, event);
    }
}
