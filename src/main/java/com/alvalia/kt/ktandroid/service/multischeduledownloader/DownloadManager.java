package com.alvalia.kt.ktandroid.service.multischeduledownloader;

import com.alvalia.kt.ktandroid.service.downloader.TaskScheduler;
import com.alvalia.kt.ktandroid.service.multischeduledownloader.task.TaskCallback;

import java.util.List;

/**
 * The download queue as the download service drives it on network changes: tasks stop when the
 * network goes or mobile data is not allowed, and start again on Wi-Fi or allowed mobile data.
 * The queue itself is TaskScheduler's.
 */
public class DownloadManager {

    private static final DownloadManager INSTANCE = new DownloadManager();

    private TaskCallback callback;

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public boolean hasRunningVisibleTask() {
        return !TaskScheduler.getInstance().isIdle();
    }

    public void stopAllTasks(TaskCallback.TaskErrorCode code) {
        TaskScheduler.getInstance().pendAll(code.toStopReason());
    }

    public void resumeOnWifi() {
        TaskScheduler.getInstance().resumeAll();
    }

    public void resumeOnMobileData() {
        TaskScheduler.getInstance().resumeAll();
    }

    public void setCallback(TaskCallback callback) {
        this.callback = callback;
    }

    public void addTask(String url, TaskCallback taskCallback) {
        TaskScheduler.getInstance().addTask(url, taskCallback != null ? taskCallback : callback);
    }

    public void addTasks(List<String> urls, TaskCallback taskCallback) {
        TaskScheduler.getInstance().addTasks(urls, taskCallback != null ? taskCallback : callback);
    }

    public void removeTask(String url, TaskCallback taskCallback) {
        TaskScheduler.getInstance().deleteTask(url);
    }
}
