/*
 * Runs one update task. start registers the builder with VersionUpdater and, when needed, fetches
 * version text with OkHttp and turns it into UpdateInfo through RequestVersionListener. It then
 * shows the caller's dialog, whose commit view starts the apk download. The download drives an
 * optional progress dialog and progress notification, and ends in AppUtils.installApk or, on
 * failure, in the force-update callback. Request callbacks are posted to mainHandler before they
 * touch listeners or views. dismiss tears down both dialogs, the running call and the
 * notification; it runs when the download ends and when VersionUpdater.finish is called.
 */
package com.allenliu.versionchecklib.v2.builder;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.core.app.NotificationCompat;

import com.allenliu.versionchecklib.core.http.FileDownloadCallback;
import com.allenliu.versionchecklib.utils.AppUtils;
import com.allenliu.versionchecklib.utils.Logger;
import com.allenliu.versionchecklib.utils.StorageUtils;
import com.allenliu.versionchecklib.v2.VersionUpdater;
import com.allenliu.versionchecklib.v2.callback.DialogCreator;
import com.allenliu.versionchecklib.v2.callback.RequestVersionListener;
import com.alvalia.kt.corelibrary.net.OKHttpUtils;
import com.alvalia.kt.util.util.TopActivityHolder;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 一次升级任务：（可选）请求版本信息 → 弹出升级对话框 → 下载 apk → 安装
 */
public class DownloadBuilder {

    /**
     * A fixed file name, so every download is saved under StorageUtils.getDownloadPath() with the
     * same name.
     */
    private static final String APK_NAME = "update.apk";
    private static final String CHANNEL_ID = "version_update";
    /**
     * One id for every progress update, so each notify replaces the previous notification and
     * dismiss can cancel it.
     */
    private static final int NOTIFICATION_ID = 0x7e01;

    /**
     * 强制升级时用户拒绝升级或下载失败
     */
    public interface ForceUpdateListener {
        void onShouldForceUpdate();
    }

    private UpdateInfo updateInfo;
    private String requestUrl;
    private RequestVersionListener requestVersionListener;
    private DialogCreator dialogCreator;
    /**
     * Starts as a disabled NotificationBuilder, so no notification appears unless the caller
     * enables one; setting null also turns notifications off.
     */
    private NotificationBuilder notificationBuilder = NotificationBuilder.create();
    private ForceUpdateListener forceUpdateListener;
    private boolean showDownloadingDialog;
    private boolean downloadInBackground;

    /**
     * This field, downloadingDialog and downloadCall are kept so dismiss can close them; each
     * stays null until its step runs.
     */
    private Dialog versionDialog;
    private ProgressDialog downloadingDialog;
    private Call downloadCall;
    /**
     * OkHttp runs enqueue callbacks on its own threads, so listener calls and dialog work are
     * posted to this main-looper handler.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public DownloadBuilder(UpdateInfo updateInfo) {
        this.updateInfo = updateInfo;
    }

    public DownloadBuilder setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
        return this;
    }

    public DownloadBuilder request(RequestVersionListener listener) {
        this.requestVersionListener = listener;
        return this;
    }

    public DownloadBuilder setDialogCreator(DialogCreator dialogCreator) {
        this.dialogCreator = dialogCreator;
        return this;
    }

    public DownloadBuilder setNotificationBuilder(NotificationBuilder notificationBuilder) {
        this.notificationBuilder = notificationBuilder;
        return this;
    }

    public DownloadBuilder setForceUpdateListener(ForceUpdateListener forceUpdateListener) {
        this.forceUpdateListener = forceUpdateListener;
        return this;
    }

    public DownloadBuilder setShowDownloadingDialog(boolean showDownloadingDialog) {
        this.showDownloadingDialog = showDownloadingDialog;
        return this;
    }

    /**
     * 为 true 时下载进度框可以关闭，下载在后台继续
     */
    public DownloadBuilder setDownloadInBackground(boolean downloadInBackground) {
        this.downloadInBackground = downloadInBackground;
        return this;
    }

    public void start(final Context context) {
        // Registered first, so VersionUpdater.finish can stop this task even while the version
        // request is still in flight.
        VersionUpdater.getInstance().setCurrentBuilder(this);
        // A known UpdateInfo skips the request. With neither info nor url, showVersionDialog
        // returns at once and nothing happens.
        if (updateInfo != null || requestUrl == null) {
            showVersionDialog(context);
            return;
        }
        Request request = new Request.Builder().url(requestUrl).build();
        OKHttpUtils.getOKHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                mainHandler.post(() -> {
                    if (requestVersionListener != null) {
                        requestVersionListener.onRequestVersionFailure(e.getMessage());
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    // The code is read before close, and the error then takes the onFailure path,
                    // so a 404 reaches the listener as the message "HTTP 404".
                    final int code = response.code();
                    response.close();
                    onFailure(call, new IOException("HTTP " + code));
                    return;
                }
                // The body is read here on the OkHttp thread; a missing body reaches the listener
                // as an empty string.
                final String body = response.body() != null ? response.body().string() : "";
                mainHandler.post(() -> {
                    if (requestVersionListener != null) {
                        // A null return means no update, and showVersionDialog then shows nothing;
                        // with no listener, updateInfo stays null with the same result.
                        updateInfo = requestVersionListener.onRequestVersionSuccess(body);
                    }
                    showVersionDialog(context);
                });
            }
        });
    }

    private void showVersionDialog(Context context) {
        if (updateInfo == null) {
            return;
        }
        // 对话框需要 Activity 承载；应用 context 时用最上层的 Activity
        Activity activity = context instanceof Activity ? (Activity) context : TopActivityHolder.getTopActivity();
        // With no creator, or no live Activity to host the dialog, the download starts at once
        // without asking. activity may be null here, which also skips the progress dialog.
        if (dialogCreator == null || activity == null || activity.isFinishing()) {
            Logger.debug("no dialog host, start download directly");
            download(context.getApplicationContext(), activity);
            return;
        }
        final Context appContext = context.getApplicationContext();
        versionDialog = dialogCreator.createDialog(activity, updateInfo);
        // 确认按钮按约定的 id 查找；布局中没有时对话框只能关闭
        int commitId = activity.getResources().getIdentifier("versionchecklib_version_dialog_commit", "id",
                activity.getPackageName());
        // getIdentifier returns 0 when the app's resources have no such id, so findViewById is
        // only called with a real id.
        View commit = commitId == 0 ? null : versionDialog.findViewById(commitId);
        if (commit != null) {
            commit.setOnClickListener(v -> {
                // dismiss, unlike cancel, does not fire the cancel listener below, so accepting
                // the update never triggers the force-update callback.
                versionDialog.dismiss();
                download(appContext, activity);
            });
        }
        // A back press or a touch outside cancels the dialog, and that counts as refusing the
        // update.
        versionDialog.setOnCancelListener(dialog -> notifyForceUpdate());
        versionDialog.show();
    }

    private void download(final Context appContext, Activity activity) {
        // With no url, the method returns with no download and no force-update callback.
        if (updateInfo.getDownloadUrl() == null) {
            return;
        }
        if (showDownloadingDialog && activity != null && !activity.isFinishing()) {
            downloadingDialog = new ProgressDialog(activity);
            downloadingDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // Progress is treated as a percentage, on the same 0-100 scale as the notification's
            // setProgress(100, ...).
            downloadingDialog.setMax(100);
            downloadingDialog.setTitle(updateInfo.getTitle());
            // The dialog can be cancelled only when background download is allowed and the update
            // is not forced. For example, downloadInBackground true with forceUpdate true gives a
            // dialog that cannot be closed.
            downloadingDialog.setCancelable(downloadInBackground && !updateInfo.isForceUpdate());
            downloadingDialog.show();
        }
        Request request = new Request.Builder().url(updateInfo.getDownloadUrl()).build();
        // Kept so dismiss can cancel a download that is still running.
        downloadCall = OKHttpUtils.getOKHttpClient().newCall(request);
        downloadCall.enqueue(new FileDownloadCallback(StorageUtils.getDownloadPath(), APK_NAME) {
            @Override
            public void onProgress(int progress) {
                if (downloadingDialog != null) {
                    downloadingDialog.setProgress(progress);
                }
                showNotification(appContext, progress);
            }

            @Override
            public void onDownloadSuccess(File file, Call call, Response response) {
                // The dialogs and the notification are cleared before the installer opens.
                dismiss(appContext);
                AppUtils.installApk(appContext, file);
            }

            @Override
            public void onDownloadFailed() {
                dismiss(appContext);
                // After a failure, a forced update goes to the force-update listener; for a normal
                // update nothing more happens.
                notifyForceUpdate();
            }
        });
    }

    private void notifyForceUpdate() {
        // All three conditions must hold; a forced update with no listener simply ends here.
        if (updateInfo != null && updateInfo.isForceUpdate() && forceUpdateListener != null) {
            forceUpdateListener.onShouldForceUpdate();
        }
    }

    private void showNotification(Context context, int progress) {
        // Notifications are off unless setEnabled(true) was called on the builder.
        if (notificationBuilder == null || !notificationBuilder.enabled) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        // Channels exist only from Android 8.0 (API 26). Creating a channel with an existing id
        // does not add another, so repeating this on each progress call keeps a single channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    notificationBuilder.contentTitle, NotificationManager.IMPORTANCE_LOW));
        }
        // Rebuilt for each progress value; setOnlyAlertOnce stops later updates from alerting
        // again.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(notificationBuilder.icon)
                .setTicker(notificationBuilder.ticker)
                .setContentTitle(notificationBuilder.contentTitle)
                .setContentText(notificationBuilder.contentText)
                .setOnlyAlertOnce(true)
                .setProgress(100, progress, false);
        manager.notify(NOTIFICATION_ID, builder.build());
    }

    /**
     * 关闭对话框与进度通知，未完成的下载一并取消
     */
    public void dismiss(Context context) {
        // Each step checks its own state, so dismiss also works before any dialog is shown, after
        // the download has ended, or when called twice.
        if (versionDialog != null && versionDialog.isShowing()) {
            versionDialog.dismiss();
        }
        if (downloadingDialog != null && downloadingDialog.isShowing()) {
            downloadingDialog.dismiss();
        }
        if (downloadCall != null) {
            downloadCall.cancel();
        }
        // Only this step needs the context; VersionUpdater.finish passes the application context.
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(NOTIFICATION_ID);
        }
    }
}
