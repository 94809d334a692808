/*
 * Tracks uploads by local file path through one shared TransferLauncher and reports progress,
 * success and failure to a single listener. upload adds a path's record under the instance lock
 * and then starts a transfer for that path alone. Transfer events are matched back to records by
 * path: the record changes under the same lock, then the listener is called. A path can be started
 * again only after it failed or its record was removed.
 */
package com.alvalia.kt.ktandroid.aui.feedback.upload;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.ktandroid.helper.StringUtils;
import com.alvalia.kt.ktandroid.helper.transfer.TransferItem;
import com.alvalia.kt.ktandroid.helper.transfer.TransferLauncher;
import com.alvalia.kt.ktandroid.helper.transfer.TransferListener;
import com.alvalia.kt.ktandroid.helper.transfer.TransferListenerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UploadFileManager {

    private static UploadFileManager instance;

    /**
     * Creates the single instance on first call.
     */
    public static UploadFileManager getInstance() {
        if (instance == null) {
            instance = new UploadFileManager();
        }
        return instance;
    }

    /**
     * State of one upload, kept per local path; url holds the transfer item's id once any event
     * arrives.
     */
    public static class UploadItem {
        public String path;
        public UploadStatus status = UploadStatus.US_START;
        public String url;
        public String error;
        /**
         * Latest progress counts from the transfer; both stay 0 until the first progress event
         * that runs while a listener is set.
         */
        public long current, total;

        public UploadItem(String path, UploadStatus state) {
            this.path = path;
            this.status = state;
        }
    }

    public enum UploadStatus {
        US_START,
        US_UPING,
        US_SUCCESS,
        US_FAILED
    }

    /**
     * Keyed by local path, so each path has at most one record.
     */
    private HashMap<String, UploadItem> uploadItems = new HashMap<>();
    private TransferLauncher uploader;
    private UploadListener listener;

    private UploadFileManager() {
    }

    public void setListener(UploadListener listener) {
        this.listener = listener;
    }

    /**
     * Returns -1 for an empty path, -2 if the path is already uploading or done, and 0 once the
     * transfer starts. For example, calling twice with the same path returns 0 and then -2; after
     * onItemFailed, a third call replaces the record and returns 0.
     */
    public int upload(Context context, String path, int type) {
        if (TextUtils.isEmpty(path)) {
            AppLogger.logError("UploadFileUtils","item or path is null");
            return -1;
        }
        synchronized (this) {
            UploadItem ui = uploadItems.get(path);
            if (ui != null) {
                // only a failed upload may be started again
                if (ui.status != UploadStatus.US_FAILED) {
                    AppLogger.logError("UploadFileUtils","this already up success, or uping");
                    return -2;
                } else {
                    uploadItems.remove(path);
                }
            }
            // The record is stored before the transfer starts, so the transfer's first events find
            // it.
            uploadItems.put(path, new UploadItem(path, UploadStatus.US_START));
        }

        // Built once and reused; manager type 1 and the shared callback are set only here.
        if (uploader == null) {
            uploader = new TransferLauncher();
            uploader.setManagerType(1);
            uploader.getManager().setListener(callback);
        }
        // Whether the transfer can resume is set again on every call, from whether this call's
        // context is an Activity.
        uploader.getManager().setResumable(context instanceof Activity);

        // Each call starts a one-path batch.
        List<String> paths = new ArrayList<>();
        paths.add(path);
        uploader.start(context, paths, type);
        return 0;
    }

    /**
     * Item fields are updated under the manager lock, but the listener is called outside it. While
     * no listener is set, progress events return early; completion and failure still update items.
     */
    private TransferListener callback = new TransferListenerAdapter() {
        @Override
        public void onItemProgress(TransferItem item, long current, long total) {
            if (listener == null || item == null) {
                return;
            }
            AppLogger.logInfo("UploadFileUtils","upload onProgress:" + item.getPath() + "," + current + "," + total);
            synchronized (UploadFileManager.this) {
                UploadItem ui = uploadItems.get(item.getPath());
                // Events for paths with no record, for example after removeUploadItem, change
                // nothing but still reach the listener.
                if (ui != null) {
                    // The transfer item's id is the access url; it is stored and forwarded.
                    ui.url = item.getId();
                    ui.status = UploadStatus.US_UPING;
                    ui.current = current;
                    ui.total = total;
                }
            }
            listener.onProgress(item.getPath(), item.getId(), current, total);
        }

        @Override
        public void onIdsChanged(List<String> ids) {
            AppLogger.logInfo("UploadFileUtils","upload onCompleted:" + StringUtils.joinWithComma(ids));
        }

        @Override
        public void onItemComplete(TransferItem item) {
            if (item == null) {
                return;
            }
            AppLogger.logInfo("UploadFileUtils","upload onSuccess:" + item.getPath() + ",access url:" + item.getId()
                    + ",status:" + item.getName());
            synchronized (UploadFileManager.this) {
                UploadItem ui = uploadItems.get(item.getPath());
                if (ui != null) {
                    ui.url = item.getId();
                    ui.status = UploadStatus.US_SUCCESS;
                }
            }
            // The field is read once, so the null check and the call use the same listener even if
            // setListener runs in between.
            UploadListener l = listener;
            if (l != null) {
                l.onSuccess(item.getPath(), item.getId());
            }
        }

        @Override
        public void onItemFailed(TransferItem item, String message, String requestID) {
            if (item == null) {
                return;
            }
            AppLogger.logInfo("UploadFileUtils","upload onFail:" + item.getPath() + "," + message + "," + requestID);
            synchronized (UploadFileManager.this) {
                UploadItem ui = uploadItems.get(item.getPath());
                if (ui != null) {
                    ui.url = item.getId();
                    ui.status = UploadStatus.US_FAILED;
                    ui.error = message;
                }
            }
            UploadListener l = listener;
            if (l != null) {
                l.onFail(item.getPath(), item.getId(), message, requestID);
            }
        }
    };

    /**
     * Returns the live record, whose fields keep changing as events arrive, or null if the path
     * was never started or was removed.
     */
    public UploadItem getUploadItem(String path) {
        return uploadItems.get(path);
    }

    /**
     * After removal, upload accepts the same path again whatever its earlier status.
     */
    public void removeUploadItem(String path) {
        synchronized (UploadFileManager.this) {
            if (!TextUtils.isEmpty(path) && uploadItems != null) {
                uploadItems.remove(path);
            }
        }
    }

    /**
     * Receives per-path events; the url argument is the transfer item's id.
     */
    public interface UploadListener {
        void onProgress(String path, String url, long current, long total);

        void onSuccess(String path, String url);

        void onFail(String path, String accessURL, String message, String requestID);
    }
}
