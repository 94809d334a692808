/*
 * Handles a forced logout. Local session data is cleared first, then a notice dialog offers two
 * choices: leave the app, or leave and start login again. The static dialog field allows one
 * dialog at a time; it is set when the dialog is shown and cleared by either button before that
 * button's callback runs.
 */
package com.alvalia.kt.ktandroid.helper;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.corelibrary.widget.dialog.ConfirmDialog;
import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.eventbean.LoginEvent;
import com.alvalia.kt.ktandroid.music.player.PlayUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.greenrobot.eventbus.EventBus;

public class ForcedLogoutHelper {

    /**
     * Non-null while a dialog is shown; it holds the Context passed to showConfirmDialog until a
     * button is clicked.
     */
    private static ConfirmDialog dialog;

    public static void showKickedDialog(Context context, String string) {

        // Logout runs before the dialog check, so it happens even when a dialog is already up and
        // no new one appears.
        logoutLocally();

        showConfirmDialog(context, string, new ConfirmDialogCallback() {
            @Override
            public void onLeftClick() {
                BaseApplication.baseApplication.exitAppWithoutMain();
            }

            @Override
            public void onRightClick() {
                BaseApplication.baseApplication.exitAppWithoutMain();
                LoginHelper.startWxLogin(BaseApplication.mAppContext, false);
            }
        });
    }

    private static void logoutLocally() {
        UserInfoUtil.logout();
        PlayUtils.clearAllMusicData();
        EventBus.getDefault().post(new LoginEvent(1));
    }

    public static void showConfirmDialog(Context context, String string, ConfirmDialogCallback callback) {

        if (dialog != null) {
            AppLogger.logError("TAG", "already has confirm dialg");
            return;
        }

        // Empty or null text falls back to the default notice that the account has signed in on
        // another device.
        if (TextUtils.isEmpty(string)) {
            string = "你的账号已于其它设备登录，即将退出登录";
        }


        dialog = new ConfirmDialog(context);
        dialog.showBaseConfirmDialog(false, "通知",
                string, ConfirmDialog.ContentAlignType.SINGLE_CENTER_MULTI_CENTER, "确定", "重新登录", true, new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // Cleared before the callback so that a later kick can show a new dialog.
                        dialog = null;
                        if (callback != null) {
                            callback.onLeftClick();
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                }, new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        dialog = null;
                        if (callback != null) {
                            callback.onRightClick();
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
    }

    public interface ConfirmDialogCallback {
        void onLeftClick();
        void onRightClick();
    }
}
