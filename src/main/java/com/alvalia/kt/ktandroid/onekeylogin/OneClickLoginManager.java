/*
 * Configures the shanyan_sdk one-click login page and runs the other login routes offered on it.
 * init keeps a weak context, mirrors the SDK's checkbox reports into agreed and registers on
 * EventBus; release resets agreed, clears the context and unregisters; it and createAuthConfig
 * need init first. The page gets a back button and a panel whose WeChat, verification code and
 * password entries start those flows, the first two only when agreed is true. A WeChat code
 * arrives as a WxLoginEvent, runs WxLoginTask and, when no binding is needed, fetchUserInfo, which
 * saves the user and then may close the page or open phone binding.
 */
package com.alvalia.kt.ktandroid.onekeylogin;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.ActionListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.login.BindPhoneActivity;
import com.alvalia.kt.ktandroid.aui.login.LoginByAuthCodeActivity;
import com.alvalia.kt.ktandroid.aui.login.LoginByPasswordActivity;
import com.alvalia.kt.ktandroid.api.ApiPaths;
import com.alvalia.kt.ktandroid.eventbean.LoginEvent;
import com.alvalia.kt.ktandroid.eventbean.LoginSuccessEvent;
import com.alvalia.kt.ktandroid.eventbean.WxLoginEvent;
import com.alvalia.kt.ktandroid.helper.LoginHelper;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.helper.WeChatApi;
import com.alvalia.kt.ktandroid.task.login.WxLoginResult;
import com.alvalia.kt.ktandroid.task.login.WxLoginTask;
import com.alvalia.kt.ktandroid.task.userinfo.CommonUserInfo;
import com.alvalia.kt.ktandroid.task.userinfo.UserInfoResult;
import com.alvalia.kt.ktandroid.task.userinfo.UserInfoTask;
import com.alvalia.kt.util.util.DensityUtil2;
import com.alvalia.kt.util.util.ScreenUtil;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OneClickLoginManager {

    /**
     * Starts false on each init and release, then follows the checkbox reports from the callback
     * registered in init.
     */
    private boolean agreed;
    /**
     * Weak so the process-wide singleton does not keep the passed context from being collected; it
     * is null until the first init, and get() can return null at any later time.
     */
    private WeakReference<Context> contextRef;

    private OneClickLoginManager() {

    }

    /**
     * The JVM creates instance only when getInstance first touches this class, and class
     * initialization makes that happen once even across threads.
     */
    private static class InstanceHolder {
        private static OneClickLoginManager instance = new OneClickLoginManager();
    }

    public static OneClickLoginManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Each call resets agreed and hands a new listener to setActionListener; repeating it is
     * allowed because the isRegistered check keeps EventBus from a second register call, which it
     * rejects with an exception.
     */
    public void init(Context context) {
        agreed = false;
        OneKeyLoginManager.getInstance().setActionListener(new ActionListener() {
            @Override
            public void ActionListner(int code, int type, String message) {
                // Only code 2 changes agreed: type 1 sets it true and any other type false, while
                // other codes leave it as it was.
                switch (code) {
                    case 2:
                        if (type == 1) {
                            agreed = true;
                        } else {
                            // 勾选框设置为false
                            agreed = false;
                        }
                        break;

                }
            }
        });
        contextRef = new WeakReference<>(context);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Needs an earlier init, since contextRef is assigned only there; afterwards createAuthConfig
     * returns null and this instance stops receiving LoginSuccessEvent and WxLoginEvent until init
     * runs again.
     */
    public void release() {
        agreed = false;
        contextRef.clear();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Returns null once the context is collected; otherwise builds a new config with new custom
     * views on each call.
     */
    public ShanYanUIConfig createAuthConfig() {
        return buildAuthConfig(contextRef.get());
    }

    /**
     * Drawables and views come from the given context, the privacy toast and its text from
     * contextRef; since this is only called with contextRef.get(), both are the same context.
     */
    private ShanYanUIConfig buildAuthConfig(Context context) {
        if (context == null) {
            return null;
        }

        Drawable bgWhite = context.getResources().getDrawable(R.drawable.bg_white);
        Drawable icon_back_grey = context.getResources().getDrawable(R.drawable.icon_back_grey);

        //登录按钮的背景样式
        Drawable mLoginBtnBg = context.getResources().getDrawable(R.drawable.bg_radius_26_6f8dc0);

        //app 图标
        Drawable mLoginLogo = context.getResources().getDrawable(R.drawable.icon_login_logo);
        //未选中时的checkBox
        Drawable unSelect = context.getResources().getDrawable(R.drawable.icon_rb_login_nor);
        //选中时的checkbox
        Drawable select = context.getResources().getDrawable(R.drawable.icon_rb_login_sel);

        //设置自定义控件
        View customView = createLoginView(context);
        View backButton = createBackButton(context);

        // The custom views are appended last. The login button offset uses ScreenUtil's context
        // rather than this one: a screen height of 2340 px at density 3 gives 718.
        return new ShanYanUIConfig.Builder()
                // 设置授权页logo
                .setLogoImgPath(mLoginLogo)
                .setLogoWidth(90)
                .setLogoHeight(90)
                .setLogoOffsetY(80)
                .setLogoHidden(false)
                .setNavColor(Color.parseColor("#ffffff"))
                .setNavText("")
                // 设置授权页背景图片
                .setAuthBGImgPath(bgWhite)
                .setNavReturnBtnWidth(50).setNavReturnBtnHeight(50).setNavReturnBtnOffsetX(25).setNavReturnBtnOffsetY(20).setAuthNavTransparent(true).setDialogDimAmount(0F)
                .setNavReturnImgPath(icon_back_grey)
                .setNavReturnImgHidden(false)
                .setAuthNavHidden(true)
                .setNumberColor(Color.parseColor("#000000"))
                .setNumberSize(20).setNumFieldHeight(50).setNumFieldOffsetY(198).setSloganTextSize(9)
                .setSloganHidden(false)
                .setSloganOffsetY(238)
                //设置登录按钮文字
                .setLogBtnText("一键登录")
                .setLogBtnTextColor(Color.WHITE)
                // 设置登录按钮背景
                .setLogBtnImgPath(mLoginBtnBg)
                .setLogBtnTextSize(24)
                .setLogBtnHeight(52).setLogBtnWidth(331).setLogBtnOffsetY((int) (DensityUtil2.getScreenHeight(ScreenUtil.getContext()) / context.getResources().getDisplayMetrics().density) - 62)
                // 设置 协议0 描述内容 协议0Url 用户协议
                .setAppPrivacyOne("用户协议", ApiPaths.USER_AGREEMENT_URL)
                // 设置 协议1 描述内容 协议1Url 隐私政策
                .setAppPrivacyTwo("隐私政策", ApiPaths.PRIVACY_POLICY_URL)
                // 设置 协议2 描述内容 协议2Url 社群协议
                .setAppPrivacyThree("社群协议", ApiPaths.COMMUNITY_AGREEMENT_URL)
                .setAppPrivacyColor(Color.parseColor("#999999"), Color.parseColor("#7293CB"))
                // 设置 协议头
                .setPrivacyText("已阅读并同意", "和", "、", "、", "")
                .setPrivacyOffsetY(-200)
                // 设置checkBox 未选中时的图片
                .setUncheckedImgPath(unSelect)
                // 设置checkBox 选中时的图片
                .setCheckedImgPath(select)
                .setCheckBoxWH(16, 16)
                .setCheckBoxMargin(0, 0, 5, 18)
                .setPrivacyOffsetGravityLeft(true)
                .setPrivacyTextSize(12)
                .setPrivacyOffsetX(16)
                .setPrivacyState(false)
                //设置自定义toast内容
                .setPrivacyCustomToastText(contextRef.get().getResources().getString(R.string.login_agreee_notification))
                .setPrivacyCustomToast(createAgreementToast())
                .setStatusBarColor(Color.parseColor("#ffffff"))
                .addCustomView(backButton, false, false, null)
                .addCustomView(customView,false,false,null)
                .build();
    }

    /**
     * NonNull holds because a Toast is always constructed; if inflating transient_notification
     * yields no view, the toast simply keeps no custom view.
     */
    @NonNull
    private Toast createAgreementToast() {
        Toast toast = new Toast(contextRef.get());
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        View view = LayoutInflater.from(contextRef.get()).inflate(R.layout.transient_notification, null);
        if (null != view) {
            toast.setView(view);
        }
        toast.setText(contextRef.get().getResources().getString(R.string.login_agreee_notification));
        return toast;
    }

    /**
     * Inflates the panel and wires its three entries; each id must exist in
     * layout_shanyan_login_custom_base, or findViewById returns null and the setOnClickListener
     * call throws.
     */
    private View createLoginView(Context context) {
        RelativeLayout inflate = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.layout_shanyan_login_custom_base, null);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int margin = DensityUtil2.dp2px(410);
        layoutParams.setMargins(0, margin, 0, 0);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        inflate.setLayoutParams(layoutParams);

        ImageView iv_wxlogin = inflate.findViewById(R.id.iv_wxlogin);
        iv_wxlogin.setOnClickListener(v -> startWxLogin());

        TextView tv_verification_code = inflate.findViewById(R.id.tv_verification_code);
        tv_verification_code.setOnClickListener(v -> goVerificationCodeLogin());

        TextView tv_password = inflate.findViewById(R.id.tv_password);
        tv_password.setOnClickListener(v -> goToPasswordLogin());

        return inflate;
    }

    /**
     * Unlike the other two entries it neither checks agreed nor closes the SDK page, and the cast
     * requires that init received an Activity.
     */
    private void goToPasswordLogin() {
        if (contextRef.get() == null) {
            return;
        }
        LoginByPasswordActivity.launch((Activity) contextRef.get());
    }

    /**
     * Wraps the grey back icon in a RelativeLayout pinned to the top with a 20 dp left margin; a
     * tap closes the SDK page through onCloseClick.
     */
    private View createBackButton(Context context) {
        ImageView iv_back = new ImageView(context);
        iv_back.setImageResource(R.drawable.icon_back_grey);
        iv_back.setOnClickListener(OneClickLoginManager::onCloseClick);
        RelativeLayout relativeLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams textLayout = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        textLayout.setMargins(DensityUtil2.dp2px(20), DensityUtil2.dp2px(0), 0, 0);
        textLayout.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        relativeLayout.setLayoutParams(textLayout);
        relativeLayout.addView(iv_back);
        return relativeLayout;
    }

    private static void onCloseClick(View v) {
        OneKeyLoginManager.getInstance().finishAuthActivity();
    }

    /**
     * While agreed is false only the agreement notice shows; otherwise loginShowType becomes 3
     * before WeChat opens, because getWxCode drops any code arriving while loginShowType holds
     * another value.
     */
    private void startWxLogin() {
        if (isContextGone()) {
            return;
        }

        if (!agreed) {
            ToastUtil.show(contextRef.get(), contextRef.get().getResources().getString(R.string.login_agreee_notification));
        } else {
            BaseApplication.Companion.setLoginShowType(3);
            BaseApplication.Companion.setWxLogin(true);
            WeChatApi.loginWeChat(contextRef.get());
        }
    }

    /**
     * Same agreement gate as startWxLogin; once agreed it opens code login and then closes the SDK
     * page, but with a non-Activity context the tap does nothing.
     */
    private void goVerificationCodeLogin() {
        if (isContextGone()) {
            return;
        }
        if (!agreed) {
            ToastUtil.show(contextRef.get(), contextRef.get().getResources().getString(R.string.login_agreee_notification));
        } else {
            if (contextRef.get() instanceof Activity) {
                LoginByAuthCodeActivity.launch((Activity) contextRef.get());
                OneKeyLoginManager.getInstance().finishAuthActivity();
            }
        }
    }

    private boolean isContextGone() {
        return contextRef.get() == null;
    }

    /**
     * Closes the SDK page on the main thread whenever a LoginSuccessEvent is posted while this
     * instance is registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void bindPhoneStatus(LoginSuccessEvent loginSuccessEvent) {
        OneKeyLoginManager.getInstance().finishAuthActivity();
    }

    /**
     * Ignores empty codes and codes arriving while loginShowType is not 3, e.g. code "abc" with
     * loginShowType 2 does nothing; otherwise the code goes to WxLoginTask with the current
     * context.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getWxCode(WxLoginEvent wxLoginEvent) {
        if (TextUtils.isEmpty(wxLoginEvent.code)
                || BaseApplication.Companion.getLoginShowType() != 3) {
            return;
        }

        TaskListener taskListener = new TaskListener<WxLoginResult>() {
            @Override
            public void onTaskStart(TaskListener task) {

            }

            @Override
            public void onTaskComplete(TaskListener task, WxLoginResult result, Exception exception) {
                handleWxLoginResult(task, result, exception);
            }

            @Override
            public void onCancel() {

            }

            // A null result is shown as a network failure, a successful result with data branches
            // on isUseBind, and any other result shows its server message.
            private void handleWxLoginResult(TaskListener task, WxLoginResult result, Exception exception) {
                if (isContextGone()) {
                    return;
                }
                if (result == null) {
                    ToastUtil.show(contextRef.get(), "网络连接失败");
                } else {
                    if (result.isSuccess() && result.data != null && result.data != null) {
                        // Without binding, the token is stored and then the profile is loaded via
                        // fetchUserInfo; with binding, uniqueId, avatar and nickname go to
                        // temporary storage and BindPhoneActivity opens, which needs an Activity
                        // context.
                        if (!result.data.isUseBind) {
                            UserInfoUtil.setToken(result.data.token);
                            fetchUserInfo(contextRef.get());
                        } else {
                            UserInfoUtil.setTempToken(result.data.uniqueId);
                            UserInfoUtil.setTempAvatar(result.data.avatar);
                            UserInfoUtil.setTempNickName(result.data.nickName);
                            BindPhoneActivity.launch((Activity) contextRef.get(), 4, true);
                        }
                    } else {
                        ToastUtil.show(contextRef.get(), result.getMessage());
                    }
                }
            }
        };

        // The task and its callback read contextRef separately, so a context collected in between
        // ends handling at the isContextGone check.
        new WxLoginTask(contextRef.get(), taskListener, WxLoginResult.class, wxLoginEvent.code).execute();
    }

    /**
     * 获取登录用户信息接口
     */
    public void fetchUserInfo(Context context) {
        if (context == null) {
            return;
        }
        TaskListener taskListener = new TaskListener<UserInfoResult>() {

            @Override
            public void onTaskStart(TaskListener task) {

            }

            @Override
            public void onTaskComplete(TaskListener task, UserInfoResult result, Exception exception) {
                handleUserInfoResult(task, result, exception);
            }

            @Override
            public void onCancel() {

            }

            // Failed or empty responses, and those without information, end here with nothing
            // saved and the page left open.
            private void handleUserInfoResult(TaskListener task, UserInfoResult result, Exception exception) {
                if (result == null || !result.isSuccess() || result.data == null) {
                    return;
                }
                if (result.isSuccess() && result.data != null && result.data.information != null) {
                    CommonUserInfo userInfo = result.data.information;
                    UserInfoUtil.saveUserInfo(userInfo);
                    // 将接口返回的青少年模式状态和内置模式状态绑定
                    boolean isYongMode = LoginHelper.enterYoungMode(contextRef.get(), userInfo.userSettingMode);
                    // When enterYoungMode returns true the method stops: no LoginEvent is posted
                    // and this code does not close the page.
                    if (isYongMode) {
                        return;
                    }
                    // Posted before the mobile check, so subscribers learn of the login even when
                    // phone binding still follows.
                    EventBus.getDefault().post(new LoginEvent(0));

                    // An empty mobile opens BindPhoneActivity and leaves the SDK page open until a
                    // LoginSuccessEvent, if posted, reaches bindPhoneStatus; otherwise the success
                    // toast shows and the page closes.
                    if (TextUtils.isEmpty(userInfo.mobile)) {
                        if (contextRef.get() instanceof Activity) {
                            BindPhoneActivity.launch((Activity) contextRef.get(), 0);
                        }
                    } else {
                        ToastUtil.show(contextRef.get(), "登录成功");
                        OneKeyLoginManager.getInstance().finishAuthActivity();
                    }
                }
            }
        };
        // The request uses the passed context while the callbacks use contextRef, so the two can
        // differ.
        new UserInfoTask(context, taskListener, UserInfoResult.class).execute();
    }



}
