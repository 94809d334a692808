/*
 * Runs a bounded-concurrency scheduler over two persisted queues, one for tasks holding a download
 * slot and one for tasks waiting their turn. Tasks enter through enqueue or submit, move from
 * waiting to downloading in scheduleNext until maxConcurrent slots are taken, and leave on
 * completion, failure, pause, cancel or delete; completion, failure and pausing an active task
 * call scheduleNext to refill the freed slot. Network state decides whether a moved task is
 * actually started or only reported as stopped. Both queues are restored from preferences on
 * construction, and attachListener must then supply listeners, since listeners are not persisted.
 */
package com.alvalia.kt.ktandroid.service.downloader.event;

import android.os.Handler;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.exception.FileDownloadOutOfSpaceException;
import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.corelibrary.util.prefs.PrefsUtils;
import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.helper.AppFlags;
import com.alvalia.kt.ktandroid.helper.NetworkHelper;
import com.alvalia.kt.ktandroid.service.downloader.listener.DownloadListener;

import java.util.List;

public class PackageDownloader {
    /**
     * Tasks holding a slot, including ones stopped by a network check and not yet restarted; its
     * size is what maxConcurrent limits.
     */
    private DownloadTaskQueue downloadingQueue ;
    private DownloadTaskQueue waitingQueue   ;
    /**
     * Handler bound to the constructing thread's Looper, so the constructor must run on a thread
     * with one; it is used only for the network refresh after an error.
     */
    private Handler handler;
    private int maxConcurrent;
    private OnQueueFinishListener finishListener ;
    public PackageDownloader(String key,int max, OnQueueFinishListener finishListener) {
        maxConcurrent = max;
        this.finishListener = finishListener;
        handler = new Handler();
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        // Each queue gets its own preferences key derived from the caller's key, so downloaders
        // with different keys keep separate queues.
        String downloadingQueueKey =  key + "_DOWNLOADING_QUEUE_SUFFIX";
        downloadingQueue = loadQueue(downloadingQueueKey,gson);
        AppLogger.logVerboseFormat("QP_PDM","downloadingQueue:size :%s",downloadingQueue.getTasks().size());
        String waitingQueueKey = key + "_WAITING_QUEUE_SUFFIX";
        waitingQueue = loadQueue(waitingQueueKey,gson);
        AppLogger.logVerboseFormat("QP_PDM","waitingQueue:size :%s",waitingQueue.getTasks().size());

    }

    private DownloadTaskQueue loadQueue(String key, Gson gson){

        String storedTaskQueue = PrefsUtils.getString(key,"",BaseApplication.mAppContext);

        AppLogger.logVerboseFormat("QP_PDM","getStoredTaskQueue：storeKey :%s",storedTaskQueue);

        DownloadTaskQueue queue;
        // No stored JSON means nothing was saved yet, so an empty queue is created; otherwise the
        // stored one is rebuilt and its unexposed members restored.
        if (storedTaskQueue.isEmpty()){
            queue = new DownloadTaskQueue(key);
        }else {
            queue = gson.fromJson(storedTaskQueue, DownloadTaskQueue.class);
            queue.ensureInitialized();

        }
       return queue;
    }
    public TaskLocation getQueueState(DownloadTask downloadTask) {
        // Lookup uses DownloadTask.equals, so any task with the same URL counts as present.
        if (downloadingQueue.contains(downloadTask)) {
            return TaskLocation.DOWNLOADING;
        } else if (waitingQueue.contains(downloadTask)){
            return TaskLocation.WAITING;
        }
        return TaskLocation.NOT_CONTAINS;

    }
    @Nullable
    public DownloadTask findTask(String url) {
        DownloadTask downloadTask = downloadingQueue.findByUrl(url);
        if(downloadTask!=null)return downloadTask;

        return waitingQueue.findByUrl(url);
    }

    private void scheduleNext(){
        // Fills free slots one task per recursive call. With maxConcurrent 2, no active tasks and
        // three waiting, two calls each move and start a task, and the third returns here, leaving
        // one waiting.
        if(downloadingQueue.size()>=maxConcurrent){return;}
        // With maxConcurrent above 0, onFinish fires whenever scheduling runs with both queues
        // empty, for example after the last active task completes or fails.
        if(isIdle()){
            if(finishListener!=null){
                finishListener.onFinish();
            }
            return;
        }
        if(waitingQueue.isEmpty()){return;}

        // The task is recorded as downloading before it is started, so it holds its slot even when
        // tryStartTask only reports a network stop.
        DownloadTask  task =  waitingQueue.pop();
        downloadingQueue.pushBack(task);
        tryStartTask(task);
        scheduleNext();
    }

    public boolean isIdle(){
        return waitingQueue.isEmpty()&&downloadingQueue.isEmpty();
    }

    private void tryStartTask(DownloadTask task){
        NetworkHelper.NetworkType networkState = NetworkHelper.getNetworkType();
        AppLogger.logVerboseFormat("QP_PDM","tryStartTask url:%s networkstate:%s",task.getUrl(),networkState);
        // Only Wi-Fi or permitted mobile data starts the transfer; otherwise the task stays in the
        // downloading queue unstarted until restartAll or attachListener tries again.
        switch (networkState){
            case WIFI_CONNECT:
            case MOBILE_DATA_CONNECT__ALLOW:
                startDownload(task).start();
                break;
            case MOBILE_DATA_CONNECT__NOT_ALLOW:
                task.notifyStop(DownloadListener.StopReason.USE_MOBILE_DATA_BUT_NOT_ALLOWED);
                break;
            case NOT_CONNECTED:
                task.notifyStop(DownloadListener.StopReason.NETWORK_BROKEN);
                break;
        }
    }

    private BaseDownloadTask startDownload(final DownloadTask  downloadTask){
        AppLogger.logVerboseFormat("QP_PDM","real start task url:%s" ,downloadTask.getUrl());
        // Re-enables the progress notifications that stopAll, pauseByUrl, cancelAll or submit
        // switched off.
        downloadTask.setNotifyEnabled(true);
        // A resumable task continues from the bytes already on disk instead of downloading anew.
        BaseDownloadTask task =  FileDownloader.getImpl().create(downloadTask.getUrl())
                .setCallbackProgressTimes(100)
                .setPath(downloadTask.getPath())
                .setForceReDownload(!downloadTask.isResumable())
                .setListener(new FileDownloadListener() {
                    @Override
                    protected void completed(BaseDownloadTask task) {
                        AppLogger.logVerboseFormat("QP_PDM","FileDownloader ; onComplete ; url:%s",downloadTask.getUrl());
                        // The slot is freed and refilled before the listener hears of completion,
                        // so the next task is already scheduled when it does.
                        downloadingQueue.remove(downloadTask);
                        scheduleNext();
                        downloadTask.notifyComplete();
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable throwable) {
                        AppLogger.logVerboseFormat("QP_PDM","FileDownloader ; onFailed ; msg:%s ; url:%s",throwable.getMessage(),downloadTask.getUrl());
                        // Order of checks: a full disk, or one not explained by the network, is
                        // reported as an error and drops the task. While AppFlags.enabled is set,
                        // nothing is reported and the task stays queued. Network and mobile-data
                        // causes are reported as stops and keep the task queued.
                        NetworkHelper.repeatRefresh(handler, 200, 10);

                        // Code 1 marks a full disk and -1 any other failure that the network
                        // checks do not explain.
                        if (throwable instanceof FileDownloadOutOfSpaceException) {
                            notifyFailure(new DownloadError(throwable, 1));
                        } else if (AppFlags.enabled) {
                            AppLogger.logError("QP_PDM","FileDownloader failed real reason: shutdown");

                        } else if (!NetworkHelper.isNetworkAvailable()) {
                            AppLogger.logError("QP_PDM","FileDownloader failed real reason: network broken");
                            downloadTask.notifyNetworkBroken();
                        } else if (NetworkHelper.isMobileDataConnected() && !NetworkHelper.isMobileDataAllowed()) {
                            AppLogger.logError("QP_PDM","FileDownloader failed real reason: UseMobileDataButNotAllow");
                            downloadTask.notifyMobileDataNotAllowed();
                        } else  {
                            notifyFailure(new DownloadError(throwable, -1));
                        }
                    }

                    private void notifyFailure(DownloadError error){
                        AppLogger.logError("QP_PDM","FileDownloader failed and remove task");
                        // Removing the task, refilling the slot and clearing the library's stored
                        // data for this id and path all happen before the listener receives the
                        // error.
                        downloadingQueue.remove(downloadTask);
                        scheduleNext();
                        FileDownloader.getImpl().clear(downloadTask.getId(), downloadTask.getPath());
                        downloadTask.notifyError(error);
                    }
                    @Override
                    protected void pending(final BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        // The stored value goes through computeProgress, so a total of 0 stores 0
                        // rather than a division result.
                        AppLogger.logVerboseFormat("QP_PDM","callback pending, FileDownloader prepare ; progress:%f ; url:%s",(float)soFarBytes/totalBytes,downloadTask.getUrl());
                        downloadTask.updateProgress(DownloadTask.computeProgress(soFarBytes, totalBytes));
                    }

                    @Override
                    protected void progress(final BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        AppLogger.logVerboseFormat("QP_PDM","FileDownloader \uff1bonDownloading \uff1bprogress:%f ; url:%s",(float)soFarBytes/totalBytes,downloadTask.getUrl());
                        downloadTask.updateProgress(DownloadTask.computeProgress(soFarBytes, totalBytes));
                        // Only this callback notifies the listener, and only while notifyEnabled
                        // is set; pending and paused just update the cached fraction.
                        downloadTask.notifyProgress();
                    }

                    @Override
                    protected void paused(final BaseDownloadTask task, int soFarBytes, int totalBytes) {

                        AppLogger.logVerboseFormat("QP_PDM","FileDownloader ; onPause ; progress:%f ; url:%s",(float)soFarBytes/totalBytes,downloadTask.getUrl());
                        downloadTask.updateProgress(DownloadTask.computeProgress(soFarBytes, totalBytes));
                    }

                    @Override
                    protected void warn(final BaseDownloadTask task) {
                        AppLogger.logVerboseFormat("QP_PDM","warn : start重复任务 ; FileDownloader; warn; url:%s",downloadTask.getUrl());
                    }
                });
        // The library retries a failed transfer up to 10 times before error is called.
        return task.setAutoRetryTimes(10);
    }

    public void stopAll(DownloadListener.StopReason reason) {

        // Tasks are paused but kept in the downloading queue, so restartAll can start them again;
        // notifications are muted so late progress callbacks stay silent.
        for (final DownloadTask downloadTask : downloadingQueue.getTasks()) {
            FileDownloader.getImpl().pause(downloadTask.getId());
            downloadTask.setNotifyEnabled(false);
            downloadTask.notifyStop(reason);
        }
    }

    public void restartAll() {

        // Re-runs the network check for every task holding a slot, without calling scheduleNext.
        for (final DownloadTask downloadTask : downloadingQueue.getTasks()) {
            tryStartTask(downloadTask);
        }

    }

    public void attachListener(DownloadListener listener) {
        // Tasks restored from preferences have no listener until this runs; waiting tasks only get
        // the listener, while slot holders are also restarted.
        for (final DownloadTask downloadTask : waitingQueue.getTasks()) {
            if(downloadTask!=null){
                downloadTask.setListener(listener);

            }
        }
        for (final DownloadTask downloadTask : downloadingQueue.getTasks()) {
            if(downloadTask!=null){
                downloadTask.setListener(listener);
                tryStartTask(downloadTask);
            }
        }
    }


    /**
     * The task joins the back of the waiting queue and reports PREPARE before scheduling, so it
     * may start at once if a slot is free.
     */
    public void enqueue(DownloadTask task) {
        waitingQueue.pushBack(task);
        task.notifyPrepare();
        scheduleNext();
    }
    public enum TaskLocation {
        DOWNLOADING,
        WAITING,
        NOT_CONTAINS;
    }
    public void pauseByUrl(String url) {
        AppLogger.logError("QP_PDM","click pause 任务："+url);

        // A waiting task is just dropped from its queue; an active one is also paused in the
        // library and muted, and its freed slot is refilled. Either way the task leaves both
        // queues, so resuming takes a new enqueue or submit.
        DownloadTask task = waitingQueue.findByUrl(url);
        if(task!=null){
            waitingQueue.remove(task);
            task.notifyPause();
        }else{
            task =  downloadingQueue.findByUrl(url);
            if(task!=null){
                downloadingQueue.remove(task);
                FileDownloader.getImpl().pause(task.getId());
                task.setNotifyEnabled(false);
                task.notifyPause();
                scheduleNext();
            }
        }
    }

    public void cancelAll() {
        // Every library transfer is paused, each queued task is told it paused, and both queues
        // are emptied and saved; onFinish is not called here.
        FileDownloader.getImpl().pauseAll();

        for (final DownloadTask downloadTask : downloadingQueue.getTasks()) {
            downloadTask.setNotifyEnabled(false);
            downloadTask.notifyPause();
        }
        for (final DownloadTask downloadTask : waitingQueue.getTasks()) {
            downloadTask.setNotifyEnabled(false);
            downloadTask.notifyPause();
        }
        waitingQueue.clear();
        downloadingQueue.clear();
    }


    public interface OnQueueFinishListener{
        void onFinish();
    }

    public void toggleTask(String url) {
        AppLogger.logError("QP_PDM","click pause 任务："+url);
        // Unlike pauseByUrl, an active task's stored data is cleared rather than paused, and no
        // listener is notified for it. A URL in neither queue still has its data cleared through a
        // task rebuilt from the URL.
        DownloadTask task = waitingQueue.findByUrl(url);
        if(task!=null){
            waitingQueue.remove(task);
            task.notifyPause();
        }else{
            task =  downloadingQueue.findByUrl(url);
            if(task!=null){
                downloadingQueue.remove(task);
                FileDownloader.getImpl().clear(task.getId(), task.getPath());

                scheduleNext();
            }else{
                DownloadTask downloadTask = new DownloadTask(url);
                FileDownloader.getImpl().clear(downloadTask.getId(), downloadTask.getPath());

            }
        }

    }

    public void submit(DownloadTask downloadTask) {
        AppLogger.logError("QP_PDM","click pause 任务："+downloadTask.getUrl());
        // With a free slot the task goes to the front of the waiting queue, so scheduleNext starts
        // it ahead of older waiting tasks.
        if(downloadingQueue!=null&&downloadingQueue.size()<maxConcurrent){
            waitingQueue.pushFront(downloadTask);
            downloadTask.notifyPrepare();
            scheduleNext();
        }else if(downloadingQueue!=null&&!downloadingQueue.isEmpty()){
            // With every slot taken, the task at the head of the downloading queue, the earliest
            // moved there, is paused and displaced. For example with maxConcurrent 1 and A
            // downloading, submitting B pauses A and starts B; A is left in neither queue.
            DownloadTask topTask = downloadingQueue.pop();
            if(topTask!=null){
                downloadingQueue.remove(topTask);
                FileDownloader.getImpl().pause(topTask.getId());
                topTask.setNotifyEnabled( false);
                topTask.notifyPause();
                waitingQueue.pushFront(downloadTask);
                downloadTask.notifyPrepare();
                scheduleNext();
            }
        }
    }

    public void deleteTasks(List<String> downlaodLinks) {
        // Stored data is cleared only for the given URLs, but both queues are emptied in full; a
        // null or empty list changes nothing.
        if(downlaodLinks!=null&&downlaodLinks.isEmpty()==false){
            for (final String url : downlaodLinks) {
                DownloadTask downloadTask = new DownloadTask(url);
                FileDownloader.getImpl().clear(downloadTask.getId(), downloadTask.getPath());
            }
            AppLogger.logError("QP_PDM","click 删除 所有任务：");
            waitingQueue.clear();
            downloadingQueue.clear();
        }
    }
}
