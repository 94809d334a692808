/*
 * Singleton wrapper around a PackageDownloader queue backed by FileDownloader, giving
 * DownloadManager and DownloadService add, pause, resume, pend and delete operations keyed by url.
 * FileDownloader must be set up through init before the queue is used, which DownloadManager's
 * constructor does. On each schedule tick of the queue, an idle queue makes the scheduler ask
 * DownloadManager to stop the download service. Deletes run on background threads and also remove
 * the matching DownloadModel row and post a CLEAR status on EventBus.
 */
package com.alvalia.kt.ktandroid.service.downloader;

import android.content.Context;
import android.text.TextUtils;

import com.liulishuo.filedownloader.FileDownloader;
import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.ktandroid.db.DownloadModelDao;
import com.alvalia.kt.ktandroid.model.download.DownloadModel;
import com.alvalia.kt.ktandroid.sdk.GreenDaoUtil;
import com.alvalia.kt.ktandroid.service.downloader.event.DownloadTask;
import com.alvalia.kt.ktandroid.service.downloader.event.PackageDownloadStatus;
import com.alvalia.kt.ktandroid.service.downloader.event.PackageDownloader;
import com.alvalia.kt.ktandroid.service.downloader.listener.DownloadListener;
import com.alvalia.kt.ktandroid.service.downloader.listener.DownloadListener.StopReason;
import com.alvalia.kt.util.util.AsyncExecutor;
import com.alvalia.kt.util.util.AsyncExecutor.AsyncTaskCallback;
import com.alvalia.kt.util.util.FileUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * description: 任务调度器<br/>
 * 说明：包装下载队列，由 [DownloadManager] 调用
 *
 */

public class TaskScheduler {
    private PackageDownloader queue;

    private TaskScheduler() {
        // make construction private
        initQueue();
    }

    public static TaskScheduler getInstance() {
        return SchedulerHolder.INSTANCE;
    }

    public static void init(Context context) {
        try {
            // A setup exception is logged and not rethrown.
            FileDownloader.setup(context);
        } catch (Exception e) {
            AppLogger.logError("QP_PDM", "init error");
        }

    }

    /**
     * 初始化队列
     */
    private void initQueue() {
        // The tick callback runs onScheduleTick, which checks whether the service can be stopped.
        queue = new PackageDownloader("VISIBLE_TASK_SCHEDULE_PREFIX", 3, () -> {
            onScheduleTick();
        });
    }

    private void onScheduleTick() {
        stopServiceIfIdle();
    }

    /**
     * Queue state wins over the local record: a task DOWNLOADING or WAITING in the queue is
     * returned at once with its queried progress. Otherwise the FileDownloader status decides, and
     * any status besides the two handled ones falls back to whether the file exists; a url not in
     * the queue, with no local record but an existing file, is reported COMPLETE with progress 1.
     */
    public PackageDownloadStatus getTaskInfo(String url) {
        DownloadTask task = new DownloadTask(url);
        byte localStatus = FileDownloader.getImpl().getStatus(url, task.getPath());
        AppLogger.logVerboseFormat("QP_PDM", "url:%s  localStatus:%d", url, localStatus);
        PackageDownloadStatus status = new PackageDownloadStatus();
        status.progress = task.queryProgress();
        status.url = url;
        status.path = task.getPath();
        switch (queue.getQueueState(task)) {
            case DOWNLOADING:
                status.state = PackageDownloadStatus.DownloadState.DOWNLOADING;
                return status;
            case WAITING:
                status.state = PackageDownloadStatus.DownloadState.PENDING;
                return status;
        }
        switch (localStatus) {
            case -3:
                // 本地已下载完成
                status.state = PackageDownloadStatus.DownloadState.COMPLETE;
                status.progress = 1f;
                break;
            case -2:
                // 本地已暂停
                status.state = PackageDownloadStatus.DownloadState.PAUSED;
                break;
            default:
                if (FileUtils.fileExists(status.path)) {
                    status.state = PackageDownloadStatus.DownloadState.COMPLETE;
                    status.progress = 1f;
                } else {
                    status.state = PackageDownloadStatus.DownloadState.UN_DOWNLOAD;
                    status.progress = 0f;
                }
        }
        return status;
    }

    /*
     * ==============由 [DownloadManager] 调用==============
     */

    /**
     * 将a.zip加入到task中， 不影响正在执行的任务
     */
    public void addTask(String url, DownloadListener listener) {
        // An existing task keeps its place and state and only receives the new listener; a missing
        // one is enqueued rather than submitted.
        DownloadTask task = queue.findTask(url);
        if (task != null) {
            task.setListener(listener);
            AppLogger.logVerboseFormat("QP_PDM", "(visible) start exist task, url:%s", url);
        } else {
            task = new DownloadTask(url, listener, true);
            queue.enqueue(task);
            AppLogger.logVerboseFormat("QP_PDM", "(visible) add new task to schedule, url:%s", url);
        }
    }

    public void addTasks(List<String> urls, DownloadListener listener) {
        // Goes through addTask in list order, so a repeated url reuses the task created for its
        // first occurrence.
        for (String url : urls) {
            addTask(url, listener);
        }
    }

    /**
     * 先处理队列中已存在的同url任务，再重新提交该url的下载任务
     */
    public void pauseAndStart(String url, DownloadListener listener) {
        DownloadTask task = queue.findTask(url);
        // An existing task for the url is toggled before a new one is submitted, so the url is
        // restarted rather than left in its previous state.
        if (task != null) {
            queue.toggleTask(task.getUrl());
            AppLogger.logVerboseFormat("QP_PDM", "(visible) pauseFirstAndStartNew clear, url:%s", url);
        }
        task = new DownloadTask(url, listener, true);
        queue.submit(task);
        AppLogger.logVerboseFormat("QP_PDM", "(visible) pauseFirstAndStartNew, url:%s", url);
    }

    /**
     * 暂停该任务的下载
     */
    public void pauseTask(String url) {
        queue.pauseByUrl(url);
    }

    public void pauseAll() {
        // Delegates to the queue's cancelAll.
        queue.cancelAll();
    }

    public void resumeAll() {
        AppLogger.logVerbose("QP_PDM", "multi network valid / startup，notify 所有 pending 任务");
        queue.restartAll();
    }

    /**
     * TO REFACTOR
     * 删除任务,并删除本地数据库中的记录
     *
     * @param url 下载的url
     */
    public void deleteTask(String url) {
        // Runs off the calling thread; the queue task is toggled before the row is removed, and
        // CLEAR is posted only when a row existed.
        AsyncExecutor.execute(new AsyncTaskCallback<String>() {
            @Override
            public String doInBackground() throws Throwable {
                queue.toggleTask(url);
                DownloadModelDao dao = GreenDaoUtil.getDaoSession().getDownloadModelDao();
                DownloadModel model = dao.queryBuilder().where(DownloadModelDao.Properties.LinkUrl.eq(url)).build().unique();
                if (model != null) {
                    // clear db
                    dao.deleteByKey(model.getId());
                    AppLogger.logVerboseFormat("QP_PDM", "clear_local_db_DownLoadResourceModel:url:%s", model.getLinkUrl());
                    // 加入清楚任务事件
                    notifyTaskCleared(model);
                }
                return null;
            }

            @Override
            public void onSuccess(String result) {

            }
        });
    }

    private void notifyTaskCleared(DownloadModel model) {
        PackageDownloadStatus status = new PackageDownloadStatus();
        status.state = PackageDownloadStatus.DownloadState.CLEAR;
        status.url = model.getLinkUrl();
        EventBus.getDefault().post(status);
    }

    public void deleteTasks(final List<String> urls) {
        // Rows are deleted and CLEAR posted first, for each non-empty url; the full list, null or
        // empty entries included, then goes to queue.deleteTasks.
        AsyncExecutor.execute(3, new AsyncTaskCallback<String>() {
            @Override
            public String doInBackground() throws Throwable {
                DownloadModelDao dao = GreenDaoUtil.getDaoSession().getDownloadModelDao();
                for (String url : urls) {
                    if (url != null && !TextUtils.isEmpty(url)) {
                        DownloadModel model = dao.queryBuilder().where(DownloadModelDao.Properties.LinkUrl.eq(url)).build().unique();
                        if (model != null) {
                            dao.deleteByKey(model.getId());
                            notifyTaskCleared(model);
                            AppLogger.logVerboseFormat("QP_PDM", "clear_local_db_DownLoadResourceModel:url:%s", model.getLinkUrl());
                        }
                    }
                }
                queue.deleteTasks(urls);
                return null;
            }

            @Override
            public void onSuccess(String result) {

            }
        });
    }

    /**
     * 暂停所有执行中的任务
     *
     * @param type
     */
    public void pendAll(StopReason type) {
        AppLogger.logVerboseFormat("QP_PDM", "multi network invalid，pend 所有下载中任务, PendingType:%s", type.toString());
        // The reason reaches DownloadManager's onStop, which maps it to the event's detail code.
        queue.stopAll(type);
    }


    /**
     * 特殊方法：
     * 绑定service的时候，需要通知所有未开始任务
     */
    public void notifyAllPending(DownloadListener listener) {
        AppLogger.logVerbose("QP_PDM", "multi network valid / startup，notify 所有 pending 任务");
        // Adds no tasks; only attaches the listener to the queue.
        queue.attachListener(listener);
    }

    /**
     * True while no task is queued or running.
     */
    public boolean isIdle() {
        return queue.isIdle();
    }

    /**
     * 当队列中没有下载任务时，停止下载服务
     */
    private void stopServiceIfIdle() {
        // Reached from the queue tick; stopping the service also unbinds every connection
        // DownloadManager recorded.
        if (queue.isIdle()) {
            DownloadManager.getInstance().stopDownloadService();
        }
    }

    private static class SchedulerHolder {
        private static final TaskScheduler INSTANCE = new TaskScheduler();
    }

}
