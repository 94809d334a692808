package com.alvalia.kt.ktandroid.helper;

import android.os.Handler;
import android.os.Looper;

import com.alvalia.kt.corelibrary.net.OKHttpUtils;
import com.alvalia.kt.ktandroid.model.download.DownloadModel;

import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Fills in the file size of downloads that have none, from the Content-Length of a HEAD request
 * to each link. The requests run on a background thread; the callback runs on the main thread
 * with the same list.
 */
public class DownloadSizeChecker {

    private final ResultCallback callback;
    private final List<DownloadModel> downloads;

    public interface ResultCallback {
        void onSuccess(List<DownloadModel> list);

        /** Some sizes could not be read; the list holds what was found. */
        void onFailure2(List<DownloadModel> list);
    }

    public DownloadSizeChecker(ResultCallback callback, List<DownloadModel> downloads) {
        this.callback = callback;
        this.downloads = downloads;
    }

    public void checkDownloadSizes() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean allRead = true;
                for (DownloadModel model : downloads) {
                    if (model.getSize() > 0 || model.getLinkUrl() == null) {
                        continue;
                    }
                    long size = readSize(model.getLinkUrl());
                    if (size > 0) {
                        model.setSize(size);
                    } else {
                        allRead = false;
                    }
                }
                final boolean success = allRead;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            callback.onSuccess(downloads);
                        } else {
                            callback.onFailure2(downloads);
                        }
                    }
                });
            }
        }, "DownloadSizeChecker").start();
    }

    private long readSize(String url) {
        try {
            Request request = new Request.Builder().url(url).head().build();
            Response response = OKHttpUtils.getOKHttpClient().newCall(request).execute();
            try {
                String length = response.header("Content-Length");
                return response.isSuccessful() && length != null ? Long.parseLong(length) : -1;
            } finally {
                response.close();
            }
        } catch (Exception e) {
            return -1;
        }
    }
}
