/*
 * Shared base for the app's screens. onCreate builds one fixed layout holding an optional standard
 * toolbar, a data-state mask and the subclass's content view, which goes either into a plain frame
 * or into a pull-to-refresh scroll container. These views are handed to a PageController that
 * drives loading, the status bar and the create, finish and release steps. Subclasses steer setup
 * by overriding hook methods such as getContentView, showStandardToolBar, isCheckPermissions and
 * enablePageTrace. Page-view tracing links pages by saving the current PageInfo to preferences on
 * pause and reading it back as the previous page in the next onCreate.
 */
package com.alvalia.kt.ktandroid.base.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.alvalia.ds.sdtrace.eventbean.PageInfo;
import com.alvalia.ds.sdtrace.eventbean.PvUvProductInfo;
import com.alvalia.ds.sdtrace.eventbean.ViewPageInfo;
import com.alvalia.ds.sdtrace.event.EventReporter;
import com.alvalia.kt.corelibrary.base.helper.IntentParamHelper;
import com.alvalia.kt.corelibrary.dialog.PageController;
import com.alvalia.kt.corelibrary.device.ProgressLoading;
import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.corelibrary.util.ClickFilter;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.receiver.NetworkConnectChangedReceiver;
import com.alvalia.kt.corelibrary.widget.BaseToolBar;
import com.alvalia.kt.corelibrary.widget.DataStateMaskView;
import com.alvalia.kt.corelibrary.widget.ScreenShotView;
import com.alvalia.kt.corelibrary.widget.SlidingLayout;
import com.alvalia.kt.corelibrary.widget.ViewClickListener;
import com.alvalia.kt.corelibrary.widget.dialog.ConfirmDialog;
import com.alvalia.kt.ktandroid.ActivityResultDispatcher;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.helper.EmuiDetector;
import com.alvalia.kt.ktandroid.helper.PrefUtils;
import com.alvalia.kt.ktandroid.music.ActivityMusicFunction;
import com.alvalia.kt.ktandroid.music.base.BaseMusicActivity;
import com.alvalia.kt.ktandroid.music.MusicListenerGroup;
import com.alvalia.kt.util.util.PermissionUtils;
import com.alvalia.kt.util.util.PreferenceUtils;
import com.alvalia.kt.util.util.ScreenUtil;
import com.alvalia.kt.util.util.TopActivityHolder;
import com.umeng.message.PushAgent;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements the mask view's listener, so goBack from the data-state mask finishes this activity
 * and reloadData does nothing unless a subclass overrides it.
 */
public abstract class BaseActivity extends AppCompatActivity implements DataStateMaskView.StateShowListener {

    private static final String TAG = "BaseActivity";

    /**
     * Set in onDestroy; read only by isDestroyedCompatible on platforms below API 17.
     */
    private boolean isDestroyed = false;
    private BaseToolBar toolBar;
    private DataStateMaskView dataStateMaskView;
    /**
     * Stays null unless isAddContentToSwipeRefreshLayout returned true and a content view was
     * supplied; every refresh helper below does nothing while it is null.
     */
    private SmartRefreshLayout scrollableContentContainer;
    /**
     * Non-null while a screenshot preview is on screen; onScreenShotDetected refuses to add a
     * second preview until onShotGone clears this at the end of its slide-out animation.
     */
    public ScreenShotView ivScreenShot;
    /**
     * Created lazily by the first addDisposable call, so it stays null for activities that never
     * add one.
     */
    private CompositeDisposable mDisposable;

    protected PageController vHelper;
    /**
     * Read in onCreate from the key that onPause writes, so it holds whichever traced page paused
     * last; it stays null when tracing is off.
     */
    public PageInfo lastPageInfo;
    /**
     * Wall-clock milliseconds taken at the very start of onCreate.
     */
    public long startPageTime;
    private NetworkConnectChangedReceiver receiver;

    /**
     * Created in initFunction at the end of onCreate; onResume, onPause, onDestroy and
     * dispatchTouchEvent all use it without a null check.
     */
    protected MusicListenerGroup functionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startPageTime = System.currentTimeMillis();
        if (enablePageTrace()) {
            // Runs before this page's own onPause can overwrite the key, so the value describes
            // the page shown before this one.
            lastPageInfo = PrefUtils.getObject("last_page_trace_info", PageInfo.class);
        }
        if (enableSliding()) {
            SlidingLayout slidingLayout = new SlidingLayout(this);
            slidingLayout.bindActivity(this);
        }
        // Orientation is only requested off EMUI. On API 26 exactly the request is left
        // unspecified, and on every other level portrait is locked.
        if (!EmuiDetector.isEmui()) {
            if (isScreenPortrait()) {
                if (VERSION.SDK_INT == VERSION_CODES.O) {
                    this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                } else {
                    this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        }
        // The permission request starts before the layout exists, so its callbacks such as
        // permissionGranted may arrive after creation has finished.
        if (isCheckPermissions()) {
            checkAndRequestPermissions();
        }
        baseCreate(savedInstanceState);
        // The stored privacy-agreement flag defaults to false, so push start-up is skipped until
        // that flag has been saved as true.
        if (PreferenceUtils.getInstance().getBoolean("privacy_had_agree", false)) {
            PushAgent.getInstance(this).onAppStart();
        }
        // Runs last in onCreate, so functionManager is non-null before onResume and
        // dispatchTouchEvent use it.
        initFunction();
    }

    private void initFunction() {
        // A new group is built on every creation, and the music function is added only when
        // needMusicBar returns true.
        functionManager = new MusicListenerGroup<>();
        // A BaseMusicActivity carries its own bar (AudioBarLayout) in R.id.fl_audio, which this function would hide
        if (needMusicBar() && !(this instanceof BaseMusicActivity)) {
            functionManager.add(new ActivityMusicFunction());
        }
        // init must come before start; both run once per onCreate, while resume, pause and release
        // follow the activity lifecycle.
        functionManager.init(this);
        functionManager.start();
    }

    /**
     * pageId falls back to the simple class name. For example, a subclass com.x.FooActivity with
     * no getPageId gives pageId "FooActivity" and totalPageId "com.x.FooActivity". pageEvent is a
     * fixed label, and systemId is null unless getSystemId is overridden.
     */
    protected PageInfo getPageInfo() {
        PageInfo pageInfo = new PageInfo();
        if (getPageId() != null) {
            pageInfo.pageId = getPageId();
        } else {
            pageInfo.pageId = this.getClass().getSimpleName();
        }
        pageInfo.systemId = getSystemId();
        pageInfo.totalPageId = this.getClass().getName();
        pageInfo.pageEvent = "详情";
        return pageInfo;
    }

    /**
     * 检查并请求存储和手机设备权限
     */
    private void checkAndRequestPermissions() {
        // Returns with no dialog when all three permissions are already held, which includes every
        // device below API 23.
        if (hasRequirePermissions()) {//有权限
            return;
        }
        // Asks for the storage and phone permission groups. In the rationale dialog, confirm opens
        // the app settings page and cancel does nothing. onGranted forwards to permissionGranted,
        // and a denial is ignored.
        PermissionUtils.create(
                "android.permission-group.STORAGE",
                "android.permission-group.PHONE"
        ).setRationaleListener(new PermissionUtils.RationaleListener() {
            @Override
            public void showRationale(final PermissionUtils.RationaleListener.RationaleContinuation request) {
                new ConfirmDialog(BaseActivity.this).showCancelAndConfirm(false, null,
                        "为了青檀阅读能提供正常服务，我们需要获取如下信息：存储空间、设备信息", "取消", "去设置"
                        , new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        },
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                gotoSettingActivity();
                            }
                        });
            }
        }).setSimpleCallback(new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
                permissionGranted();
            }

            @Override
            public void onDenied() {
            }
        }).setActivityCallback(new PermissionUtils.ActivityCallback() {
            @Override
            public void onActivityReady(Activity activity) {
                // Screen adaptation is applied to whatever activity the permission utility reports
                // as ready, not necessarily this one.
                ScreenUtil.adaptScreen(activity);
            }
        }).request();
    }

    public boolean hasRequirePermissions() {
        // Below API 23 permissions are granted at install, so true is returned. From API 23 on,
        // write storage, read storage and read phone state must all be granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return EasyPermissions.hasPermissions(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
    }

    protected void gotoSettingActivity() {
        // Opens the system app-details screen for this package; the new-task flag starts it
        // outside this activity's task.
        Intent localIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri localUri = Uri.fromParts("package", this.getPackageName(), null);
        localIntent.setData(localUri);
        this.startActivity(localIntent);
    }

    private void baseCreate(Bundle savedInstanceState) {
        // The content view comes first so the toolbar and mask exist when PageController is built.
        // vHelper must exist before setStatusBarState and onPageCreate use it. takeOutYourParam
        // therefore runs with views and vHelper already in place.
        initContentView();
        initViewHelper();
        configActivity();
        setStatusBarState();
        getDataFromIntent();
        vHelper.onPageCreate(savedInstanceState);
    }

    private void initViewHelper() {
        // toolBar and dataStateMaskView may be null here, when showStandardToolBar is false or the
        // mask is missing from the layout.
        vHelper = new PageController(
                getActivity(),
                new ProgressLoading(getActivity()),
                toolBar,
                dataStateMaskView
        );
        // Lets a subclass configure vHelper before the status bar, intent parameters and
        // onPageCreate are handled.
        onViewHelperCreate();
    }

    /**
     * 配置页面
     */
    private void configActivity() {
        //注册eventBus
        registerEventBus();
    }

    /**
     * 设置状态栏样式
     */
    protected void setStatusBarState() {
        // Default dark status-bar style; subclasses override to change it.
        vHelper.setStatusBarDark();
    }

    @Override
    protected void onResume() {
        super.onResume();
        vHelper.showLoadingIfIdle();
        // The receiver is created once and reused. It is registered on every resume and
        // unregistered on every pause, so registrations stay paired.
        if (receiver == null) {
            receiver = new NetworkConnectChangedReceiver();
        }
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(receiver, mFilter);
        AppLogger.error("注册");

        if (enablePageTrace()) {
            // The page-view event combines this page's info, the previous page's info, PV/UV
            // product info and arguments; the last two are null unless overridden.
            ViewPageInfo viewPageInfo = new ViewPageInfo();
            viewPageInfo.pvUvProductInfo = getPvUvInfo();
            viewPageInfo.pageInfo = getPageInfo();
            viewPageInfo.lastPageInfo = lastPageInfo;
            viewPageInfo.args = getPageViewArgs();
            EventReporter.getInstance(this).savePageViewEvent(viewPageInfo);
        }
        functionManager.resume();
    }

    @Override
    public void finish() {
        // Runs for every finish path, including goBack and onSafeBack, and before super.finish.
        vHelper.onPageFinish();
        super.finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (enablePageTrace()) {
            // Written here and read back by the next traced page's onCreate as its lastPageInfo.
            PrefUtils.putJsonValue("last_page_trace_info", getPageInfo());
        }
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        functionManager.pause();
    }

    /**
     * 页面停留时长等埋点的上报，由需要的页面覆写并在其 onPause 中调用
     */
    protected void uploadEventTrace() {
    }

    @Override
    protected void onDestroy() {
        // Order matters: screen adaptation, vHelper, the event bus and requests are torn down
        // before super.onDestroy, then disposables are cleared and the function group is released.
        isDestroyed = true;
        destroyScreenAdapt();
        vHelper.release();
        unregisterEventBus();
        cancelAllRequests();
        super.onDestroy();
        clearDisposable();
        functionManager.release();
    }

    /**
     * Returns true only when this activity had requests in flight and they were cancelled; onBack
     * uses this to consume a back press.
     */
    protected final boolean cancelAllRequests() {
        if (SDHttpRequest.isActivityHasRequesting(this)) {
            SDHttpRequest.cancelActivityAllRequests(this);
            return true;
        }
        return false;
    }

    /**
     * 控制是否注册EventBus,子类根据需求重写
     */
    protected boolean isEnableEventBus() {
        // Both registerEventBus and unregisterEventBus consult this, so an override should return
        // the same value for the activity's whole lifetime.
        return false;
    }

    /**
     * 注册EventBus
     */
    private void registerEventBus() {
        if (!isEnableEventBus()) {
            return;
        }
        // The isRegistered check makes repeated registration a no-op.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 反注册EventBus
     */
    private void unregisterEventBus() {
        if (!isEnableEventBus()) {
            return;
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }

    private void getDataFromIntent() {
        // IntentParamHelper chooses which callback fires: a JSON string goes to the String
        // overload and a Parcelable to the Parcelable overload.
        IntentParamHelper.takeOutParam(getIntent(), new IntentParamHelper.Callback() {
            @Override
            public void onString(String paramJson) {
                takeOutYourParam(paramJson);
            }

            @Override
            public void onParcelable(Parcelable parcelable) {
                try {
                    takeOutYourParam(parcelable);
                } catch (ClassCastException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    protected boolean enablePageTrace() {
        // Tracing is on by default; returning false skips both reading and writing the
        // previous-page key and the page-view event.
        return true;
    }

    protected PvUvProductInfo getPvUvInfo() {
        return null;
    }

    protected String getSystemId() {
        return null;
    }

    private void initContentView() {
        initScreenAdapt();
        // initScreenAdapt runs before setContentView. The base layout holds view stubs for the
        // toolbar, the plain content frame and the refresh container, and these are filled in the
        // order toolbar, mask, content.
        setContentView(R.layout.activity_base_activity_layout);
        initToolBar();
        initDataStateMaskView();
        initCustomContentView();
    }

    /**
     * 初始化自定义ContentView
     */
    @SuppressWarnings("ConstantConditions")
    private void initCustomContentView() {
        // A positive layout id wins. Zero or a negative id falls back to getContentViewInstance,
        // which returns null by default, and then no content is added.
        if (getContentView() > 0) {
            initCustomContentView(this.getLayoutInflater().inflate(getContentView(), null));
        } else {
            initCustomContentView(getContentViewInstance());
        }
    }

    private void initCustomContentView(View customContentView) {
        if (null == customContentView) {
            return;
        }
        try {
            // Refresh mode inflates its stub, sets the header color and places the content,
            // match-parent, inside a NestedScrollView.
            if (isAddContentToSwipeRefreshLayout()) {
                ViewStub contentContainer =
                        findViewById(R.id.viewstub_scrollable_content_container);
                contentContainer.inflate();
                scrollableContentContainer = findViewById(R.id.scrollable_content_container);
                scrollableContentContainer.setPrimaryColors(new int[]{getResources().getColor(R.color
                        .color_dedede)});
                scrollableContentContainer.setVisibility(View.VISIBLE);
                NestedScrollView nestedScrollView = findViewById(R
                        .id.scrollable_content_container_scrollview);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams
                        (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                                .MATCH_PARENT);
                nestedScrollView.removeAllViews();
                nestedScrollView.addView(customContentView, layoutParams);
            } else {
                ViewStub contentContainer = findViewById(R.id.viewstub_content_container);
                // A ViewStub leaves the hierarchy once inflated, so a lookup after inflation finds
                // null and returns here.
                if (contentContainer == null) {
                    return;
                }
                contentContainer.inflate();
                FrameLayout contentContainerFrameLayout = findViewById(R
                        .id.frame_content_container);
                contentContainerFrameLayout.setVisibility(View.VISIBLE);
                contentContainerFrameLayout.removeAllViews();
                contentContainerFrameLayout.addView(customContentView);
            }
        } catch (Exception e) {
            // 内容区域加载失败时忽略
        }
    }

    /**
     * 设置下拉刷新监听
     */
    protected final void setOnRefreshListener(OnRefreshListener refreshListener) {
        // Like the other three refresh helpers, this does nothing when the content is not in
        // refresh mode.
        if (scrollableContentContainer == null) {
            return;
        }
        scrollableContentContainer.setOnRefreshListener(refreshListener);
    }

    /**
     * 设置是否可下拉刷新
     */
    protected final void setOnRefreshEnabled(boolean enabled) {
        if (scrollableContentContainer == null) {
            return;
        }
        scrollableContentContainer.setEnabled(enabled);
    }

    /**
     * 显示下拉刷新加载状态
     */
    protected final void showSwipeLoadingView() {
        if (scrollableContentContainer == null) {
            return;
        }
        // Posting defers autoRefresh to the view's message queue, so a call made during onCreate
        // runs once the view is attached.
        scrollableContentContainer.post(new Runnable() {
            @Override
            public void run() {
                scrollableContentContainer.autoRefresh();
            }
        });
    }

    /**
     * 隐藏下拉刷新加载状态
     */
    protected final void hideSwipeLoadingView() {
        if (scrollableContentContainer == null) {
            return;
        }
        scrollableContentContainer.post(new Runnable() {
            @Override
            public void run() {
                scrollableContentContainer.finishRefresh();
            }
        });
    }

    /**
     * 初始化DataStateMaskView
     */
    private void initDataStateMaskView() {
        // The mask may be absent from the layout; in that case no listener is set.
        dataStateMaskView = findViewById(R.id.data_state_mask_view);
        if (null != dataStateMaskView) {
            dataStateMaskView.setStateShowListener(this);
        }
    }

    /**
     * 初始化ToolBar
     */
    private void initToolBar() {
        // The toolbar's back click goes through onBack, so it follows the same back chain as the
        // hardware back key.
        if (showStandardToolBar()) {
            ViewStub toolBarViewStub = findViewById(R.id.viewstub_tool_bar);
            toolBarViewStub.inflate();

            toolBar = findViewById(R.id.tool_bar);
            toolBar.setVisibility(View.VISIBLE);
            toolBar.setToolBarBg(R.color.color_ffffff);
            toolBar.setBottomLineColor(R.color.color_fafafa);
            toolBar.setBaseInfo(
                    getTitleText(),
                    new ViewClickListener() {
                        @Override
                        protected void onViewClick(View view) {
                            onBack();
                        }
                    });
        }
    }

    /**
     * Back handling is staged. The keyboard is always hidden. If requests were in flight, the
     * press only cancels them. Otherwise, if a screenshot preview is showing, the press only
     * dismisses it. For example, pressing back while loading takes two presses to leave.
     */
    protected void onBack() {
        vHelper.hideKeyboardAndClearFocus();
        if (cancelAllRequests()) {
            return;
        }
        if (containsShotView()) {
            return;
        }
        onSafeBack();
    }

    /**
     * Called only after onBack found no requests to cancel and no preview to dismiss; override to
     * intercept leaving.
     */
    protected void onSafeBack() {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed on key down and routed through onBack; every other key keeps
        // the default handling.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            onBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void reloadData() {

    }

    @Override
    public void goBack() {
        finish();
    }

    /**
     * 是否展示标准ToolBar
     */
    protected boolean showStandardToolBar() {
        return true;
    }

    /**
     * 是否将自定义内容区域添加到带刷新和加载更多的列表中
     */
    protected boolean isAddContentToSwipeRefreshLayout() {
        return false;
    }

    /**
     * 重写这个方法来设置content布局
     */
    protected abstract int getContentView();

    /**
     * 重写这个方法来设置content布局
     */
    protected View getContentViewInstance() {
        return null;
    }

    /**
     * 初始化屏幕适配
     */
    protected void initScreenAdapt() {
    }

    /**
     * 销毁屏幕适配
     */
    protected void destroyScreenAdapt() {
    }

    /**
     * PageController创建后回调
     */
    protected void onViewHelperCreate() {

    }

    /**
     * 获取标题
     *
     * @return (CharSequence) 标题
     */
    protected abstract CharSequence getTitleText();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is also forwarded to the shared dispatcher after super has handled it.
        ActivityResultDispatcher.getInstance().dispatchActivityResult(this, requestCode, resultCode, data);
    }

    /**
     * 接收Intent中的String参数
     */
    protected void takeOutYourParam(@NonNull String paramJson) {
    }

    /**
     * May throw ClassCastException, which getDataFromIntent catches and prints.
     */
    protected void takeOutYourParam(@NonNull Parcelable parcelable) throws ClassCastException {
    }

    public PageController getViewHelper() {
        return vHelper;
    }

    protected boolean isScreenPortrait() {
        return true;
    }

    protected boolean enableSliding() {
        return true;
    }

    /**
     * 获取页面targetID，用于埋点
     */
    protected String getPageId() {
        return null;
    }


    /**
     * 获取页面targetID参数，用于埋点
     */
    protected String getPageViewArgs() {
        return null;
    }

    /**
     * 是否进行检查权限
     */
    protected boolean isCheckPermissions() {
        return false;
    }

    /**
     * 权限获取成功后回调.
     */
    protected void permissionGranted() {

    }

    /**
     * Called with the screenshot path when the preview is tapped; the base does nothing.
     */
    protected void onShotTap(String path) {
    }

    /**
     * Kept in a field so this exact instance can be removed from the decor view when a tap
     * dismisses the preview first.
     */
    private Runnable onShotGoneRunnable = new Runnable() {
        @Override
        public void run() {
            onShotGone();
        }
    };

    /**
     * Returns null when a preview already exists, there is no top activity, the top activity's
     * local class name contains "FeedbackActivity", or it has no content frame. Otherwise the
     * preview view, built with this activity as its context, is added at the right centre of the
     * top activity's content frame. The caller receives the inner image view.
     */
    public ImageView onScreenShotDetected(final String path) {
        Activity topActivity = TopActivityHolder.getTopActivity();
        if (ivScreenShot != null || topActivity == null) {
            return null;
        }
        String topActivityName = topActivity.getLocalClassName();
        if (!TextUtils.isEmpty(topActivityName) && topActivityName.contains("FeedbackActivity")) {
            // 来自意见反馈，不做截图
            return null;
        }
        // 获取内容布局
        final FrameLayout content = topActivity.findViewById(android.R.id.content);
        if (content == null) {
            return null;
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        ivScreenShot = new ScreenShotView(this);
        // 添加布局内容
        content.addView(ivScreenShot, params);
        ivScreenShot.setClickable(true);
        ivScreenShot.setOnTapListener(new ScreenShotView.OnTapListener() {
            @Override
            public void onTap() {
                // Taps that ClickFilter counts as repeats within 1000 ms are ignored.
                if (ClickFilter.isRepeatedClick(1000)) {
                    return;
                }
                onShotTap(path);
                onShotGone();
                // The preview is already sliding out, so the pending auto-hide is cancelled.
                BaseActivity.this.getWindow().getDecorView().removeCallbacks
                        (onShotGoneRunnable);
            }
        });
        // Auto-hides the preview after 3500 ms unless a tap comes first.
        this.getWindow().getDecorView().postDelayed(onShotGoneRunnable, 3500);
        return ivScreenShot.getIvShot();
    }

    private void onShotGone() {
        if (ivScreenShot != null) {
            // The field is cleared only when the slide-out animation ends, so a new preview can be
            // shown only after that.
            ivScreenShot.disapearToRight(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (ivScreenShot != null) {
                        ivScreenShot.onDestory();
                        ivScreenShot = null;
                    }
                }
            });
        }
    }

    /**
     * 当前界面是否包含截图视图shotView，包含时将其移除
     *
     * @return 是否包含截图视图
     */
    private boolean containsShotView() {
        // Looks up iv_shot in the top activity's content frame and expects the ScreenShotView
        // three parents above it. Only then does it slide the preview out, remove it from the
        // content frame and return true, which makes onBack stop there.
        Activity topActivity = TopActivityHolder.getTopActivity();
        if (topActivity == null) {
            return false;
        }
        final FrameLayout content = topActivity.findViewById(android.R.id.content);
        View view = content.findViewById(R.id.iv_shot);
        if (view == null) {
            return false;
        }
        final ViewParent parent = view.getParent().getParent().getParent();
        if (parent instanceof ScreenShotView) {
            ((ScreenShotView) parent).disapearToRight(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    content.removeView((View) parent);
                }
            });
            return true;
        } else {
            return false;
        }
    }


    public boolean isDestroyedCompatible() {
        // From API 17 the platform's isDestroyed is used; below it, the flag set in onDestroy or
        // isFinishing stands in.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return isDestroyedCompatible17();
        } else {
            return isDestroyed || super.isFinishing();
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private boolean isDestroyedCompatible17() {
        return super.isDestroyed();
    }

    public void addDisposable(Disposable disposable) {
        // A null disposable is ignored, but the composite is still created on the first call.
        if (mDisposable == null) {
            mDisposable = new CompositeDisposable();
        }
        if (disposable != null) {
            mDisposable.add(disposable);
        }
    }

    public void removeDisposable(Disposable disposable) {
        if (disposable != null && mDisposable != null) {
            mDisposable.remove(disposable);
        }
    }

    public void clearDisposable() {
        // clear disposes every held disposable and leaves the composite usable for later adds.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.clear();
        }
    }

    public BaseActivity getActivity() {
        return this;
    }

    protected boolean needMusicBar() {
        // Default false; when true, the music function is added unless this is a
        // BaseMusicActivity.
        return false;
    }

    /**
     * 显示沉浸式，仅在android 21以上有效
     */
    protected void showImmerse() {
        // From API 21 the layout extends behind a transparent status bar, while the stable flag
        // keeps system-bar insets constant.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            if (window != null) {
                final View decorView = window.getDecorView();
                if (decorView != null) {
                    int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                    decorView.setSystemUiVisibility(option);
                    window.setStatusBarColor(Color.TRANSPARENT);
                }
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // findByType returns null unless needMusicBar added the function. Touches are passed to it
        // first, and normal dispatch then runs regardless.
        ActivityMusicFunction musicFunction = (ActivityMusicFunction) functionManager
                .findByType(ActivityMusicFunction.class);
        if (musicFunction != null) {
            musicFunction.onTouch(ev);
        }
        return super.dispatchTouchEvent(ev);
    }
}
