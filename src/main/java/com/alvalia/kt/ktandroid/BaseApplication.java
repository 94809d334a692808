package com.alvalia.kt.ktandroid;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.alvalia.kt.corelibrary.net.HttpRequester;
import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.corelibrary.net.InterceptResult;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.SDHttpRequestHelper;
import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.ktandroid.api.ApiPaths;
import com.alvalia.kt.ktandroid.epub.layout.FontManager;
import com.alvalia.kt.ktandroid.event.WxCodeEvent;
import com.alvalia.kt.ktandroid.eventbean.AppBackgroudEvent;
import com.alvalia.kt.ktandroid.eventbean.AppForgroudEvent;
import com.alvalia.kt.ktandroid.eventbean.WxLoginEvent;
import com.alvalia.kt.ktandroid.eventindex.SubscriberIndex;
import com.alvalia.kt.ktandroid.flutter.FlutterBoostSetup;
import com.alvalia.kt.ktandroid.helper.ChannelUtils;
import com.alvalia.kt.ktandroid.helper.ForcedLogoutHelper;
import com.alvalia.kt.ktandroid.helper.LoginHelper;
import com.alvalia.kt.ktandroid.net.RequestHeaders;
import com.alvalia.kt.ktandroid.sdk.GreenDaoUtil;
import com.alvalia.kt.ktandroid.sdk.TalkingDataUtil;
import com.alvalia.kt.util.util.AppContextHolder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import skin.support.SkinCompatManager;

/**
 * The application. It keeps the application context and the channel for the rest of the app, and
 * sets up at start what the app needs: the EventBus index, the database, Flutter Boost, analytics
 * and the asynchronous init service.
 */
public class BaseApplication extends Application {

    /**
     * The same application object under the names the code reads it by. All are set in onCreate.
     */
    public static Context mAppContext;
    public static Context appContext;
    public static Context context;
    public static BaseApplication instance;
    public static BaseApplication application;
    public static BaseApplication baseApplication;

    /** Channel of this install, as read from the package, "kt_base" when none is set. */
    public static String channelName;
    public static String channelId;
    /** Huawei market track id, only read on the Huawei channel. */
    public static String huaweiSubChannelName = "";

    /** Shared state of the main page: tab, header theme and float bar. */
    public static final AppStateHolder appState = AppStateHolder.getInstance();
    public static final AppStateHolder themeConfig = appState;
    public static final AppStateHolder mainPage = appState;
    public static final AppStateHolder mainTab = appState;
    public static final AppConfig appConfig = new AppConfig();
    public static final WxAuthHelper wxAuthHelper = new WxAuthHelper();

    private final List<Activity> activities = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        mAppContext = this;
        appContext = this;
        context = this;
        instance = this;
        application = this;
        baseApplication = this;

        channelName = ChannelUtils.getChannel(this);
        channelId = channelName;
        if (ChannelUtils.isHuawei()) {
            huaweiSubChannelName = ChannelUtils.getAppMarketChannel(this);
        }

        AppContextHolder.init(this);
        AppLogger.initLogger(this);
        SDHttpRequest.setRequestHelper(new RequestHelper());
        SkinCompatManager.withoutActivity(this);
        // Subscribers are looked up through the generated index instead of by reflection. The
        // default bus can be installed once per process; a host that creates the application again
        // in the same process (Robolectric, once per test) keeps the bus it has.
        try {
            EventBus.builder().addIndex(new SubscriberIndex()).installDefaultEventBus();
        } catch (EventBusException e) {
            AppLogger.d("BaseApplication", e.getMessage());
        }
        GreenDaoUtil.init(this);
        FontManager.init(this);
        registerActivityLifecycleCallbacks(new ActivityTracker());
        FlutterBoostSetup.setup(this);
        TalkingDataUtil.init(this);
        // Share platforms, crash reporting, push and the keep-alive daemon start off the main
        // thread.
        InitIntentService.start(this);
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    /** Sent as the "ps" header: the channel of this install. */
    public static String getPageSource() {
        return channelName;
    }

    /** Sent as the "SD-Market-Track-ID" header. */
    public static String getMarketTrackId() {
        return huaweiSubChannelName;
    }

    public static void setIsJumpWeb(boolean jumpToWeb) {
        appConfig.setJumpToWeb(jumpToWeb);
    }

    public int getCurrentTabIndex() {
        return appState.getCurrentTab();
    }

    public void setWxLoginFlag(boolean wxLogin) {
        Companion.setWxLogin(wxLogin);
    }

    /**
     * Finishes every open activity, the main page included.
     */
    public void exitAppWithoutMain() {
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * Login state of the current session: how the user started logging in and where from.
     */
    public static class Companion {
        private static boolean hotStart;
        /** 0: WeChat login page, 1: one-key login. */
        private static int loginType;
        private static int wxLoginType;
        private static int loginShowType;
        private static int startSource;
        /** Whether a WeChat auth under way is a login; a bind clears it (MineFragment, MyFragment). */
        private static boolean wxLogin = true;
        private static boolean loginByWeChat;

        public static void setHotStart(boolean hot) {
            hotStart = hot;
        }

        public static int getLoginType() {
            return loginType;
        }

        public static void setLoginType(int type) {
            loginType = type;
        }

        public static void setWxLoginType(int type) {
            wxLoginType = type;
        }

        public static int getLoginShowType() {
            return loginShowType;
        }

        public static void setLoginShowType(int type) {
            loginShowType = type;
        }

        public static int getStartSource() {
            return startSource;
        }

        public static void setStartSource(int source) {
            startSource = source;
        }

        public static void setWxLogin(boolean login) {
            wxLogin = login;
        }

        /**
         * The event WXEntryActivity hands a WeChat auth code on with: a WxLoginEvent for a login,
         * a WxCodeEvent for a bind (setWxLogin(false)), after which the flag is back on login.
         */
        public static Object wxAuthEvent(String code) {
            if (wxLogin) {
                return new WxLoginEvent(code);
            }
            wxLogin = true;
            WxCodeEvent event = new WxCodeEvent();
            event.code = code;
            return event;
        }

        public static void setIsLoginByWeChat(boolean byWeChat) {
            loginByWeChat = byWeChat;
        }

        public static boolean isLoginByWeChat() {
            return loginByWeChat;
        }

        /**
         * True while a purchase started from a web page is being paid: the checkout sets it as
         * {@link BaseApplication#setIsJumpWeb} (the product's isJumpToWeb).
         */
        public static boolean isBuyFromH5() {
            return appConfig.jumpToWeb;
        }
    }

    /**
     * Whether the checkout of the current product continues on a web page.
     */
    public static class AppConfig {
        private boolean jumpToWeb;

        public void setJumpToWeb(boolean jumpToWeb) {
            this.jumpToWeb = jumpToWeb;
        }
    }

    /**
     * Whether a WeChat authorisation under way is a login rather than a bind.
     */
    public static class WxAuthHelper {
        public void setLoginMode(boolean loginMode) {
            Companion.setWxLogin(loginMode);
        }
    }

    /**
     * Common headers, host and login-failure handling of every SDHttpRequest.
     */
    private static class RequestHelper implements SDHttpRequestHelper {
        @Override
        public int getTimeOut() {
            return HttpRequester.MY_DEFAULT_TIMEOUT_MS;
        }

        @Override
        public void setHeader(Map<String, String> map, String needLoginUrl) {
            RequestHeaders.getInstance().fillHeaders(map, needLoginUrl);
        }

        @Override
        public String getHost(Context context) {
            return ApiPaths.mixerHost;
        }

        /**
         * A login failure (B00002, B00003, B00006) is intercepted; on a page it opens the login
         * page, the kicked-out dialog or the re-login dialog, as RxStreamHelper does.
         */
        @Override
        public InterceptResult intercept(HttpResult result, Context context) {
            if (result == null || !result.isLoginFail()) {
                return InterceptResult.createNoInterceptResult();
            }
            InterceptResult interceptResult = new InterceptResult();
            interceptResult.status = 1;
            interceptResult.reason = result.getState();
            if (context instanceof Activity && !((Activity) context).isFinishing()) {
                if (result.isB00002()) {
                    LoginHelper.startWxLogin(context, false);
                } else if (result.isB00003()) {
                    ForcedLogoutHelper.showKickedDialog(context, result.getMessage());
                } else {
                    ForcedLogoutHelper.showConfirmDialog(context, "登录状态已失效，请重新登录",
                            new ForcedLogoutHelper.ConfirmDialogCallback() {
                                @Override
                                public void onLeftClick() {
                                }

                                @Override
                                public void onRightClick() {
                                    LoginHelper.startWxLogin(context, false);
                                }
                            });
                }
            }
            return interceptResult;
        }
    }

    private class ActivityTracker implements ActivityLifecycleCallbacks {
        private int started;

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            activities.add(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            if (started++ == 0) {
                EventBus.getDefault().post(new AppForgroudEvent());
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            if (--started == 0) {
                EventBus.getDefault().post(new AppBackgroudEvent());
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            activities.remove(activity);
        }
    }
}
