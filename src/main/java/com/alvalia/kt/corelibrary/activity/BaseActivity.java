/*
 * Base screen that every subclass builds on: onCreate may first ask for storage and phone-state
 * permissions, then lays out a shared shell of toolbar, data-state mask, body and top layer, and
 * fills it from the subclass hooks. The body is inflated from getContentView or taken from
 * getContentViewInstance, and goes into either a pull-to-refresh scroll area or a plain frame. The
 * BaseViewHelper is built only after those views exist, and it is then forwarded the resume, back,
 * finish and destroy events. Intent parameters reach the subclass through the two takeOutYourParam
 * overloads once the views are ready.
 */
package com.alvalia.kt.corelibrary.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.Settings;
import androidx.core.widget.NestedScrollView;
import androidx.appcompat.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.alvalia.kt.corelibrary.R;
import com.alvalia.kt.corelibrary.base.helper.BaseViewHelper;
import com.alvalia.kt.corelibrary.base.helper.IntentParamParser;
import com.alvalia.kt.corelibrary.delegate.ActivityDelegate;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.util.DensityUtils;
import com.alvalia.kt.util.util.ToastUtils;
import com.alvalia.kt.corelibrary.widget.BaseToolBar;
import com.alvalia.kt.corelibrary.widget.DataStateMaskView;
import com.alvalia.kt.corelibrary.widget.ViewClickListener;
import com.alvalia.kt.corelibrary.widget.dialog.ConfirmDialog;
import com.alvalia.kt.util.util.PermissionUtils;
import com.alvalia.kt.util.util.SettingsNavigator;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.EasyPermissions;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Found in the shared layout and passed into the view helper; it is only shown and set up when
     * showStandardToolBar returns true.
     */
    private BaseToolBar toolBar;
    /**
     * Shows the empty-data or network-error view, both built by the overridable getters below.
     */
    private DataStateMaskView dataStateMaskView;
    /**
     * Null until initViewHelper runs inside baseCreate, so any hook called before that point must
     * not use it.
     */
    protected BaseViewHelper vHelper;
    private FrameLayout topLayerContainer;
    /**
     * Stays null unless isAddContentToSwipeRefreshLayout returns true and a body view exists;
     * every refresh helper below returns early in that case.
     */
    private SmartRefreshLayout scrollableContentContainer;

    // 空数据、网络异常 视图 的控件
    private ImageView emptyDataImage;
    private TextView emptyDataTv;
    private ImageView networkBrokenImage;
    private TextView networkBrokenTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The permission request is started before the layout is built, so the screen is still
        // created while the request is pending.
        if (isCheckPermissions()) {
            checkAndRequestPermissions();
        }
        baseCreate(savedInstanceState);
    }

    /**
     * Only starts a request when one of the three runtime permissions is missing. On the rationale
     * dialog, cancel closes the screen and confirm opens this app's settings page; a denial shows
     * a toast and closes the screen; a denied rationale opens settings through SettingsNavigator.
     */
    private void checkAndRequestPermissions() {
        if (!hasRequirePermissions()) {
            PermissionUtils
                    .request("android.permission-group.STORAGE", "android.permission-group.PHONE")
                    .rationale(new PermissionUtils.PermissionRationaleListener() {
                        @Override
                        public void onRationale(RationaleRequest rationaleRequest) {
                            // 提示权限使用原因
                            ConfirmDialog dialog = new ConfirmDialog(BaseActivity.this);
                            dialog.showCancelAndConfirm(false, null,
                                    "为了星河学苑能提供正常服务，我们需要获取如下信息：存储空间、设备信息",
                                    "取消", "去设置", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // 这里执行取消逻辑,直接关闭
                                            BaseActivity.this.finish();
                                        }
                                    },
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // 跳转到应用设置页
                                            BaseActivity.this.gotoSettingActivity();
                                        }
                                    });
                        }
                    })
                    .result(new PermissionUtils.PermissionResultListener() {
                        @Override
                        public void onGranted() {

                        }

                        @Override
                        public void onDenied() {
                            ToastUtils.show(BaseActivity.this, "权限被禁止,无法使用");
                            BaseActivity.this.finish();
                        }
                    })
                    .denied(new PermissionUtils.PermissionDeniedListener() {
                        @Override
                        public void onRationaleDenied(final Activity activity) {
                            SettingsNavigator.openSettings(activity);
                        }
                    }).start();
        }
    }

    private boolean hasRequirePermissions() {
        // Below Android M permissions are granted at install time, so there is nothing to check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE
                , Manifest.permission.READ_EXTERNAL_STORAGE
                , Manifest.permission.READ_PHONE_STATE
        );
    }

    protected void gotoSettingActivity() {
        // Opens the system details page for this app's package, where the user can grant
        // permissions by hand.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

    /**
     * Subclasses return false to skip the permission check entirely.
     */
    protected boolean isCheckPermissions() {
        return true;
    }


    /**
     * The order matters: the helper needs the toolbar and mask view that initContentView finds,
     * the status bar call and vHelper.onCreate need the helper, and intent parameters come after
     * the views so takeOutYourParam can already touch them.
     */
    private void baseCreate(Bundle savedInstanceState) {
        initContentView();
        initViewHelper();
        configActivity();
        setStatusBarState();
        getDataFromIntent();
        vHelper.onCreate(savedInstanceState);
    }

    private void initViewHelper() {
        vHelper = new BaseViewHelper(getActivity(), new ActivityDelegate(getActivity()), toolBar, dataStateMaskView);
        // Hook for subclasses that runs right after the helper exists, before the status bar and
        // intent parameters are handled.
        onViewHelperCreate();
    }

    @SuppressLint("ResourceAsColor")
    protected void setStatusBarState() {
        vHelper.applyStatusBar();
    }


    private void configActivity() {
        registerEventBus();
    }

    @Override
    protected void onResume() {
        super.onResume();
        vHelper.onResume();
    }

    @Override
    public void finish() {
        // The helper is told before the activity actually finishes.
        vHelper.onFinish();
        super.finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Teardown runs before super.onDestroy: helper first, then the bus subscription, then any
        // pending HTTP requests tied to this activity.
        vHelper.onDestroy();
        unregisterEventBus();
        cancelAllRequests();
        super.onDestroy();
    }

    /**
     * Returns true only when this activity had requests in flight and they were cancelled, and
     * false when there was nothing to cancel.
     */
    protected final boolean cancelAllRequests() {
        if (SDHttpRequest.isActivityHasRequesting(this)) {
            SDHttpRequest.cancelActivityAllRequests(this);
            return true;
        }
        return false;
    }

    /**
     * Registration and unregistration both read this, so an override must return the same value
     * for the whole life of the activity.
     */
    protected boolean isEnableEventBus() {
        return false;
    }

    private void registerEventBus() {
        if (isEnableEventBus()) {
            EventBus.getDefault().register(this);
        }
    }

    private void unregisterEventBus() {
        if (isEnableEventBus()) {
            EventBus.getDefault().unregister(this);
        }
    }


    // 参数获取
    private void getDataFromIntent() {
        IntentParamParser.parse(getIntent(), new IntentParamParser.ParamCallback() {
            @Override
            public void onString(String paramString) {
                takeOutYourParam(paramString);
            }

            @Override
            public void onParcelable(Parcelable paramParcelable) {
                // The exception is caught so that a subclass cast of the parcelable to an
                // unexpected type is logged instead of ending the screen.
                try {
                    takeOutYourParam(paramParcelable);
                } catch (ClassCastException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @SuppressLint("ResourceType")
    private void initContentView() {
        // The shell layout must be set before any findViewById below; the parts are then filled in
        // the order toolbar, mask, body, top layer.
        setContentView(R.layout.activity_base_activity_layout);
        initToolBar();
        initDataStateMaskView();
        initCustomContentView();
        initTopLayer();
    }

    private void initTopLayer() {
        topLayerContainer = (FrameLayout) findViewById(R.id.top_layer_container);
        // Both sources are applied in turn and each one clears the container, so if a resource id
        // and a view are both given, only the view remains.
        initTopLayer(getTopLayerLayoutResId());
        initTopLayer(getTopLayerLayout());
    }

    private void initToolBar() {
        toolBar = (BaseToolBar) findViewById(R.id.tool_bar);
        // The toolbar field is still assigned when hidden, so the helper always receives the
        // instance.
        if (!showStandardToolBar()) {
            return;
        }
        toolBar.setVisibility(View.VISIBLE);
        toolBar.setToolBarBg(R.color.color_ffffff);
        toolBar.setBottomLineColor(R.color.color_fafafa);
        toolBar.setBaseInfo(getTitleText(), new ViewClickListener() {
            @Override
            protected void onViewClick(View v) {
                onBack();
            }
        });
    }

    /**
     * When requests were pending, this press only cancels them and the screen stays open; a later
     * press with nothing in flight reaches onSafeBack and finishes.
     */
    protected void onBack() {
        vHelper.onBack();
        if (cancelAllRequests()) {
            return;
        }
        onSafeBack();
    }

    protected void onSafeBack() {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key, so the framework's default finish never runs and back
        // always goes through onBack.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initDataStateMaskView() {
        dataStateMaskView = (DataStateMaskView) findViewById(R.id.data_state_mask_view);
        dataStateMaskView.setEmptyDataView(getEmptyDataView());
        dataStateMaskView.setNetworkBrokenView(getNetworkBrokenView());
    }

    /**
     * Overrides that build their own view without calling super leave emptyDataImage and
     * emptyDataTv null, and the setters below depend on them.
     */
    protected View getEmptyDataView() {
        View emptyDataView = View.inflate(getActivity(), R.layout.view_data_empty, null);
        emptyDataImage = (ImageView) emptyDataView.findViewById(R.id.no_data_image);
        emptyDataTv = (TextView) emptyDataView.findViewById(R.id.no_data_text);
        return emptyDataView;
    }

    /**
     * The reload button is wired to reloadData, which does nothing unless a subclass overrides it.
     */
    protected View getNetworkBrokenView() {
        View brokenView = View.inflate(getActivity(), R.layout.view_network_error, null);
        networkBrokenImage = (ImageView) brokenView.findViewById(R.id.network_broken_image);
        networkBrokenTv = (TextView) brokenView.findViewById(R.id.network_broken_text);
        brokenView.findViewById(R.id.reload_btn).setOnClickListener(new ViewClickListener() {
            @Override
            protected void onViewClick(View v) {
                reloadData();
            }
        });
        return brokenView;
    }

    protected void setNetworkBrokenImage(int imageResId) {
        // Zero or negative ids are ignored, so the image from the layout stays in place.
        if (imageResId <= 0) {
            return;
        }
        networkBrokenImage.setImageResource(imageResId);
    }

    protected void setNetworkBrokenText(CharSequence charSequence) {
        if (charSequence == null) {
            return;
        }
        networkBrokenTv.setText(charSequence);
    }

    protected void setEmptyDataImage(int imageResId) {
        if (imageResId <= 0) {
            return;
        }
        emptyDataImage.setImageResource(imageResId);
    }

    protected void setEmptyDataText(CharSequence charSequence) {
        if (charSequence == null) {
            return;
        }
        emptyDataTv.setText(charSequence);
    }

    /**
     * Sets only the top padding, converting dp to pixels, and sets the other three sides to zero.
     */
    private void setViewPaddingTop(View view, int paddingTopInDPi) {
        view.setPadding(0, DensityUtils.toPx(getActivity(), paddingTopInDPi), 0, 0);
    }

    private void initCustomContentView() {
        // A positive layout id wins; for 0 or -1 the view from getContentViewInstance is used, and
        // if that is null no body is added.
        if (getContentView() > 0) {
            // Inflating with a null parent drops the layout params of the XML root; the scroll
            // branch gives MATCH_PARENT params explicitly instead.
            initCustomContentView(getLayoutInflater().inflate(getContentView(), null));
            return;
        }
        initCustomContentView(getContentViewInstance());
    }

    /**
     * 页面主体内容处理 （是否可刷新）
     *
     * @param customContentView
     */
    private void initCustomContentView(View customContentView) {
        if (customContentView == null) {
            return;
        }
        if (isAddContentToSwipeRefreshLayout()) {
            scrollableContentContainer = (SmartRefreshLayout) findViewById(R.id.scrollable_content_container);
            // Colours the refresh header of the pull-to-refresh container.
            scrollableContentContainer.setPrimaryColors(new int[]{getResources().getColor(R.color.color_dedede)});
            scrollableContentContainer.setVisibility(View.VISIBLE);
            NestedScrollView scrollableView = (NestedScrollView) findViewById(R.id.scrollable_content_container_scrollview);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            // The scroll view is cleared first because a NestedScrollView holds only one direct
            // child.
            scrollableView.removeAllViews();
            scrollableView.addView(customContentView, params);
        } else {
            FrameLayout frameLayout = (FrameLayout) findViewById(R.id.frame_content_container);
            frameLayout.setVisibility(View.VISIBLE);
            frameLayout.removeAllViews();
            frameLayout.addView(customContentView);
        }
    }

    private void initTopLayer(int layoutResId) {
        // The default -1 from getTopLayerLayoutResId falls here, leaving the container untouched.
        if (layoutResId <= 0) {
            return;
        }
        topLayerContainer.removeAllViews();
        // With attachToRoot true the inflated views are added straight into the container using
        // its layout params.
        getLayoutInflater().inflate(layoutResId, topLayerContainer, true);
    }

    private void initTopLayer(View view) {
        if (view == null) {
            return;
        }
        topLayerContainer.removeAllViews();
        topLayerContainer.addView(view);
    }

    protected final void setTopLayerContainerVisible(int visibility) {
        topLayerContainer.setVisibility(visibility);
    }

    protected final void setOnRefreshListener(OnRefreshListener listener) {
        if (scrollableContentContainer == null) {
            return;
        }
        scrollableContentContainer.setOnRefreshListener(listener);
    }

    protected final void setOnRefreshEnabled(boolean r_enabled) {
        if (scrollableContentContainer == null) {
            return;
        }
        scrollableContentContainer.setEnabled(r_enabled);
    }

    protected final void showSwipeLoadingView() {
        if (scrollableContentContainer == null) {
            return;
        }
        // Posted to the view's message queue so the refresh starts after the view has been laid
        // out rather than during setup.
        scrollableContentContainer.post(new Runnable() {
            @Override
            public void run() {
                scrollableContentContainer.autoRefresh();
            }
        });
    }

    protected final void hideSwipeLoadingView() {
        if (scrollableContentContainer == null) {
            return;
        }
        // Also posted, so it runs after any refresh started through showSwipeLoadingView that is
        // still queued.
        scrollableContentContainer.post(new Runnable() {
            @Override
            public void run() {
                scrollableContentContainer.finishRefresh();
            }
        });
    }

    /**
     * Called when IntentParamParser finds a string parameter in the launching intent; empty by
     * default.
     */
    protected void takeOutYourParam(String paramString) {
    }

    protected void takeOutYourParam(Parcelable paramParcelable) {
    }

    /**
     * Used only when getContentView returns 0 or a negative id.
     */
    protected View getContentViewInstance() {
        return null;
    }

    protected int getTopLayerLayoutResId() {
        return -1;
    }

    protected void onViewHelperCreate() {

    }

    protected void reloadData() {

    }

    public BaseViewHelper getViewHelper() {
        return vHelper;
    }

    protected Activity getActivity() {
        return this;
    }

    protected boolean showStandardToolBar() {
        return true;
    }

    protected boolean isAddContentToSwipeRefreshLayout() {
        return false;
    }

    /**
     * Layout id of the page body; return 0 or less to supply a view through getContentViewInstance
     * instead.
     */
    protected abstract int getContentView();

    /**
     * Read once, while the standard toolbar is set up.
     */
    protected abstract CharSequence getTitleText();

    /**
     * Applied after getTopLayerLayoutResId, so a non-null view here replaces that layout.
     */
    protected View getTopLayerLayout() {
        return null;
    }
}
