/*
 * Serves as one shared entry point for downloads. Calls that take a screen-side DownloadModel
 * convert it field by field into the stored download model and pass it to the downloader package's
 * DownloadManager, while url-based calls go straight to that manager. Many public methods are
 * aliases that forward to one of a few real ones, so a change to getStatus, addTask or addTasks
 * reaches every alias. Status and counts are read on the calling thread; only execute moves work
 * onto the scheduler's single background thread.
 */
package com.alvalia.kt.ktandroid.service.multischeduledownloader;

import android.content.Context;

import com.alvalia.kt.ktandroid.model.DownloadModel;
import com.alvalia.kt.ktandroid.sdk.GreenDaoUtil;
import com.alvalia.kt.ktandroid.service.downloader.DownloadManager;
import com.alvalia.kt.ktandroid.service.downloader.event.PackageDownloadStatus;
import com.alvalia.kt.ktandroid.service.multischeduledownloader.event.DownloadEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads of the screens that describe items as DownloadModel: each call is handed to the
 * download manager, whose events report progress and results. Status look-ups read the manager's
 * queue and the files on disk; execute runs work on the scheduler's own thread.
 */
public class DownloadScheduler {

    /**
     * Built once when the class loads; getInstance always returns this same object, so every
     * caller shares the executor below.
     */
    private static final DownloadScheduler INSTANCE = new DownloadScheduler();

    /**
     * A single worker thread: runnables passed to execute run one at a time, in the order they
     * were submitted.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static DownloadScheduler getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    public DownloadEvent getStatus(String url) {
        // Asks the manager for the task info of this url and wraps it in a new DownloadEvent, so
        // each call returns a fresh event object.
        return DownloadEvent.from(DownloadManager.getInstance().getTaskInfo(url));
    }

    public DownloadEvent getTask(String url) {
        return getStatus(url);
    }

    public DownloadEvent getDownloadEvent(String url) {
        return getStatus(url);
    }

    public DownloadEvent getDownloadStatus(String url) {
        return getStatus(url);
    }

    /**
     * Downloads that are running or waiting.
     */
    public int getDownloadingCount() {
        // Walks every stored download row and looks up the live state of its link url, counting
        // only DOWNLOADING and PENDING. For example, rows that are downloading, pending and
        // finished give 2. The count costs one database load plus one look-up per row.
        int count = 0;
        for (com.alvalia.kt.ktandroid.model.download.DownloadModel model : GreenDaoUtil.getDaoSession().getDownloadModelDao().loadAll()) {
            PackageDownloadStatus.DownloadState state = DownloadManager.getInstance().getTaskInfo(model.getLinkUrl()).state;
            if (state == PackageDownloadStatus.DownloadState.DOWNLOADING || state == PackageDownloadStatus.DownloadState.PENDING) {
                count++;
            }
        }
        return count;
    }

    public int getDownloadCount() {
        return getDownloadingCount();
    }

    public void addTask(Context context, DownloadModel model) {
        // The manager receives the object built by convert, not the caller's model.
        DownloadManager.getInstance().download(convert(model));
    }

    public void startDownload(Context context, DownloadModel model) {
        addTask(context, model);
    }

    public void resumeDownload(Context context, DownloadModel model) {
        addTask(context, model);
    }

    /**
     * Starts again the stored download of this url.
     */
    public void startDownload(Context context, String url) {
        // Looks up stored rows whose LinkUrl equals the url. When none match, nothing is started;
        // when several match, only the first in the query's result is downloaded.
        List<com.alvalia.kt.ktandroid.model.download.DownloadModel> stored = GreenDaoUtil.getDaoSession().getDownloadModelDao()
                .queryBuilder()
                .where(com.alvalia.kt.ktandroid.db.DownloadModelDao.Properties.LinkUrl.eq(url))
                .build().list();
        if (!stored.isEmpty()) {
            DownloadManager.getInstance().download(stored.get(0));
        }
    }

    public void addTasks(Context context, List<DownloadModel> models) {
        // Converts every model in list order first, then queues them all with one downloadAll
        // call; a null list throws NullPointerException in the loop.
        List<com.alvalia.kt.ktandroid.model.download.DownloadModel> converted = new ArrayList<>();
        for (DownloadModel model : models) {
            converted.add(convert(model));
        }
        DownloadManager.getInstance().downloadAll(converted);
    }

    public void startDownloads(Context context, List<DownloadModel> models) {
        addTasks(context, models);
    }

    public void startAll(Context context, List<DownloadModel> models) {
        addTasks(context, models);
    }

    public void downloadAll(Context context, List<DownloadModel> models) {
        addTasks(context, models);
    }

    public void pauseDownload(String url) {
        DownloadManager.getInstance().pauseTask(url);
    }

    public void pauseAll() {
        DownloadManager.getInstance().pauseAll();
    }

    public void deleteDownload(String url) {
        DownloadManager.getInstance().deleteTask(url);
    }

    public void delete(List<String> urls) {
        DownloadManager.getInstance().deleteTasks(urls);
    }

    public void cancelDownloads(List<String> urls) {
        DownloadManager.getInstance().deleteTasks(urls);
    }

    private static com.alvalia.kt.ktandroid.model.download.DownloadModel convert(DownloadModel model) {
        // Copies only the listed fields; any other field of the new stored model keeps the value
        // it has after construction.
        com.alvalia.kt.ktandroid.model.download.DownloadModel stored = new com.alvalia.kt.ktandroid.model.download.DownloadModel();
        stored.setArticleId(model.getArticleId());
        stored.setArticleName(model.getArticleName());
        stored.setLinkUrl(model.getLinkUrl());
        stored.setPoster(model.getPoster());
        stored.setSize(model.getSize());
        stored.setIsAudio(model.getIsAudio());
        stored.setIsEbook(model.getIsEbook());
        stored.setIsHide(model.getIsHide());
        stored.setLessonId(model.getLessonId());
        stored.setLessonName(model.getLessonName());
        stored.setLessonPoster(model.getLessonPoster());
        stored.setSortIndex(model.getSortIndex());
        stored.setMusicType(model.getMusicType());
        stored.setCode(model.getCode());
        stored.setShouldBuyChapterIndex(model.getShouldBuyChapterIndex());
        stored.setIsPurchased(model.getIsPurchased());
        stored.setLessonPrice(model.getLessonPrice());
        stored.setAuthor(model.getAuthor());
        return stored;
    }
}
