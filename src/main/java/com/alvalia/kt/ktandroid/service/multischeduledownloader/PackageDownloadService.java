/*
 * Keeps the shared DownloadManager in step with the network and the mobile-data setting for as
 * long as the service lives. Between onCreate and onDestroy it is registered on the default
 * EventBus and handles String events on the main thread. A network or setting change makes tasks
 * resume on wifi, resume on mobile data, or stop with an error code. A SHUTDOWN event stops all
 * tasks. Bound clients get a DownloadBinder whose calls go straight to the DownloadManager
 * singleton.
 */
package com.alvalia.kt.ktandroid.service.multischeduledownloader;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.alvalia.kt.corelibrary.util.Logger;
import com.alvalia.kt.ktandroid.util.NetworkUtils;
import com.alvalia.kt.ktandroid.service.multischeduledownloader.task.TaskCallback;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PackageDownloadService extends Service{
    private DownloadBinder binder;

    public PackageDownloadService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.e("QP_PDM", "PackageDownloadService onCreate");
        // Must be matched by the unregister in onDestroy, or EventBus keeps a reference to the
        // destroyed service and keeps delivering events to it.
        EventBus.getDefault().register(this);
        // Created once, so onBind returns the same binder to every client.
        binder = new DownloadBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.e("QP_PDM", "PackageDownloadService onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        Logger.e("QP_PDM", "PackageDownloadService onDestroy");
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        Logger.e("QP_PDM", "PackageDownloadService onBind");
        return binder;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String event) {
        switch (event) {
            // The network cases have no break and fall into the mobile-data cases, so a connect or
            // disconnect first runs the notice check and then the same policy as a setting change.
            case "network_connect":
            case "network_not_connect":
                resumeOnNetworkConnected();
                // 网络变化后继续应用移动数据下载策略
            case "ALLOW_DOWNLOAD_WITH_MOBILE_DATA":
            case "NOT_ALLOW_DOWNLOAD_WITH_MOBILE_DATA":
                applyMobileDataPolicy();
                break;
            case "SHUTDOWN":
                stopOnShutdown();
                break;
            default:
                break;
        }
    }

    private void resumeOnNetworkConnected() {
        // The notice is posted only when all four hold: connected, not on wifi, mobile download
        // allowed, and a visible task running.
        if (NetworkUtils.isNetworkConnected() &&
                !NetworkUtils.isWifiConnected() &&
                NetworkUtils.isMobileDataDownloadAllowed() &&
                DownloadManager.getInstance().hasRunningVisibleTask()) {
            // The notice goes onto the default bus. This service also receives it, and the switch
            // ignores it through the default case.
            EventBus.getDefault().post("USE_MOBILE_DATA__ALLOW__EXIST_RUNING_VISIBLE_TASK");
        }
    }

    /**
     * Wifi is checked first and wins over the mobile-data setting. Example: on a mobile connection
     * with mobile download not allowed, wifi is false and connected is true but allowed is false,
     * so every task stops with USE_MOBILE_DATA_BUT_NOT_ALLOWED.
     */
    private void applyMobileDataPolicy() {
        DownloadManager dm = DownloadManager.getInstance();
        if (NetworkUtils.isWifiConnected()) {
            dm.resumeOnWifi();
        } else {
            if (!NetworkUtils.isNetworkConnected()) {
                dm.stopAllTasks(TaskCallback.TaskErrorCode.NETWORK_BROKEN);
            } else if (NetworkUtils.isMobileDataDownloadAllowed()) {
                dm.resumeOnMobileData();
            } else {
                dm.stopAllTasks(TaskCallback.TaskErrorCode.USE_MOBILE_DATA_BUT_NOT_ALLOWED);
            }
        }
    }

    private void stopOnShutdown() {
        // Tasks are stopped with the SHUTDOWN code, and nothing here resumes them.
        DownloadManager.getInstance().stopAllTasks(TaskCallback.TaskErrorCode.SHUTDOWN);
    }

    /**
     * Inner class whose methods are package-private, so only code in this package can call them.
     * Each call goes to the DownloadManager singleton captured when the binder is built.
     */
    class DownloadBinder extends Binder {
        private DownloadManager manager;
        public DownloadBinder() {
            manager = DownloadManager.getInstance();
        }

        void addTask(String packageName, TaskCallback callback) {
            manager.addTask(packageName, callback);
        }

        void removeTask(String packageName, TaskCallback callback) {
            manager.removeTask(packageName, callback);
        }

        void addTasks(List<String> packageNames, TaskCallback callback) {
            manager.addTasks(packageNames, callback);
        }

        void setCallback(TaskCallback callback) {manager.setCallback(callback);}
    }

}
