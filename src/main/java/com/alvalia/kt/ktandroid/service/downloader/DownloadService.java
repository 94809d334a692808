/*
 * Bound service that exposes TaskScheduler to DownloadManager through an in-process Binder and
 * reacts to network and shutdown strings posted on EventBus. Network strings re-check connectivity
 * and either resume every queued task or pend them with a StopReason, which DownloadManager's
 * listener turns into a detail code.
 */
package com.alvalia.kt.ktandroid.service.downloader;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.ktandroid.helper.NetworkHelper;
import com.alvalia.kt.ktandroid.service.downloader.listener.DownloadListener;
import com.alvalia.kt.ktandroid.service.downloader.listener.DownloadListener.StopReason;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * description: 后台下载服务<br/>
 * only for [DownloadManager] , not exposed to others
 *
 */

public class DownloadService extends Service {
    /**
     * Created in onCreate, so every onBind returns the same binder instance.
     */
    private DownloadBinder binder;

    /**
     * DownloadService can only be called by bindService() in DownloadManager
     */
    class DownloadBinder extends Binder {
        /**
         * The same scheduler DownloadManager calls directly, so tasks added here are the ones it
         * later pauses or deletes.
         */
        private TaskScheduler scheduler = TaskScheduler.getInstance();

        void addTask(String url, DownloadListener listener) {
            scheduler.addTask(url, listener);
        }

        void pauseAndStart(String url, DownloadListener listener) {
            scheduler.pauseAndStart(url, listener);
        }

        void addTasks(List<String> urls, DownloadListener listener) {
            scheduler.addTasks(urls, listener);
        }

        void notifyPending(DownloadListener listener) {
            scheduler.notifyAllPending(listener);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppLogger.logVerbose("QP_PDM", "DownloadService onCreate");

        // Registered here and unregistered in onDestroy, so event handling lasts exactly as long
        // as the service.
        EventBus.getDefault().register(this);
        binder = new DownloadBinder();
    }

    @Override
    public void onDestroy() {
        AppLogger.logVerbose("QP_PDM", "DownloadService onDestroy");

        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(final Intent intent) {
        AppLogger.logVerbose("QP_PDM", "DownloadService onBind");

        return binder;
    }

    /**
     * Runs on the main thread; the four network strings share one handler that reads the current
     * state, so the event name does not decide whether tasks resume or pend.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final String event) {
        switch (event) {
            case "network_connect": {
                handleNetworkChange();
                break;
            }
            case "network_not_connect": {
                handleNetworkChange();
                break;
            }
            case "ALLOW_DOWNLOAD_WITH_MOBILE_DATA": {
                handleNetworkChange();
                break;
            }
            case "NOT_ALLOW_DOWNLOAD_WITH_MOBILE_DATA": {
                handleNetworkChange();
                break;
            }
            case "SHUTDOWN": {
                handleShutdown();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Wi-Fi is checked before mobile data. On mobile data with mobile downloads disallowed, tasks
     * are pended with USE_MOBILE_DATA_BUT_NOT_ALLOWED and subscribers receive PENDING with code
     * 20001.
     */
    private void handleNetworkChange() {
        if (NetworkHelper.isWifiConnected()) {
            // wifi环境，通知所有package resume
            TaskScheduler.getInstance().resumeAll();
        } else if (NetworkHelper.isMobileDataConnected()) {
            // 移动网络环境，如果允许下载任务，则恢复所有package
            // 如果不允许，则pend所有下载中的package
            if (NetworkHelper.isMobileDataAllowed()) {
                TaskScheduler.getInstance().resumeAll();
            } else {
                TaskScheduler.getInstance().pendAll(StopReason.USE_MOBILE_DATA_BUT_NOT_ALLOWED);
            }
        } else {
            TaskScheduler.getInstance().pendAll(StopReason.NETWORK_BROKEN);
        }
    }

    private void handleShutdown() {
        // SHUTDOWN pends every task, which DownloadManager reports as PENDING with code -1.
        TaskScheduler.getInstance().pendAll(StopReason.SHUTDOWN);
    }
}
