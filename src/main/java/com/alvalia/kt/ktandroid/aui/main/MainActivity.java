/*
 * Hosts the app's four main tabs as fragments under a bottom bar, and routes incoming intents, bus
 * events and home popups through them. onCreate reads the beginner-guide flag, builds the views
 * and selects Home, starts the popup queue and the screenshot listener, then acts on any ad or
 * push jump in the launch intent; onNewIntent does the same for later intents. Tab changes go
 * through setTabSelection, which shows or lazily adds the tagged fragment, stores page-trace data
 * in preferences and reports analytics. The first-run spotlight guide waits for both the channel
 * and privacy events while Home is focused, and finished guide steps hand control back to
 * HomePopupProcessor.processNext. The static launch helpers build the intents this class reads.
 */
package com.alvalia.kt.ktandroid.aui.main;

import android.Manifest.permission;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.allenliu.versionchecklib.v2.event.VersionEvent;
import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.hazz.kotlinmvp.base.BaseFragment;
import com.alvalia.ds.sdtrace.event.EventReporter;
import com.alvalia.ds.sdtrace.event.SensorsEventTracker;
import com.alvalia.ds.sdtrace.eventbean.PageInfo;
import com.alvalia.ds.sdtrace.eventbean.PushClickArgs;
import com.alvalia.ds.sdtrace.eventbean.ViewPageInfo;
import com.alvalia.kt.corelibrary.keyboard.StatusBarUtil;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.corelibrary.util.GsonUtils;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.ActivityResultDispatcher;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.api.AppConfig;
import com.alvalia.kt.ktandroid.aui.discover.NewDiscoverFragment;
import com.alvalia.kt.ktandroid.aui.feedback.FeedbackActivity;
import com.alvalia.kt.ktandroid.aui.home.HomeSpotlightGuide;
import com.alvalia.kt.ktandroid.aui.home.NewHomeFragment;
import com.alvalia.kt.ktandroid.aui.mine.fragment.PersonalCenterFragment;
import com.alvalia.kt.ktandroid.aui.pinterest.action.HomeJumpUtils;
import com.alvalia.kt.ktandroid.aui.shelf.BookShelfFragment;
import com.alvalia.kt.ktandroid.base.activity.BaseActivity;
import com.alvalia.kt.ktandroid.eventbean.AppForgroudEvent;
import com.alvalia.kt.ktandroid.eventbean.BuyGroupPurchaseSuccessEvent;
import com.alvalia.kt.ktandroid.eventbean.BuyMemberSuccessEvent;
import com.alvalia.kt.ktandroid.eventbean.ChoseTabEvent;
import com.alvalia.kt.ktandroid.eventbean.DiscoverRedDotEvent;
import com.alvalia.kt.ktandroid.eventbean.DoubleClickRefreshEvent;
import com.alvalia.kt.ktandroid.eventbean.GuidChannelEvent;
import com.alvalia.kt.ktandroid.eventbean.GuidPrivacyEvent;
import com.alvalia.kt.ktandroid.eventbean.HomeMineRedDotEvent;
import com.alvalia.kt.ktandroid.eventbean.HomeToppingEvent;
import com.alvalia.kt.ktandroid.eventbean.LoginEvent;
import com.alvalia.kt.ktandroid.eventbean.MainBottomShowEvent;
import com.alvalia.kt.ktandroid.eventbean.ShowDaySignPopEvent;
import com.alvalia.kt.ktandroid.helper.ChannelUtils;
import com.alvalia.kt.ktandroid.helper.CommonUtils;
import com.alvalia.kt.ktandroid.helper.DownloadAuthManager;
import com.alvalia.kt.ktandroid.helper.EnumMapper;
import com.alvalia.kt.ktandroid.helper.HomePopupProcessor;
import com.alvalia.kt.ktandroid.helper.LoginChecker;
import com.alvalia.kt.ktandroid.helper.PrefUtils;
import com.alvalia.kt.ktandroid.helper.ScreenShotDetector;
import com.alvalia.kt.ktandroid.helper.UpdateChecker;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.model.ad.AdInfo;
import com.alvalia.kt.ktandroid.music.ActivityMusicFunction;
import com.alvalia.kt.ktandroid.music.controller.PlayerController;
import com.alvalia.kt.ktandroid.service.downloader.event.PackageDownloadStatus;
import com.alvalia.kt.ktandroid.share.ShareManager;
import com.alvalia.kt.ktandroid.task.userinfo.UserInfoResult;
import com.alvalia.kt.ktandroid.task.userinfo.UserInfoTask;
import com.alvalia.kt.ktandroid.widget.MainBottomView;
import com.alvalia.kt.ktandroid.widget.homedialog.HomeSignInDayDialog;
import com.alvalia.kt.util.util.AppInfo;
import com.alvalia.kt.util.util.FileUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity {

    /**
     * Time in ms of the last back press that showed the exit toast. Zero means there has been none
     * yet, so the first press always falls outside the 2000 ms window.
     */
    private long lastBackPressTime = 0;
    /**
     * Creates a tab's fragment only the first time that tab is selected; later selections find it
     * again by tag.
     */
    private FragmentFactory fragmentFactory = new FragmentFactory();
    private MainBottomView bottomView;
    /**
     * Full-screen layer shown under the spotlight guide; its touch listener consumes every touch
     * while it is visible.
     */
    private FrameLayout guidOverlayLayout;
    private ScreenShotDetector screenShotManager;

    /**
     * {@link #onNewIntent(Intent)}的传值
     */
    public static final String HOME = "home";
    public static final String DISCOVER = "discover";
    public static final String BOOKSHELF = "bookshelf";
    public static final String MINE = "mine";

    /**
     * 推送跳转
     */
    public static final String PUSH_ID = "pushId";
    public static final String SKIP_TYPE = "skipType";
    public static final String SKIP_TARGET = "skipTarget";
    public static final String IS_REPORT = "isReport";
    // 灌流AB_TEST需要上报
    public static final String AB_TEST_CODE = "abTestCode";

    /**
     * Seeded from the "beginner_guid" preference in onCreate before initViews runs, because the
     * first tab selection already calls showGuideOverlay, which reads this flag.
     */
    private boolean beginnerGuideShown = false;
    /**
     * Both guide flags start false and are set only by the delayed channel and privacy bus events;
     * the guide needs both to be true.
     */
    private boolean channelGuideEnabled = false;
    private boolean privacyGuideEnabled = false;

    /**
     * Default for the targetType extra. A value of -1 means the home channel is left unchanged,
     * and setTabSelection compares against -1 directly.
     */
    public static final int TARGET_TYPE_NONE = -1;
    public static final int TARGET_TYPE_VIP = 2;
    public static final int TARGET_TYPE_LISTEN_VIP = 1;

    public static final String TARGET_TYPE = "targetType";

    /**
     * Request code that onRequestPermissionsResult matches before it starts install tracking.
     */
    private static final int REQUEST_PERMISSION_PHONE_STATE = 100;
    public static final String AD_INFO = "ad_info";
    /**
     * Page id of the tab last reported by trackTabClick. It is written into the last-page trace
     * when the tab changes and when the activity pauses.
     */
    private String lastPageId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupStatusBar();
        // The preference defaults to false, so on a first run the guide counts as not yet shown.
        boolean firstRunOverOrUserClick = PrefUtils.getBoolean("beginner_guid", false);
        beginnerGuideShown = firstRunOverOrUserClick;

        ActivityResultDispatcher.getInstance().onCreateStart(this);
        PlayerController.setContext(getApplicationContext());
        showLightIcon();
        // initViews selects the Home tab, so bottomView and the home fragment exist before the
        // popup processor starts and before intent jumps run.
        initViews();

        //启动弹窗系统
        HomePopupProcessor.getInstance(this).start();
        this.deleteDownloadFiles();
        this.resetOldPhoneCheck();


        // 开启截屏反馈通知
        this.startScreenShotListener();

        // Launch-intent jumps run after the Home tab has been selected.
        this.handleIntentSkip();
        ActivityResultDispatcher.getInstance().onCreateEnd(this);
        this.showFirstRunGuide();
        MainHomeDataLoader.loadHeatWords(this);

        MainHomeDataLoader.loadUserInfo(this);
        CommonUtils.loadBottomBar(this);

        // 读取手机信息需要权限
        requestPhoneStatePermission();

        CommonUtils.registerPush();
    }

    /**
     * Install tracking runs once the phone-state permission question is settled. It runs at once
     * when the permission is already granted or below API 23, where permissions come with
     * installation; otherwise it runs from onRequestPermissionsResult.
     */
    private void requestPhoneStatePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(this, permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                    new String[]{permission.READ_PHONE_STATE},
                    REQUEST_PERMISSION_PHONE_STATE);
            } else {
                this.trackAppInstall();
            }
        } else {
            this.trackAppInstall();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull
    String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Install tracking runs whatever the user chose. grantResults is not checked, so a denial
        // still reports the install.
        if (requestCode == REQUEST_PERMISSION_PHONE_STATE) {
            this.trackAppInstall();
        }
    }

    /**
     * Sends an install event with the download channel as a property. Any failure, including a
     * JSON error, is printed and swallowed, so startup continues.
     */
    private void trackAppInstall() {
        try {
            JSONObject installProperties = new JSONObject();
            installProperties.put("DownloadChannel", ChannelUtils.getChannel(this));
            SensorsDataAPI.sharedInstance().trackInstallation("AppInstall", installProperties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the login check only while UpdateChecker reports its notification step as unfinished.
     */
    private void showFirstRunGuide() {
        if (!UpdateChecker.isNotificationDone()) {
            LoginChecker.check(this);
        }
    }

    /**
     * 本地跳转
     */
    private void handleIntentSkip() {
        // The ad path needs both the isFromAd flag and a parcelled AdInfo. Without either of them,
        // the push and external extras are read instead.
        final boolean isFromAd = getIntent().getBooleanExtra("isFromAd", false);
        final AdInfo adInfo = getIntent().getParcelableExtra(AD_INFO);
        if (isFromAd && adInfo != null) {
            Runnable postRunnable = new Runnable() {
                @Override
                public void run() {
                    HomeJumpUtils.jump(MainActivity.this, adInfo.skipType, adInfo.skipTarget);
                }
            };
            // The jump is posted 500 ms later on the decor view. This lets onCreate finish and the
            // Home tab transaction run on the main thread before the jump happens.
            getWindow().getDecorView().postDelayed(postRunnable, 500);
        } else {
            // 直接处理外部跳转相关逻辑
            String posIntent = getIntent().getStringExtra(SKIP_TYPE);
            String skipTarget = getIntent().getStringExtra(SKIP_TARGET);
            String pushId = getIntent().getStringExtra(PUSH_ID);
            // 灌流AB_TEST上报
            String abTestCode = getIntent().getStringExtra(AB_TEST_CODE);
            String isReport = getIntent().getStringExtra(IS_REPORT);
            // skipType arrives as a decimal string, and a non-numeric value makes Integer.parseInt
            // throw. Only values of 0 or above jump and get tracked: "3" jumps with pos 3, while
            // "-1" is ignored.
            if (!TextUtils.isEmpty(posIntent)) {
                int pos = Integer.parseInt(posIntent);
                if (pos > -1) {
                    HomeJumpUtils.jump(this, pos, skipTarget);
                    trackPushClick(posIntent, skipTarget, pushId, abTestCode, isReport);
                }
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls, including the AB-test and report extras read
        // below, return this new intent instead of the launch intent.
        setIntent(intent);

        // "homeposition" selects home, discover or bookshelf, and any other value leaves the tab
        // unchanged. Only Home receives targetType: launchMember(ctx, TARGET_TYPE_VIP) arrives
        // here as "home" with 2 and switches the home channel by type 2.
        String posIntent = intent.getStringExtra("homeposition");
        int targetType = intent.getIntExtra(TARGET_TYPE, TARGET_TYPE_NONE);
        if (posIntent != null) {
            switch (posIntent) {
                case HOME:
                    setTabSelection(MainTab.Home, targetType);
                    break;
                case DISCOVER:
                    setTabSelection(MainTab.Discover, -1);
                    break;
                case BOOKSHELF:
                    setTabSelection(MainTab.BOOKSHELF, -1);
                    break;
            }
        }

        // 处理外部跳转逻辑
        String posIntentOut = intent.getStringExtra(SKIP_TYPE);
        String skipTarget = intent.getStringExtra(SKIP_TARGET);
        String pushId = intent.getStringExtra(PUSH_ID);
        // 灌流AB_TEST上报
        String abTestCode = getIntent().getStringExtra(AB_TEST_CODE);
        String isReport = getIntent().getStringExtra(IS_REPORT);
        if (!TextUtils.isEmpty(posIntentOut)) {
            int pos = Integer.parseInt(posIntentOut);
            if (pos > -1) {
                HomeJumpUtils.jump(this, pos, skipTarget);
                trackPushClick(posIntentOut, skipTarget, pushId, abTestCode, isReport);
            }
        }
    }

    /**
     * Draws content under a transparent status bar. LAYOUT_FULLSCREEN with LAYOUT_STABLE lets the
     * layout extend behind the bar while keeping insets stable. The second block lets vHelper set
     * up its status bar and then applies transparency again.
     */
    private void setupStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            if (window != null) {
                View decorView = window.getDecorView();
                if (decorView != null) {
                    decorView.setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    );
                    window.setStatusBarColor(Color.TRANSPARENT);
                }
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            vHelper.initStatusBar();
            this.getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * Records a push click in the app's event reporter, with pt and pid taken from skipType and
     * skipTarget. It then registers launch_source "push" and push_id as Sensors super properties,
     * so later Sensors events carry them.
     */
    private void trackPushClick(String pt, String pid, String pushId, String abTestCode, String isReport) {
        PushClickArgs pushClickArgs = new PushClickArgs();
        pushClickArgs.pt = pt;
        pushClickArgs.pid = pid;
        pushClickArgs.abTestCode = abTestCode;
        pushClickArgs.isReport = isReport;
        EventReporter.getInstance(this)
            .saveCommonClickEvent("MainActivity", "pushMessageClick", "1",
                GsonUtils.getGson().toJson(pushClickArgs));

        try {
            JSONObject superProperties = new JSONObject();
            superProperties.put("launch_source", "push");
            superProperties.put("push_id", pushId);
            SensorsDataAPI.sharedInstance().registerSuperProperties(superProperties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 开启截屏反馈通知
    private void startScreenShotListener() {
        // 监听截屏动作
        screenShotManager = new ScreenShotDetector(
            getApplicationContext(), new ScreenShotDetector.ScreenShotListener() {
            @Override
            public void onScreenShot(final String screenshotPath) {
                // The detector callback is posted to the decor view, so the foreground check and
                // the view work run on the main thread. A null preview from onScreenShotDetected
                // means there is nothing to fill, and the screenshot is not loaded.
                getWindow().getDecorView().post(new Runnable() {
                    @Override
                    public void run() {
                        // 只有在APP位于前台的情况下才显示。
                        if (AppInfo.isAppForeground()) {
                            // 显示悬浮按钮
                            final ImageView previewImage = onScreenShotDetected(screenshotPath);
                            if (previewImage == null) {
                                return;
                            }
                            Glide.with(BaseApplication.mAppContext)
                                .load(screenshotPath)
                                .into(previewImage);

                            AppLogger.logError("MainActivity", "screenShot 在前台，展示截图。");
                        } else {
                            AppLogger.logError("MainActivity", "screenShot 在后台，不予展示。");
                        }
                    }
                });
            }
        });
        screenShotManager.start();
    }

    /**
     * Tapping the screenshot preview opens feedback with the captured image path.
     */
    @Override
    protected void onShotTap(String shotImagePath) {
        super.onShotTap(shotImagePath);
        FeedbackActivity.launch(this, shotImagePath);
    }

    /**
     * Resets the old-phone check flag each time the main screen is created.
     */
    private void resetOldPhoneCheck() {
        PrefUtils.putValue("IS_ALREADY_CHECK_OLD_PHONE", false);
    }

    /**
     * Only a COMPLETE download state sets "have_new_download"; other states leave the flag as it
     * is.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PackageDownloadStatus status) {
        if (status.state == PackageDownloadStatus.DownloadState.COMPLETE) {
            PrefUtils.putValue("have_new_download", true);
        }
    }

    /**
     * 收到版本检查事件码119后继续处理下一个弹窗
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(VersionEvent versionEvent) {
        // Any event type other than 119 is ignored.
        if (versionEvent.getEventType() == 119) {
            HomePopupProcessor.getInstance(this).processNext();
        }
    }

    /**
     * 频道引导事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void guidChannelEvent(final GuidChannelEvent event) {
        // Both guide events wait 50 ms on a main-thread Handler before storing their flag and
        // retrying showGuideOverlay. The event that arrives second is the one that can trigger the
        // guide.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                channelGuideEnabled = event.getChannelEnable();
                showGuideOverlay();
            }
        }, 50);
    }

    /**
     * 隐私政策收到
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void guidPrivacyEvent(final GuidPrivacyEvent event) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                privacyGuideEnabled = event.getPrivacyEnable();
                showGuideOverlay();
            }
        }, 50);
    }

    /**
     * Any ChoseTabEvent switches to Discover, whatever the event contains.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeTab(ChoseTabEvent event) {
        setTabSelection(MainTab.Discover, -1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showDiscoverRedDot(DiscoverRedDotEvent event) {
        bottomView.showHomeRedDot(event.isShow);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showMineRedDot(HomeMineRedDotEvent event) {
        if (this.bottomView != null) {
            this.bottomView.showMineRedDot(event.isShow);
        }
    }

    /**
     * vip购买成功之后。
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void vipBuyNotification(BuyMemberSuccessEvent event) {
        // After a VIP purchase, the download permissions are synced and the stored user info is
        // fetched again.
        DownloadAuthManager.getInstance().syncDownloadAuth();
        refreshUserInfo();
    }

    /**
     * Saves the fetched information block only when the result succeeded and both data and
     * information are non-null. Failures and cancellations are dropped with no feedback.
     */
    public void refreshUserInfo() {
        UserInfoTask userInfoTask = new UserInfoTask(this, new TaskListener<UserInfoResult>() {
            @Override
            public void onTaskStart(TaskListener<UserInfoResult> listener) {
            }

            @Override
            public void onTaskComplete(TaskListener<UserInfoResult> listener, UserInfoResult result,
                Exception e) {
                if (result == null || !result.isSuccess()) {
                } else {
                    handleResult(listener, result, e);
                }
            }

            @Override
            public void onCancel() {
            }

            public void handleResult(TaskListener<UserInfoResult> listener, UserInfoResult result,
                Exception e) {
                if (result.isSuccess() && result.data != null
                    && result.data.information != null) {
                    UserInfoUtil.saveUserInfo(result.data.information);
                }
            }
        }, UserInfoResult.class);
        userInfoTask.execute();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppForgroud(AppForgroudEvent event) {
        getMusicPlayer().onAppForeground();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showDaySignPop(ShowDaySignPopEvent event) {
        // The tag lookup stops a second sign-in dialog from stacking if the event fires twice.
        // commitAllowingStateLoss lets the add go through even after state has been saved.
        Fragment dialog = getSupportFragmentManager().findFragmentByTag("HomeSignDayDialog");
        if (dialog == null) {
            getSupportFragmentManager().beginTransaction()
                .add(new HomeSignInDayDialog(), "HomeSignDayDialog")
                .commitAllowingStateLoss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MainBottomShowEvent event) {
        // isHide true uses GONE, so the bar also gives up its layout space; false shows it again.
        bottomView.setVisibility(event.isHide() ? View.GONE : View.VISIBLE);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getGroupbuyMsg(BuyGroupPurchaseSuccessEvent event) {
        MainHomeDataLoader.loadUnreadCount(this);
    }

    /**
     * No thread mode is given, so EventBus calls this on the posting thread. Code 0 is a
     * successful login and ends look-around mode; any other code reports a failed login to the
     * music player.
     */
    @Subscribe
    public void LoginNotification(LoginEvent event) {
        if (event.code == 0) {
            AppLogger.logError("MainActivity", "login ok");
            UserInfoUtil.setLookAround(false);
        } else {
            getMusicPlayer().onLoginResult(false);
        }
    }

    /**
     * Deletes the download directory on a background thread when the flag is set. The flag is
     * cleared only after deleteDir succeeds, so a failed delete is tried again on the next
     * creation.
     */
    private void deleteDownloadFiles() {
        if (UserInfoUtil.shouldClearDownloadDirectory()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    boolean deleteResult = FileUtils.deleteDir(AppConfig.StoragePaths.downloadDir);
                    if (deleteResult) {
                        UserInfoUtil.setShouldClearDownloadDirectory(false);
                        AppLogger.logVerbose("MainActivity", "delete all download file" + deleteResult);
                    }
                }
            }).start();
        }
    }

    /**
     * 初始化界面对象
     */
    private void initViews() {
        bottomView = findViewById(R.id.main_bottom);
        guidOverlayLayout = findViewById(R.id.guid_overlay_layout);
        // Bottom bar tab ids map to MainTab by ordinal through tabLookup, so id 2 resolves to
        // BOOKSHELF. setTabSelection ignores a null tab.
        bottomView.setClickTabCallbackListener(new MainBottomView.MainBottomClickTabCallbackListener() {
            @Override
            public void onClickTab(int tabId) {
                MainTab mainTab = MainTab.tabLookup.fromKey(tabId);
                setTabSelection(mainTab, -1);
            }
        });
        bottomView.initMenu();
        // This first selection also logs the Home page view and sets lastPageId.
        setTabSelection(MainTab.Home, -1);
        // The overlay returns true for every touch, so nothing beneath it reacts while the guide
        // is showing.
        guidOverlayLayout.setOnTouchListener(MainActivity::consumeTouch);
    }

    public void showDarkIconStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setDarkIcon(this);
        }
    }

    public void showLightIcon() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setLightIcon(this);
        }
    }

    /**
     * Selecting the tab that already has focus counts as a repeat tap and returns before any
     * tracking or fragment change. Otherwise the method stores the previous page trace, runs
     * per-tab status-bar and tracking work, updates the bar, swaps fragments in one transaction
     * and finally checks the guide overlay again.
     */
    public void setTabSelection(MainTab mainTab, int targetType) {
        if (mainTab == null) {
            return;
        }
        // Scrolls the bottom bar back to offset zero: with scrollY 40 this is scrollBy(0, -40).
        bottomView.scrollBy(0, -bottomView.getScrollY());
        Fragment tabFragment = findTabFragment(mainTab);
        // Tab ordinals double as the bottom bar's focus index, so the MainTab order must match the
        // bar's item order.
        if (mainTab.ordinal() == bottomView.getCurrentFocus()) {
            if (bottomView.getCurrentFocus() == MainTab.Discover.ordinal()) {
                //双击 发现频道 刷新
                DoubleClickRefreshEvent doubleClickRefreshEvent = new DoubleClickRefreshEvent();
                EventBus.getDefault().post(doubleClickRefreshEvent);
            }
            if (bottomView.getCurrentFocus() == MainTab.Home.ordinal()) {
                NewHomeFragment homeFragment = (NewHomeFragment) tabFragment;
                // 双击回到首页置顶
                if (null != homeFragment && null != homeFragment.homeViewPager) {
                    EventBus.getDefault().post(
                        new HomeToppingEvent(homeFragment.homeViewPager.getCurrentItem()));
                }
                // 按targetType切换频道
                if (null != homeFragment && targetType != -1) {
                    homeFragment.selectChannelByType(targetType);
                }
            }
            return;
        }

        /*
         * 当切换Tab时，设置上个页面的pageTrace。
         */
        if (lastPageId != null) {
            setLastPageTraceInfo(lastPageId);
        }

        // Home restores its own status bar through refreshStatusBar, while the other tabs switch
        // to dark icons.
        if (mainTab.ordinal() == MainTab.Home.ordinal()) {
            if (tabFragment != null) {
                NewHomeFragment homeFragment = (NewHomeFragment) tabFragment;
                if (null != homeFragment) {
                    homeFragment.refreshStatusBar();
                }
            }
            trackTabClick(HOME, "首页", "home_hometab_click", "首页");
        } else if (mainTab.ordinal() == MainTab.Discover.ordinal()) {
            showDarkIconStatusBar();
            if (UserInfoUtil.isLoggedIn()) {
                // Discover loads read status only for logged-in users.
                MainHomeDataLoader.loadReadStatus(this);
            }
            trackTabClick(DISCOVER, "发现", "home_discoverytab_click", "发现");
        } else if (mainTab.ordinal() == MainTab.BOOKSHELF.ordinal()) {
            SensorsEventTracker.trackBookcaseView();
            showDarkIconStatusBar();
            trackTabClick(BOOKSHELF, "知识", "home_knowlegetab_click", "书架");
        } else if (mainTab.ordinal() == MainTab.Mine.ordinal()) {
            showDarkIconStatusBar();
            int unreadCount = PrefUtils.getInt("unread_count", 0);
            // The Mine red dot is recomputed from the cached "unread_count": 3 shows it and 0
            // hides it.
            bottomView.showMineRedDot(unreadCount > 0);
            trackTabClick(MINE, "我的", "home_metab_click", "我的");
        }
        bottomView.refreshUI(mainTab.ordinal());

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Every tab fragment is hidden first. The selected one is then shown, or on first use
        // created and added under its enum name as the tag that findTabFragment looks up.
        hideAllFragments(transaction);
        if (tabFragment == null) {
            tabFragment = fragmentFactory.createFragment(mainTab);
            transaction.add(R.id.main_fragment, tabFragment, mainTab.toString());
        } else {
            transaction.show(tabFragment);
        }

        // Channel selection by targetType also reaches a freshly created home fragment in the same
        // pass.
        if (mainTab.ordinal() == MainTab.Home.ordinal() && targetType != -1) {
            ((NewHomeFragment) tabFragment).selectChannelByType(targetType);
        }

        // Lets the switch commit even when it is called after onSaveInstanceState, such as from
        // onNewIntent, at the cost of that change not being saved.
        transaction.commitAllowingStateLoss();

        showGuideOverlay();
    }

    /**
     * Sets lastPageId, then reports a page view, a click event with value "1" and the Sensors
     * navigation feature for the tab title.
     */
    private void trackTabClick(String pageId, String pageEvent, String clickEventId,
        String tabTitle) {
        lastPageId = pageId;
        trackPageView(pageId, pageEvent);
        EventReporter.getInstance(this).saveCommonClickEvent(pageId,
            clickEventId, "1", "");
        SensorsEventTracker.trackNavigationFeatures(tabTitle);
    }

    /**
     * Pairs the new page with the trace that setLastPageTraceInfo last stored under
     * "last_page_trace_info".
     */
    private void trackPageView(String pageId, String pageEvent) {
        ViewPageInfo viewPageInfo = new ViewPageInfo();
        PageInfo pageInfo = new PageInfo();
        pageInfo.pageId = pageId;
        pageInfo.pageEvent = pageEvent;
        PageInfo lastPageInfo = (PageInfo) PrefUtils.getObject("last_page_trace_info",
            PageInfo.class);
        viewPageInfo.pageInfo = pageInfo;
        viewPageInfo.lastPageInfo = lastPageInfo;
        EventReporter.getInstance(this).savePageViewEvent(viewPageInfo);
    }

    /**
     * top级别的fragment跳转的时候，存储上级页面的pageTrace信息。
     *
     * @param lastPageId 上级页面的id
     */
    protected void setLastPageTraceInfo(String lastPageId) {
        // Only HOME also gets a systemId, and an id outside the four constants keeps just its
        // pageId. The id must be non-null, because a switch on a null string throws
        // NullPointerException.
        PageInfo pageInfo = new PageInfo();
        pageInfo.pageId = lastPageId;
        switch (lastPageId) {
            case HOME:
                pageInfo.pageEvent = "首页";
                pageInfo.totalPageId =
                    "com.alvalia.kt.ktandroid.aui.home.HomeFragment";
                pageInfo.systemId =
                    "h0001.5uo9i";
                break;
            case DISCOVER:
                pageInfo.pageEvent = "发现";
                pageInfo.totalPageId =
                    "com.alvalia.kt.ktandroid.aui.discover.NewDiscoverFragment";
                break;
            case BOOKSHELF:
                pageInfo.pageEvent = "知识";
                pageInfo.totalPageId =
                    "com.alvalia.kt.ktandroid.aui.knowledge.KnowledgeFragment";
                break;
            case MINE:
                pageInfo.pageEvent = "我的";
                pageInfo.totalPageId =
                    "com.alvalia.kt.ktandroid.aui.mine.fragment.PersonalCenterFragment";
                break;
        }
        PrefUtils.putJsonValue("last_page_trace_info", pageInfo);
    }

    /**
     * Hides every tab fragment currently added, so exactly one is visible after the caller shows
     * or adds the selected tab.
     */
    private void hideAllFragments(FragmentTransaction transaction) {
        for (MainTab tab : MainTab.values()) {
            Fragment fragment = findTabFragment(tab);
            if (fragment != null) {
                transaction.hide(fragment);
            }
        }
    }

    /**
     * Fragments are tagged with the enum name, such as "Home", so they are found again after the
     * fragment manager restores its state.
     */
    private Fragment findTabFragment(MainTab mainTab) {
        return getSupportFragmentManager().findFragmentByTag(mainTab.toString());
    }

    @Override
    protected void onPause() {
        // lastPageId is already set by the Home selection during onCreate, so it is non-null here.
        super.onPause();
        /*
         * 保存离开当前页面时的pageTrace数据。
         */
        setLastPageTraceInfo(lastPageId);
    }

    @Override
    protected void onResume() {
        // A pending forced update is checked again on each resume. The unread count is reloaded
        // and "member_source_info" is removed every time the main screen resumes.
        if (HomePopupProcessor.forceUpdate) {
            HomePopupProcessor.getInstance(this).checkVersion();
        }
        MainHomeDataLoader.loadUnreadCount(this);
        super.onResume();
        PrefUtils.removeValue("member_source_info");
    }

    @Override
    protected void onDestroy() {
        getSupportFragmentManager().getFragments().clear();
        // Releases the version checker and stops the screenshot detector before the base teardown.
        com.allenliu.versionchecklib.utils.UpdateChecker.getInstance().release();
        if (screenShotManager != null) {
            screenShotManager.stop();
        }
        super.onDestroy();
    }

    @Override
    protected boolean isCheckPermissions() {
        return false;
    }

    @Override
    protected boolean enableSliding() {
        return false;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_home;
    }

    @Override
    protected boolean showStandardToolBar() {
        return false;
    }

    @Override
    protected CharSequence getTitleText() {
        return null;
    }

    /**
     * Declaration order fixes the ordinals used as bottom bar ids, focus indices and tabLookup
     * keys, so reordering changes which bar item maps to which tab.
     */
    public enum MainTab {
        /**
         * 首页
         */
        Home,
        /**
         * 发现
         */
        Discover,
        /**
         * 知识
         */
        BOOKSHELF,
        /**
         * 我的
         */
        Mine,;

        /**
         * Keys each tab by its ordinal, so fromKey(1) gives Discover.
         */
        public static EnumMapper<MainTab, Integer> tabLookup = new EnumMapper<MainTab, Integer>(
            values(), null) {
            @Override
            protected Integer toKey(MainTab value) {
                return value.ordinal();
            }
        };
    }

    public static void launch(Context context, String posIntent) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("homeposition", posIntent);

        // Starting an activity from an Application context requires FLAG_ACTIVITY_NEW_TASK,
        // because there is no calling task.
        if (context instanceof Application) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }

    /**
     * 跳转到首页，并按targetType切换频道
     */
    public static void launchMember(Context context, int targetType) {
        // targetType is read only in onNewIntent, and onCreate ignores it, so the channel switch
        // applies when this intent reaches a running instance.
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(TARGET_TYPE, targetType);
        intent.putExtra("homeposition", "home");

        if (context instanceof Application) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 清空任务栈后跳转至MainActivity。
     */
    public static void launchWithClearAll(Activity context) {
        Intent intent = new Intent(context, MainActivity.class);
        // NEW_TASK with CLEAR_TASK removes every activity in the task before MainActivity starts;
        // the enter and exit animations are then applied.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.anim_main_activity_enter,
            R.anim.anim_main_activity_exit);
    }

    public static void launchWithAlphaAnim(Activity context) {
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.anim_main_activity_enter,
            R.anim.anim_main_activity_exit);
    }

    /**
     * 广告跳转
     */
    public static void launch(Activity context, Boolean isFromAd, AdInfo adInfo) {
        // These extras are read only by handleIntentSkip in onCreate, which runs the delayed 500
        // ms ad jump.
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("isFromAd", isFromAd);
        intent.putExtra(AD_INFO, adInfo);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.anim_main_activity_enter,
            R.anim.anim_main_activity_exit);
    }

    /**
     * 外部跳转进入
     */
    public static void launch(Context context, String skipType, String skipTarget,
        String pushId) {
        // This helper sets no AB-test or report extras, so trackPushClick records them as null
        // unless the sender adds them.
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(SKIP_TYPE, skipType);
        intent.putExtra(SKIP_TARGET, skipTarget);
        intent.putExtra(PUSH_ID, pushId);

        if (context instanceof Application) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected boolean isEnableEventBus() {
        return true;
    }

    /**
     * 连续两次返回键退出
     */
    @Override
    protected void onSafeBack() {

        // A press at 10000 ms shows the toast. A press at 11500 ms is 1500 ms later, inside the
        // window, so the activity finishes; a press at 13000 ms would have shown the toast again.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            ToastUtil.showToast(this, "再按一次退出程序");
            lastBackPressTime = System.currentTimeMillis();
        } else {
            // The music player is released only when nothing is playing; otherwise it is left
            // running as the activity finishes.
            if (!PlayerController.isPlaying()) {
                getMusicPlayer().release();
            }
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // 确保在activity/fragment恢复状态前执行下面的语句
        outState.setClassLoader(getClass().getClassLoader());
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        {
            // Every activity result also goes to the share manager's delegate, whatever the
            // request code.
            ShareManager.getDelegate()
                .onActivityResult(this, requestCode, resultCode, data);
        }
    }

    @Override
    public boolean needMusicBar() {
        return true;
    }

    private ActivityMusicFunction getMusicPlayer() {
        // Looks up the music function registered in the base class's functionManager by its class.
        return (ActivityMusicFunction) functionManager.getFunction(ActivityMusicFunction.class);
    }

    private void showGuideOverlay() {
        // Once the guide has been shown, each call only advances the popup queue, so every later
        // tab selection also calls processNext.
        if (beginnerGuideShown) {
            HomePopupProcessor.getInstance(this).processNext();
            return;
        }
        // The guide needs both flags true and Home focused; otherwise nothing happens and the
        // popup queue is not advanced.
        if (channelGuideEnabled && privacyGuideEnabled
            && bottomView.getCurrentFocus() == MainTab.Home
            .ordinal()) {
            guidOverlayLayout.setVisibility(View.VISIBLE);
            // 为展示新手引导
            NewHomeFragment homeFragment = (NewHomeFragment) (this.findTabFragment(MainTab.Home));
            TabLayout homeBookshelf = homeFragment.getView().findViewById(R.id.tab_layout);
            // The spotlight targets are the home tab layout, its second tab's custom view, the
            // all-books layout and bottom bar item 2.
            View learningShop = homeBookshelf.getTabAt(1).getCustomView();
            View thisMonthRecommend = homeFragment.getView().findViewById(R.id.layout_all_books);
            View nav_bookshelf = bottomView.getBottomView(2);
            HomeSpotlightGuide guide = new HomeSpotlightGuide();
            MainActivity activity = MainActivity.this;
            guide.show(activity, homeBookshelf, learningShop, thisMonthRecommend, nav_bookshelf,
                () -> activity.hideGuideOverlay());
            // The flag and the preference are set as soon as the guide shows, so it is not shown
            // again even if the user leaves before dismissing it.
            beginnerGuideShown = true;
            PrefUtils.putValue("beginner_guid", true);
        }
    }

    /**
     * Runs when the spotlight finishes: it hides the overlay and resumes the popup queue.
     */
    private void hideGuideOverlay() {
        guidOverlayLayout.setVisibility(View.GONE);
        // 弹窗完成，继续处理后续弹窗
        HomePopupProcessor.getInstance(this).processNext();
    }

    private static boolean consumeTouch(View v, MotionEvent event) {
        return true;
    }

    private static class FragmentFactory {
        /**
         * Maps each tab to a new fragment instance. The switch covers all four tabs, so the null
         * default is reached by no current constant.
         */
        private Fragment createFragment(MainTab tab) {
            Fragment fragment;
            switch (tab) {
                case Home:
                    fragment = new NewHomeFragment();
                    break;
                case Discover:
                    fragment = new NewDiscoverFragment();
                    break;
                case BOOKSHELF:
                    fragment = new BookShelfFragment();
                    break;
                case Mine:
                    fragment = new PersonalCenterFragment();
                    break;
                default:
                    fragment = null;
            }
            return fragment;
        }
    }
}
