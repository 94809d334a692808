/*
 * Settings screen that binds eight row layouts to one click handler. Each row goes to another
 * screen, a login prompt or a confirm dialog, depending on whether the user is logged in and
 * whether young mode is on. At creation it fills the cache-size and young-mode labels and starts a
 * task whose result decides whether the notice row is shown. Logout first tears down music
 * playback and clears three local GreenDao tables, then logs the user out. EventBus handlers close
 * the page, refresh the young-mode label or reopen the logout dialog, and onBack uses the user
 * mode recorded at creation to choose between finishing and relaunching a home screen.
 */
package com.alvalia.kt.ktandroid.aui.settting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allenliu.versionchecklib.utils.UpdateChecker;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.widget.dialog.ConfirmDialog;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.TestActivity;
import com.alvalia.kt.ktandroid.aui.aboutwe.AboutWeActivity;
import com.alvalia.kt.ktandroid.aui.blacklist.BlackListActivity;
import com.alvalia.kt.ktandroid.aui.logout.AccountAndSecurityActivity;
import com.alvalia.kt.ktandroid.aui.main.MainActivity;
import com.alvalia.kt.ktandroid.aui.pushsetting.PushSettingActivity;
import com.alvalia.kt.ktandroid.aui.yongmode.YongModeLogoutCheckActivity;
import com.alvalia.kt.ktandroid.aui.yongmode.YongModeStatusActivity;
import com.alvalia.kt.ktandroid.aui.young.YoungHomeActivity;
import com.alvalia.kt.ktandroid.base.activity.BaseActivity;
import com.alvalia.kt.ktandroid.eventbean.LoginEvent;
import com.alvalia.kt.ktandroid.eventbean.LogoutFinishEvent;
import com.alvalia.kt.ktandroid.eventbean.YMLogoutEvent;
import com.alvalia.kt.ktandroid.eventbean.YongModeRefreshEvent;
import com.alvalia.kt.ktandroid.helper.LoginHelper;
import com.alvalia.kt.ktandroid.helper.LoginChecker;
import com.alvalia.kt.ktandroid.helper.PrefUtils;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.helper.YoungModeUtils;
import com.alvalia.kt.ktandroid.helper.CacheManager;
import com.alvalia.kt.ktandroid.music.event.PlayStateEvent;
import com.alvalia.kt.ktandroid.music.controller.PlayerController;
import com.alvalia.kt.ktandroid.sdk.GreenDaoUtil;
import com.alvalia.kt.ktandroid.task.pushsetting.PushSettingShowStateResult;
import com.alvalia.kt.ktandroid.task.pushsetting.PushSettingShowStateTask;
import com.evviro.player.tools.PlayerManager;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Rows of the settings page; initViews looks each one up and registers this activity as its
     * click listener, so onClick tells them apart by view id.
     */
    private RelativeLayout testLayout;
    private RelativeLayout accountSafeLayout;
    private RelativeLayout youngModeLayout;
    private RelativeLayout noticeLayout;
    private RelativeLayout blackListLayout;
    private RelativeLayout clearCacheLayout;
    private RelativeLayout aboutUsLayout;
    /**
     * 退出登录布局
     */
    private RelativeLayout logoutLayout;
    /**
     * 青少年模式状态图
     */
    private ImageView statusFlagImage;
    /**
     * 青少年模式状态flag
     */
    private TextView statusFlagText;
    /**
     * 缓存大小 TextView
     */
    private TextView cacheSizeText;
    /**
     * 进入页面时的状态
     */
    int initialState = 0;

    @Override
    protected boolean enableSliding() {
        return false;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_setting;
    }

    @Override
    protected CharSequence getTitleText() {
        return "设置";
    }

    @Override
    protected boolean isEnableEventBus() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run first because refreshViews and the task listener write to the views
        // it assigns; reversing the order would hit null fields.
        initViews();
        refreshViews();
        // Recorded after the views are set up so onBack can tell whether the user mode changed
        // while this page was open.
        initialState = UserInfoUtil.getUserMode();
    }

    /**
     * 刷新界面数据
     */
    private void refreshViews() {
        cacheSizeText.setText(CacheManager.getInstance().getCacheSize(this) + "　");
        // Same status branch as eventYongModeRefresh, which repeats it when a YongModeRefreshEvent
        // arrives.
        if (YoungModeUtils.isYoungMode()) {
            statusFlagText.setText("已开启");
            statusFlagImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_yong_mode_openflag));
        } else {
            statusFlagText.setText("未开启");
            statusFlagImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_yong_mode_closeflag));
        }

        //TODO test
        testLayout.setVisibility(View.GONE);
    }

    /**
     * 初始化界面元素
     */
    private void initViews() {
        testLayout = (RelativeLayout) findViewById(R.id.rl_test);
        accountSafeLayout = (RelativeLayout) findViewById(R.id.rl_account_safe);
        youngModeLayout = (RelativeLayout) findViewById(R.id.rl_young_mode);
        noticeLayout = (RelativeLayout) findViewById(R.id.rl_notice);
        blackListLayout = (RelativeLayout) findViewById(R.id.rl_black_list);
        clearCacheLayout = (RelativeLayout) findViewById(R.id.rl_clear_cache);
        aboutUsLayout = (RelativeLayout) findViewById(R.id.rl_about_us);
        logoutLayout = (RelativeLayout) findViewById(R.id.rl_logout);
        testLayout.setOnClickListener(this);
        accountSafeLayout.setOnClickListener(this);
        youngModeLayout.setOnClickListener(this);
        blackListLayout.setOnClickListener(this);
        clearCacheLayout.setOnClickListener(this);
        aboutUsLayout.setOnClickListener(this);
        logoutLayout.setOnClickListener(this);
        noticeLayout.setOnClickListener(this);

        statusFlagImage = (ImageView) findViewById(R.id.iv_status_flag);
        statusFlagText = (TextView) findViewById(R.id.tv_status_flag);

        cacheSizeText = (TextView) findViewById(R.id.tv_cache_size);
        // Started only after noticeLayout is assigned above, because the asynchronous result sets
        // that row's visibility.
        loadPushSettingState();
    }

    @Override
    public void onClick(final View v) {
        // Only the about-us and test cases use this intent; the other rows go through launch
        // helpers or dialogs.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.rl_account_safe://账号安全
                // Young mode blocks this row with a toast; the break leaves the switch before the
                // launch.
                if (YoungModeUtils.isYoungMode()) {
                    ToastUtil.show(getActivity(), "青少年模式下该功能无法使用");
                    break;
                }
                AccountAndSecurityActivity.launch(this);
                break;
            case R.id.rl_young_mode://青少年模式
                // Opening young-mode status needs a login; without one the user is sent to login
                // instead.
                if (UserInfoUtil.isLoggedIn()) {
                    YongModeStatusActivity.launch(getActivity(), 2);
                } else {
                    LoginHelper.launchLogin(SettingActivity.this, false);
                }

                break;
            case R.id.rl_notice:
                if (YoungModeUtils.isYoungMode()) {
                    ToastUtil.show(getActivity(), "青少年模式下该功能无法使用");
                    // Nothing follows the switch, so this return ends onClick just as break would.
                    return;
                } else {
                    if (UserInfoUtil.isLoggedIn()) {
                        // A logged-in user who is not yet verified is sent to verification before
                        // the push settings screen.
                        if (LoginChecker.isVerified()) {
                            PushSettingActivity.launch(getActivity());
                        } else {
                            LoginChecker.startVerify(this);
                        }
                    } else {
                        LoginHelper.launchLogin(SettingActivity.this, false);
                    }
                }

                break;
            case R.id.rl_black_list: //黑名单
                if (YoungModeUtils.isYoungMode()) {
                    ToastUtil.show(getActivity(), "青少年模式下该功能无法使用");
                    break;
                }
                if (UserInfoUtil.isLoggedIn()) {
                    BlackListActivity.launch(this);
                } else {
                    LoginHelper.launchLogin(SettingActivity.this, false);
                }

                break;
            case R.id.rl_clear_cache:  //清除缓存
                // The size in the prompt is read at tap time, so it reflects any cache growth
                // since the label was filled.
                String message = "是否确认清除" + CacheManager.getInstance().getCacheSize(this);
                ConfirmDialog mConfirmDialog = new ConfirmDialog(this);
                // Empty title and no cancel listener; on confirm the cache is cleared and the
                // label is set to zero directly rather than read again from CacheManager.
                mConfirmDialog.showCancelAndConfirm("", message, null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CacheManager.getInstance().clearCache(SettingActivity.this);
                        ToastUtil.show(SettingActivity.this, "清除成功");
                        cacheSizeText.setText("0M　");
                    }
                });
                break;
            case R.id.rl_about_us: //关于我们
                intent.setClass(getActivity(), AboutWeActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_logout: //退出登录
                // In young mode logout goes through a check screen; eventYongModeLogout shows the
                // same confirm dialog when a YMLogoutEvent is received.
                if (YoungModeUtils.isYoungMode()) {
                    //青少年模式退出
                    YongModeLogoutCheckActivity.launch(SettingActivity.this);
                } else {//非青少年模式正常退出
                    showLogoutConfirm("是否确定退出登录");
                }
                break;
            case R.id.rl_test: //test
                intent.setClass(getActivity(), TestActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * 获取推送设置的显示状态
     */
    private void loadPushSettingState() {
        PushSettingShowStateTask mPushSettingShowStateTask = new PushSettingShowStateTask(this, mPushSettingShowStateListener,
                PushSettingShowStateResult.class);
        mPushSettingShowStateTask.execute();
    }

    /**
     * Only completion is handled; start and cancel are no-ops, so a cancelled task leaves the
     * notice row as the layout defines it.
     */
    private TaskListener<PushSettingShowStateResult> mPushSettingShowStateListener = new TaskListener<PushSettingShowStateResult>() {
        @Override
        public void onTaskStart(TaskListener taskListener) {
        }

        @Override
        public void onTaskComplete(TaskListener taskListener, PushSettingShowStateResult pushSettingShowStateResult, Exception e) {
            updatePushSettingVisibility(taskListener, pushSettingShowStateResult, e);
        }

        @Override
        public void onCancel() {

        }
    };

    private void updatePushSettingVisibility(TaskListener<PushSettingShowStateResult> taskListener, PushSettingShowStateResult pushSettingShowStateResult, Exception e) {
        // A null at any level (result, data or information) hides the row, and so does a false
        // flag; the row is shown only on an explicit true, and the exception argument is not
        // consulted.
        if (pushSettingShowStateResult != null
                && pushSettingShowStateResult.getData() != null
                && pushSettingShowStateResult.getData().getInformation() != null) {
            if (pushSettingShowStateResult.getData().getInformation().isShowPushSetting()) {
                noticeLayout.setVisibility(View.VISIBLE);
            } else {
                noticeLayout.setVisibility(View.GONE);
            }

        } else {
            noticeLayout.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the UpdateChecker singleton when this page is destroyed.
        UpdateChecker.getInstance().release();
    }

    /**
     * 弹出退出alertDialog
     */
    private void showLogoutConfirm(String message) {
        ConfirmDialog mConfirmDialog = new ConfirmDialog(this);
        mConfirmDialog.showCancelAndConfirm(null, message,
                "取消", "确定", null,new View.OnClickListener() {
            @Override
            public void onClick(View v) {//点击确定退出按钮
                // Order matters: playback and local tables are cleared while the session still
                // exists, then the user is logged out and the old-phone check flag is reset so it
                // runs again on the next login.
                musicLogOut();
                UserInfoUtil.logout();
                PrefUtils.putValue("IS_ALREADY_CHECK_OLD_PHONE",false);
                // Checked after logout: in young mode the app restarts at MainActivity with the
                // back stack cleared and then leaves young mode; otherwise a LoginEvent(1) is
                // broadcast and only this page closes.
                if (UserInfoUtil.isYoungMode()) {
                    MainActivity.launchWithClearAll(getActivity());
                    YoungModeUtils.exitYoungMode();
                } else {
                    EventBus.getDefault().post((new LoginEvent(1)));
                    SettingActivity.this.finish();
                }
            }
        });
    }

    /**
     * 退出结束后，finish当前页面
     */
    @Subscribe
    public void eventFinish(LogoutFinishEvent logoutFinishEvent) {
        // Finishes with no exit animation so the page disappears as soon as logout completes
        // elsewhere.
        this.finish();
        overridePendingTransition(0, 0);
    }

    /**
     * 监听青少年模式开启状态的刷新
     */
    @Subscribe
    public void eventYongModeRefresh(YongModeRefreshEvent event) {
        if (YoungModeUtils.isYoungMode()) {
            statusFlagText.setText("已开启");
            statusFlagImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_yong_mode_openflag));
        } else {
            statusFlagText.setText("未开启");
            statusFlagImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_yong_mode_closeflag));
        }
    }

    @Subscribe
    public void eventYongModeLogout(YMLogoutEvent ymLogoutEvent) {
        // Reuses the standard logout confirmation.
        showLogoutConfirm("是否确定退出登录");
    }

    /**
     * 跳转至当前页面
     */
    public static void launch(Context mContext) {
        // No FLAG_ACTIVITY_NEW_TASK is set, so callers should pass an Activity context.
        Intent intent = new Intent(mContext, SettingActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    protected void onBack() {
        // Example: entering with mode 0 and leaving with mode 0 just finishes; if the mode changed
        // meanwhile, the matching home screen is launched instead, young home for young mode or
        // MainActivity with the stack cleared.
        if (initialState == UserInfoUtil.getUserMode()) {
            finish();
        } else {
            if (UserInfoUtil.isYoungMode()) {
                YoungHomeActivity.launch(getActivity());
            } else {
                MainActivity.launchWithClearAll(getActivity());
            }
        }
    }


    public void musicLogOut(){
        // Stops playback, empties the music and video lists, kills the player child process and
        // posts a not-playing state so listeners update their UI.
        PlayerController.stop();
        PlayerController.setMusicList(new ArrayList<>());
        PlayerManager.getInstance().setVideoList(new ArrayList<>());
        PlayerController.killChildProcess();
        EventBus.getDefault().post(new PlayStateEvent(false));
        try {
            // Database failures are printed and swallowed so the logout flow in showLogoutConfirm
            // still continues.
            GreenDaoUtil.getDaoSession().getMusicModelDao().deleteAll();
            GreenDaoUtil.getDaoSession().getArticleProgressModelDao().deleteAll();
            GreenDaoUtil.getDaoSession().getArticleHistoryModelDao().deleteAll();
        } catch (Exception e) {

            e.printStackTrace();
        }



    }
}
