/*
 * Routes the user into a login flow and finishes login once a token is known. startLogin uses
 * one-key login only when the last phone-info prefetch succeeded (shanyanState 101); otherwise it
 * prefetches again and opens LoginByAuthCodeActivity. startWxLogin and its two aliases open
 * WxLoginActivity. A one-key token goes to loginWithToken, which on success stores the token,
 * reports tracking events and calls fetchUserInfo. That saves the profile and then either enters
 * young mode or posts LoginEvent and LoginSuccessEvent. The auth-code fallback casts context to
 * Activity, so callers reaching it must pass an Activity.
 */
package com.alvalia.kt.ktandroid.helper;

import android.app.Activity;
import android.content.Context;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.alvalia.ds.sdtrace.event.EventReporter;
import com.alvalia.ds.sdtrace.event.SensorsEventTracker;
import com.alvalia.ds.trace.event.EventTraceManager;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.util.ClickFilter;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.aui.login.LoginByAuthCodeActivity;
import com.alvalia.kt.ktandroid.aui.login.WxLoginActivity;
import com.alvalia.kt.ktandroid.aui.young.YoungHomeActivity;
import com.alvalia.kt.ktandroid.eventbean.LoginEvent;
import com.alvalia.kt.ktandroid.eventbean.LoginSuccessEvent;
import com.alvalia.kt.ktandroid.onekeylogin.OneClickLoginManager;
import com.alvalia.kt.ktandroid.push.PushManager;
import com.alvalia.kt.ktandroid.task.login.SyLoginResult;
import com.alvalia.kt.ktandroid.task.login.SyLoginTask;
import com.alvalia.kt.ktandroid.task.login.WxInfoBean;
import com.alvalia.kt.ktandroid.task.userinfo.CommonUserInfo;
import com.alvalia.kt.ktandroid.task.userinfo.UserInfoResult;
import com.alvalia.kt.ktandroid.task.userinfo.UserInfoTask;
import com.umeng.message.PushAgent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginHelper {
    // 预取号状态，为 101 时直接走一键登录
    public static int shanyanState = 100;


    public static void startWxLogin(Context context, Boolean fromStart) {
        // Returns without doing anything when ClickFilter reports a rapid click for an 800 ms
        // window.
        if (ClickFilter.isRapidClick(800L)) return;
        WxLoginActivity.launch(context, fromStart);
        // Login type 0 marks this flow; startLogin sets 1 for one-key login.
        BaseApplication.Companion.setLoginType(0);
    }

    public static void startLogin(Context context, Boolean fromStart) {
        // Until a prefetch reports 1022, this is 100 or 102. So the first call after launch takes
        // the auth-code path and starts a prefetch that later calls can use.
        if (shanyanState == 101) {
            oneKeyLogin(context,fromStart);
            BaseApplication.Companion.setLoginType(1);
            SensorsEventTracker.trackLoginHomeMethodClick("闪验登录");
        }else{
            preloadOneKeyLogin();
            LoginByAuthCodeActivity.launch((Activity) context);
        }
    }

    public static void preloadOneKeyLogin(){
        // Asynchronous: shanyanState changes only when the callback runs, so a startLogin made
        // before then still sees the old value. Status 1022 maps to 101 and any other status to
        // 102.
        OneKeyLoginManager.getInstance().getPhoneInfo(new GetPhoneInfoListener() {
            @Override
            public void getPhoneInfoStatus(int state, String result) {
                if (state == 1022) {
                    shanyanState = 101;
                } else {
                    shanyanState = 102;
                }
            }
        });
    }

    public static void oneKeyLogin(final Context context, Boolean fromStart) {
        //获取token直接登录
        final OneClickLoginManager manager = OneClickLoginManager.getInstance();
        // init runs before createAuthConfig, and the config is set before openLoginAuth so the
        // auth page opens with that theme.
        manager.init(context);
        OneKeyLoginManager.getInstance().setAuthThemeConfig(manager.createAuthConfig());
        // Two callbacks: the first reports whether the auth page opened, the second the login
        // result on that page.
        OneKeyLoginManager.getInstance().openLoginAuth(false, new OpenLoginAuthListener() {
            @Override
            public void getOpenLoginAuthStatus(int code, String result) {
                //返回码不是1000时，跳转到验证码登录页面
                if (1000 != code) {
                    //注销授权页监听
                    manager.release();
                    //跳转到界面
                    preloadOneKeyLogin();
                    // When the page fails to open, the manager is released, the prefetch is
                    // refreshed so shanyanState reflects a new attempt, and the user falls back to
                    // the auth-code screen.
                    LoginByAuthCodeActivity.launch((Activity) context);
                }
            }
        }, new OneKeyLoginListener() {
            @Override
            public void getOneKeyLoginStatus(final int code, String result) {
                //注销授权页监听
                manager.release();
                // Code 1011 ends after the release only: no fallback screen and no finishAuthActivity()/removeAllListener() calls.
                if(1011 == code){
                    return;
                }

                // Only code 1000 carries a token. The result is JSON whose token field is read
                // with optString, so a missing field is not rejected here.
                if (1000 == code) {
                    //取出token后登录
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String token = jsonObject.optString("token");
                        loginWithToken(context, token, fromStart);
                    } catch (JSONException e) {
                        // A malformed result is only logged. No fallback screen opens and the auth
                        // page is not finished on this path.
                        e.printStackTrace();
                    }
                } else {
                    // Any other code opens the auth-code screen first, then closes the one-key
                    // auth page and drops its listeners.
                    LoginByAuthCodeActivity.launch((Activity) context);
                    OneKeyLoginManager.getInstance().finishAuthActivity();
                    OneKeyLoginManager.getInstance().removeAllListener();
                }
            }
        });
    }

    /**
     * Every outcome (null result, success, failure, cancel) ends with finishAuthActivity() and removeAllListener().
     */
    public static void loginWithToken(final Context context, String token, boolean fromStart){
        // The token goes to SyLoginTask, and onTaskComplete casts the task result to
        // SyLoginResult.
        new SyLoginTask(context, new TaskListener() {
            @Override
            public void onTaskStart(TaskListener listener) {

            }

            @Override
            public void onTaskComplete(TaskListener listener, Object result, Exception e) {
                handleResult(listener, (SyLoginResult) result, e);
            }

            public void handleResult(TaskListener<SyLoginResult> listener, SyLoginResult result, Exception e) {
                if (result == null) {
                    // A null result is treated as a network failure and sends the user to the
                    // auth-code screen.
                    ToastUtil.show(context, "网络连接失败");
                    LoginByAuthCodeActivity.launch((Activity) context);
                    OneKeyLoginManager.getInstance().finishAuthActivity();
                    OneKeyLoginManager.getInstance().removeAllListener();
                    return;
                }
                // Success needs the flag plus non-null data and information. Otherwise only the
                // server message is shown, and the auth page is still closed below.
                if (result.isSuccess() && result.getData() != null && result.getData().getInformation() != null) {
                    final WxInfoBean bean = result.transResult2Bean();
                    // The token is stored before tracking and fetchUserInfo run.
                    UserInfoUtil.setToken(result.getToken());

                    trackLoginResult(context, bean);

                    fetchUserInfo(context);
                    ToastUtil.show(context, "登录成功");
                } else {
                    ToastUtil.show(context, result.getMessage());
                }
                OneKeyLoginManager.getInstance().finishAuthActivity();
                OneKeyLoginManager.getInstance().removeAllListener();
            }

            @Override
            public void onCancel() {
                OneKeyLoginManager.getInstance().finishAuthActivity();
                OneKeyLoginManager.getInstance().removeAllListener();
            }
        }, SyLoginResult.class, token).execute();
    }

    public static void fetchUserInfo(Context context) {

        // A null context ends here without any request.
        if (context ==null){

            return ;
        }

        new UserInfoTask(context, new TaskListener() {
            @Override
            public void onTaskStart(TaskListener listener) {
            }

            @Override
            public void onTaskComplete(TaskListener listener, Object result, Exception e) {
                handleResult(listener, (UserInfoResult) result, e);
            }

            public void handleResult(final TaskListener<UserInfoResult> listener, UserInfoResult result, Exception e) {

                // A failed or empty response is ignored: no event, toast or retry.
                if (result != null && result.isSuccess() && result.data != null && result.data.information != null) {
                    if (result.isSuccess() && result.data != null && result.data.information != null) {

                        final CommonUserInfo information = result.data.information;

                        // Saved before the young-mode check, so the profile is stored on both
                        // branches.
                        UserInfoUtil.saveUserInfo(information);

                        // In young mode this returns before LoginEvent, LoginSuccessEvent and the
                        // trace user are set, so subscribers to those events hear nothing of this
                        // login.
                        if (enterYoungMode(context, information.userSettingMode)) {
                            return;
                        }

                        EventBus.getDefault().post(new LoginEvent(0));

                        EventBus.getDefault().post(new LoginSuccessEvent());

                        // Records userId and vipInfo.audioVipStatus with the trace manager, both
                        // converted to strings.
                        EventTraceManager.getInstance(context).setUserInfo(String.valueOf(information.userId), String.valueOf(information.vipInfo.audioVipStatus));

                    }
                }
            }

            @Override
            public void onCancel() {

            }
        }, UserInfoResult.class).execute();
    }

    public static void trackLoginResult(Context context, WxInfoBean bean) {

        if(context == null){
            return;
        }

        if(bean == null){
            return;
        }

        // A new account records a register event with its userId and login record "2"; a returning
        // user records "1".
        if (bean.register) {
            EventReporter.getInstance(context).saveRegisterEvent(String.valueOf(bean.userId));
            EventReporter.getInstance(context).saveLoginRecordEvent("2");
        } else {
            EventReporter.getInstance(context).saveLoginRecordEvent("1");
        }
        // Identifies the user to SensorsEventTracker together with the push registration id from
        // PushAgent.
        SensorsEventTracker.loginUser(bean.userId, PushAgent.getInstance(context).getRegistrationId());

    }

    public static boolean enterYoungMode(Context context, int userSettingMode) {
        // Mode 1 turns push off, opens YoungHomeActivity and returns true so the caller stops. Any
        // other value turns push on and returns false.
        if (userSettingMode == 1) {
            PushManager.getInstance().disable();
            YoungHomeActivity.launch(context, 1);
            return true;
        }

        PushManager.getInstance().enable();
        return false;
    }

    /**
     * Both aliases go to the Wx flow, not to startLogin.
     */
    public static void launchLogin(Context context, boolean fromStart) {
        startWxLogin(context, fromStart);
    }

    public static void toLogin(Context context, boolean fromStart) {
        startWxLogin(context, fromStart);
    }
}
