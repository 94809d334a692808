/*
 * Hosts the teen-mode home screen, with a bottom bar that switches between two tab fragments and
 * an optional music bar. onCreate sets up the status bar, builds the bottom bar (which selects
 * Home), starts a background cleanup of downloaded files, registers with the result dispatcher and
 * starts the young-mode service. setTabSelection keeps one fragment per tab, tagged with the tab's
 * name, and hides the others in each transaction. The intent's type extra, onNewIntent, foreground
 * events and the double-press back handling drive the rest.
 */
package com.alvalia.kt.ktandroid.aui.young;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.allenliu.versionchecklib.utils.UpdateChecker;
import com.hazz.kotlinmvp.base.BaseFragment;
import com.nearme.game.sdk.GameCenterSDK;
import com.nearme.game.sdk.callback.GameExitCallback;
import com.nearme.game.sdk.common.util.AppUtil;
import com.alvalia.kt.corelibrary.keyboard.StatusBarUtil;
import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.corelibrary.widget.dialog.ConfirmDialog;
import com.alvalia.kt.ktandroid.ActivityResultDispatcher;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.young.mine.YoungMineFragment;
import com.alvalia.kt.ktandroid.base.activity.BaseActivity;
import com.alvalia.kt.ktandroid.api.AppConfig;
import com.alvalia.kt.ktandroid.eventbean.AppForgroudEvent;
import com.alvalia.kt.ktandroid.helper.EnumMapper;
import com.alvalia.kt.ktandroid.helper.UserSession;
import com.alvalia.kt.ktandroid.music.ActivityMusicFunction;
import com.alvalia.kt.ktandroid.music.controller.PlayerController;
import com.alvalia.kt.ktandroid.service.youngmode.YoungModeService;
import com.alvalia.kt.ktandroid.widget.young.YoungBottomView;
import com.alvalia.kt.util.util.FileUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class YoungHomeActivity extends BaseActivity{
    public static final int LOGIN = 1;

    /**
     * 页面跳转的url参数字段常量
     */
    public static final String HOME = "home";

    /**
     * Time in milliseconds of the last back press that showed the exit toast. Starting at 0 makes
     * the first press always count as a first press.
     */
    private long lastBackTime = 0;
    public static final String DISCOVER = "discover";
    public static String TYPE = "type";

    private TabFragmentFactory fragmentFactory = new TabFragmentFactory();

    private YoungBottomView bottomView;
    private int launchType;

    //  主页的Tab
    public enum Tab {
        Home, Mine;
        /**
         * Maps a bottom-bar index to a tab by ordinal, so index 0 gives Home and 1 gives Mine.
         * setTabSelection returns early on a null tab.
         */
        public static EnumMapper<Tab, Integer> tabIndexMap = new EnumMapper<Tab, Integer>(Tab.values(), null) {
            @Override
            protected Integer toKey(Tab value) {
                return value.ordinal();
            }
        };
    }

    private static class TabFragmentFactory {
        /**
         * Builds a new fragment on every call. setTabSelection calls it only when no fragment with
         * the tab's tag exists, so each tab is created at most once per fragment manager.
         */
        private Fragment createFragment(Tab tab) {
            BaseFragment fragment = null;
            switch(tab) {
                case Home:
                    fragment = new YoungHomeFragment();
                    break;
                case Mine:
                    fragment = YoungMineFragment.newInstance();
                    break;
            }

            return fragment;
        }
    }

    @Override
    protected boolean showStandardToolBar() {
        return false;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_young_home;
    }

    @Override
    protected CharSequence getTitleText() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Lollipop and later get a transparent status bar colour, KitKat gets the
        // translucent-status flag, and older versions are left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        super.onCreate(savedInstanceState);

        showDarkIconStatusBar();
        // 初始化底部Bar的UI
        initBottomBar();
        clearDownloadCache();
        ActivityResultDispatcher.getInstance().register(this);

        YoungModeService.startYoungMode();

        // The type is 0 when started through launch(Context). Only LOGIN (1) leads to the notice
        // dialog.
        launchType = getIntent().getIntExtra(TYPE, 0);

        if(launchType == LOGIN){
            // The dialog is posted on the bottom bar to appear one second after creation. Its
            // button listener does nothing itself.
            bottomView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ConfirmDialog confirmDialog = new ConfirmDialog(getActivity());
                    confirmDialog.showConfirm(false, "", "当前账号为青少年模式开启状态，已调整为青少年可收听的内容", "我知道了", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                }
            }, 1000);
        }
    }

    @Override
    protected boolean enableSliding() {
        return false;
    }

    @Override
    public boolean needMusicBar() {
        return true;
    }

    @Override
    protected boolean isCheckPermissions() {
        return false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the new extras and not the ones
        // the activity was created with.
        setIntent(intent);
        // 识别跳转
        String positionType = intent.getStringExtra("homeposition");
        // Only the "home" value switches tabs. A missing extra or any other value leaves the
        // current tab as it is.
        if (positionType == null) return;
        switch (positionType) {
            case HOME:
                setTabSelection(Tab.Home);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppForgroud(AppForgroudEvent event) {
        // Runs on the main thread because of ThreadMode.MAIN, and only while the event bus is
        // enabled through isEnableEventBus. It rebinds the play service and lets the young-mode
        // service check whether it should start again.
        getMusicFunction().bindPlayService();
        YoungModeService.checkAndStart();
    }

    private void clearDownloadCache() {
        // The delete runs on a separate thread. The flag is cleared only when deleteDir reports
        // success, so a failed delete is tried again on the next creation.
        if (UserSession.needClearDownload()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    boolean deleteRet = FileUtils.deleteDir(AppConfig.StoragePaths.downloadDir);
                    if (deleteRet) {
                        UserSession.setNeedClearDownload(false);
                        AppLogger.logVerbose("MainActivity", "delete all download file" + deleteRet);
                    }
                }
            }).start();
        }
    }

    private void initBottomBar() {
        bottomView = findViewById(R.id.young_bottom);
        bottomView.setClickTabCallbackListener(new YoungBottomView.MainBottomClickTabCallbackListener() {
            @Override
            public void onClickTab(int index) {
                // The index comes from the bottom bar and is turned into a tab through
                // tabIndexMap.
                Tab tab = Tab.tabIndexMap.fromKey(index);
                setTabSelection(tab);
            }
        });
        bottomView.initMenu();
        // Selecting Home here is what adds the first fragment, since no tab fragment exists yet.
        setTabSelection(Tab.Home);
    }

    public void setTabSelection(final Tab tab) {
        if (tab == null) {
            return;
        }
        // Scrolls the bar back by its current offset to reset it to 0. Because this runs before
        // the same-tab check, reselecting the current tab still resets the scroll.
        bottomView.scrollBy(0,-bottomView.getScrollY());
        // Stops here when the bar already reports this tab as focused, so no fragment transaction
        // is run.
        if (tab.ordinal() == bottomView.getCurrentFocus()) {
            return;
        }
        if (tab.ordinal() == Tab.Home.ordinal()) {
            showDarkIconStatusBar();
            refreshState();
        } else if (tab.ordinal() == Tab.Mine.ordinal()) {
            showDarkIconStatusBar();
            refreshState();
        }
        // The bar's UI is refreshed before the fragment swap, using the tab's ordinal as its
        // index.
        bottomView.refreshUI(tab.ordinal());

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Every existing tab fragment is hidden first, and then the target is either shown or
        // added under the tag tab.toString(), e.g. "Mine". findFragment uses that same tag to find
        // it later.
        hideAllFragments(transaction);
        Fragment destFragment = findFragment(tab);
        if(destFragment == null) {
            transaction.add(R.id.main_fragment, fragmentFactory.createFragment(tab), tab.toString());
        } else {
            transaction.show(destFragment);
        }
        // Allowing state loss keeps the commit from throwing when a tab is selected after the
        // activity has saved its state, such as during onNewIntent.
        transaction.commitAllowingStateLoss();
    }
    private void hideAllFragments(FragmentTransaction transaction) {
        for(Tab tab : Tab.values()) {
            Fragment fragment = findFragment(tab);
            if(fragment != null) {
                transaction.hide(fragment);
            }
        }
    }

    private Fragment findFragment(Tab tab) {
        return getSupportFragmentManager().findFragmentByTag(tab.toString());
    }



    private void refreshState() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshState();
    }

    @Override
    protected void onDestroy() {
        getSupportFragmentManager().getFragments().clear();
        UpdateChecker.getInstance().release();
        super.onDestroy();
    }

    public static void launch(Context context, int type) {
        Intent intent = new Intent(context, YoungHomeActivity.class);
        intent.putExtra(TYPE,type);
        // NEW_TASK lets a non-activity context start this screen, and CLEAR_TASK removes the rest
        // of the task so this activity becomes its root.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        // The custom transition can only be applied when the caller is an Activity.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.anim_main_activity_enter, R.anim.anim_main_activity_exit);
        }
    }
    public static void launch(Context context) {
        launch(context,0);
    }


    @Override
    protected boolean isEnableEventBus() {
        return true;
    }

    @Override
    protected void onSafeBack() {
        // Example: a press at time t shows the toast and records t. A second press at t+1500 takes
        // the exit path, but one at t+2500 counts as a first press again.
        if (System.currentTimeMillis() - lastBackTime > 2000) {
            ToastUtil.showToast(this, "再按一次退出程序");
            lastBackTime = System.currentTimeMillis();
        } else {
            // 防止退出时关闭播放服务
            if (!PlayerController.isPlaying()) {
                getMusicFunction().unbindPlayService();
            }
            if ("oppo".equals("base")) {
                //退出OPPO的游戏界面
                GameCenterSDK.getInstance().onExit(this, new GameExitCallback() {
                    @Override
                    public void exitGame() {
                        AppUtil.exitGameProcess(YoungHomeActivity.this);
                    }
                });
            } else {
                // Ordinary exit: closes this activity, which is the root of its task when started
                // through launch.
                finish();
            }
        }
    }

    public void showDarkIconStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtil.setDarkIcon(this);
        }
    }

    private ActivityMusicFunction getMusicFunction() {
        // Looks up the music function registered with the inherited functionManager by its class
        // and casts it.
        return (ActivityMusicFunction) functionManager.getFunction(ActivityMusicFunction.class);
    }
}
