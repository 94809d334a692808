/*
 * Hosts the time-over notice as a dialog on a translucent, full-screen activity that has no layout
 * of its own. onCreate sets the window up, registers for events and shows the dialog, whose
 * buttons open CloseYongModeActivity or YongModeTimeOutActivity. The page closes only when an
 * event arrives. A YmOverTimePswOkEvent with mIsPswOk true restarts young mode. A
 * YongModeRefreshEvent resets the service data if the mode is now off. Both then dismiss the
 * dialog and finish, and onDestroy unregisters.
 */
package com.alvalia.kt.ktandroid.aui.yongmode;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.corelibrary.widget.dialog.ConfirmDialog;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.eventbean.YmOverTimePswOkEvent;
import com.alvalia.kt.ktandroid.eventbean.YongModeRefreshEvent;
import com.alvalia.kt.ktandroid.helper.YoungModeUtils;
import com.alvalia.kt.ktandroid.music.controller.PlayerController;
import com.alvalia.kt.ktandroid.service.youngmode.YoungModeService;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class YongModeTimeOutTransActivity extends Activity {

    /**
     * Set in showConfirmDialog and reached again only to dismiss it.
     */
    private ConfirmDialog confirmDialog;

    public static void launch(Context context) {
        Intent intent = new Intent(context, YongModeTimeOutTransActivity.class);
        if (context instanceof Application) {//显示跳转activity需要使用FLAG_ACTIVITY_NEW_TASK标志位
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before anything else touches the window, since requestWindowFeature must come
        // before content is added.
        setupWindow();//配置下windows
        // The check avoids a second registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        showConfirmDialog();
    }

    @Override
    protected void onDestroy() {
        // Dismissed before the activity is torn down so that its window is not left attached.
        dismissConfirmDialog();
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 让这里显示透明的状态
     */
    private void setupWindow() {
        try {
            // Any failure in this block is logged, and the page still goes on to show the dialog.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            //无标题
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            Window window = getWindow();
            if (window != null) {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        } catch (Exception e) {
            AppLogger.logError("YongModeTimeOutTransActivity", "error is:" + e.getMessage());
        }
    }


    /**
     * 展示使用超时的提示弹框
     */
    private void showConfirmDialog() {
        AppLogger.logInfo("YongModeTimeOutTransActivity", "young mode time over event");
        // Called with false as the second argument while the dialog is up; both event handlers
        // later pass true.
        PlayerController.setYoungModeFlag(true, false);
        confirmDialog = new ConfirmDialog(this);
        // Neither button handler finishes this activity; that is left to the event handlers below.
        confirmDialog.showBaseConfirmDialog(true, false,
                "温馨提示", getString(R.string.young_mode_timeover_notice),
                ConfirmDialog.ContentAlignType.SINGLE_CENTER_MULTI_CENTER,
                "关闭青少年模式", "验证密码", false,
                new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        AppLogger.logInfo("YongModeTimeOutTransActivity", "will close young mode");
                        //跳转到关闭青少年模式页面
                        CloseYongModeActivity.launch(YongModeTimeOutTransActivity.this, 1);
                        // Reports the click to the analytics helper after the next page is
                        // launched.
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                },
                new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        //跳转到验证青少年模式的密码
                        AppLogger.logInfo("YongModeTimeOutTransActivity", "will check psw for young mode");
                        YongModeTimeOutActivity.launch(YongModeTimeOutTransActivity.this, YongModeTimeOutActivity.FLAG_CHECK_PSW);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
    }


    /**
     * 密码, 处理密码验证的事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onYmOverTimePsw(YmOverTimePswOkEvent event) {
        // Only a true mIsPswOk counts; a null event or a false flag leaves the dialog open.
        if (event != null && event.mIsPswOk) {
            AppLogger.logInfo("YongModeTimeOutTransActivity", "this psw is ok");
            //修改状态
            YoungModeService.restartYoungMode();
            //关闭这个界面，
            dismissDialog();
            // finish only schedules the close, so this call still runs after it.
            PlayerController.setYoungModeFlag(true,true);
        }
    }

    /**
     * 青少年模式状态刷新
     *
     * @param event
     */
    @Subscribe
    public void onYongModeRefresh(YongModeRefreshEvent event) {
        // Read once and used both for the reset and for the player flag. Example: the mode was
        // turned off on the close page, so the service data is reset and the player flag becomes
        // false.
        boolean isYoungMode = YoungModeUtils.isYoungMode();
        AppLogger.logInfo("YongModeTimeOutTransActivity", "young mode refs:" + isYoungMode);
        if (!isYoungMode) {
            YoungModeService.resetData();
        }
        PlayerController.setYoungModeFlag(isYoungMode,true);
        //关闭页面
        dismissDialog();
    }


    private void dismissDialog() {
        // dismissConfirmDialog swallows any failure, so finish below always runs.
        dismissConfirmDialog();

        finish();
    }

    /**
     * Any failure while reaching the dialog, such as a null confirmDialog, is swallowed.
     */
    private void dismissConfirmDialog() {
        try {
            confirmDialog.getBottomButtonDialog().getBaseDialog().dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
