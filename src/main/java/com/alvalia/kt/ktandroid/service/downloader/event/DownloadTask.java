/*
 * Describes one file download keyed by its URL: the local path and the FileDownloader id are both
 * derived from the URL, so a task rebuilt from the same URL points at the same file and library
 * record. PackageDownloader keeps these tasks in persisted queues, feeds the library's byte counts
 * into updateProgress, and calls the notify methods, which forward to the attached
 * DownloadListener. Only the exposed fields survive the JSON round trip; progress, listener and
 * the notify switch live in memory only.
 */
package com.alvalia.kt.ktandroid.service.downloader.event;

import com.google.gson.annotations.Expose;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.util.FileDownloadUtils;
import com.alvalia.kt.ktandroid.api.AppConfig;
import com.alvalia.kt.ktandroid.helper.StringUtils;
import com.alvalia.kt.ktandroid.service.downloader.listener.DownloadListener;

import java.io.File;

public class DownloadTask {

    @Expose
    private String url = "";
    @Expose
    private String path = "";
    @Expose
    private int id = -1;
    @Expose
    private boolean resumable = false;
    /**
     * Fraction between 0 and 1, cached from callbacks; 0 means nothing is cached yet, so
     * getProgress asks the library instead.
     */
    private float progress = 0;
    private DownloadListener listener;
    /**
     * Gates only notifyProgress; the stop, pause, error and prepare notifications ignore it.
     */
    private boolean notifyEnabled = true;

    /**
     * Builds epubCacheDir, a separator, the URL's MD5 and ".epub", so the same URL always maps to
     * the same cache file.
     */
    public static String getEpubPath(String url){
        return FileDownloadUtils.formatString("%s%s%s%s",
                AppConfig.StoragePaths.epubCacheDir, File.separator, FileDownloadUtils.md5(url), ".epub");
    }

    public static String getStoragePath(String url) {
        String fileExtension = StringUtils.getFileExtension(url);
        String path =   FileDownloadUtils.formatString("%s%s%s%s",
                AppConfig.StoragePaths.downloadDir, File.separator, FileDownloadUtils.md5(url), fileExtension);

        // A result ending in ".temp" yields null, so callers must handle null as well as a path.
        return path.endsWith(".temp") ? null : path;
    }

    /**
     * Where the file of this URL is stored once downloaded; "" for no URL.
     */
    public static String getLocalPath(String url) {
        return url == null ? "" : getStoragePath(url);
    }

    /**
     * path is built from downloadDir, the MD5 of the URL, and the URL's extension. id
     * comes from both url and path. toggleTask and deleteTasks rebuild tasks from a URL alone to
     * get these values.
     */
    public DownloadTask(String url) {
        this.url = url;
        String fileExtension = StringUtils.getFileExtension(url);
        path = FileDownloadUtils.formatString("%s%s%s%s",
                AppConfig.StoragePaths.downloadDir, File.separator, FileDownloadUtils.md5(url), fileExtension);
        // The id is derived from both url and path, so it names this download in FileDownloader's
        // own records and is what pause, clear and the byte-count lookups use.
        id = FileDownloadUtils.generateId(url, path);
    }

    public DownloadTask(String url, DownloadListener listener, boolean resumable) {
        this(url);
        this.listener = listener;
        this.resumable = resumable;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj == null) {
                return false;
            } else if (!(obj instanceof DownloadTask)) {
                return false;
            } else {
                // Equality compares URLs only, which lets contains and remove in DownloadTaskQueue
                // match a task rebuilt from the same URL.
                return ((DownloadTask) obj).getUrl().equals(this.url);
            }
        } else {
            return true;
        }
    }

    public float queryProgress() {
        long soFarBytes = FileDownloader.getImpl().getSoFar(id);
        long totalBytes = FileDownloader.getImpl().getTotal(id);
        return computeProgress(soFarBytes, totalBytes);
    }

    public void updateProgress(float progress) {
        // Progress only moves forward: with 0.6 cached, a callback reporting 0.4 is ignored.
        if (progress < this.progress) {
            return;
        }
        this.progress = progress;
    }

    public float getProgress() {
        if(progress!=0)
            return progress;
        // Until a callback has stored a nonzero value, the library's byte counts for this id are
        // read on each call.
        return queryProgress();
    }

    public void notifyProgress() {
        if (this.listener != null && notifyEnabled) {
            this.listener.onProgress(this, this.getProgress());
        }
    }

    public void notifyPrepare() {
        if (this.listener != null) {
            this.listener.onStop(this, this.getProgress(), DownloadListener.StopReason.PREPARE);
        }
    }

    public void notifyStop(DownloadListener.StopReason reason) {
        if (this.listener != null) {
            this.listener.onStop(this, this.getProgress(), reason);
        }
    }

    public void notifyNetworkBroken() {
        if (this.listener != null) {
            this.listener.onStop(this, this.getProgress(), DownloadListener.StopReason.NETWORK_BROKEN);
        }
    }

    public void notifyMobileDataNotAllowed() {
        if (this.listener != null) {
            this.listener.onStop(this, this.getProgress(), DownloadListener.StopReason.USE_MOBILE_DATA_BUT_NOT_ALLOWED);
        }
    }

    public void notifyPause() {
        if (this.listener != null) {
            this.listener.onPause(this, this.getProgress());
        }
    }

    public void notifyComplete() {
        if (this.listener != null) {
            this.listener.onPrepare(this);
        }
    }


    public void notifyError(DownloadError error) {
        if (this.listener != null) {
            this.listener.onError(this, error);
        }
    }

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public boolean isResumable() {
        return resumable;
    }

    public String getPath() {
        return path;
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    public void setNotifyEnabled(boolean notifyEnabled) {
        this.notifyEnabled = notifyEnabled;
    }

    /**
     * Returns current/total as a float, or 0 when either is 0, which also avoids dividing by zero;
     * for example 512 of 2048 bytes gives 0.25.
     */
    public static float computeProgress(long current, long total) {
        if (current == 0 || total == 0) {
            return 0;
        }
        float f1 = (float)current;
        float f2 = (float)total;
        return f1 / f2;
    }
}
