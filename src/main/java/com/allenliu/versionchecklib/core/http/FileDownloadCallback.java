/*
 * Streams an OkHttp response body into a file and reports progress, success or failure through
 * three abstract hooks. OkHttp calls onFailure or onResponse off the main thread, and each hook
 * call is posted to a Handler on the main looper, so subclasses can update UI there. onResponse
 * creates the target folder, copies the body in 2048-byte chunks, flushes, and then posts success.
 * Any exception thrown while it does so posts onDownloadFailed instead.
 */
package com.allenliu.versionchecklib.core.http;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

abstract public class FileDownloadCallback implements Callback {

    private String savePath;

    private String fileName;

    /**
     * Bound to the main looper in the constructor and used to post every hook call.
     */
    private Handler mainHandler;

    public FileDownloadCallback(String savePath, String fileName) {
        this.savePath = savePath;
        this.fileName = fileName;
        mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onFailure(Call call, IOException e) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                onDownloadFailed();
            }
        });
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        InputStream is = null;
        byte[] buf = new byte[2048];
        int len = 0;
        FileOutputStream fos = null;
        File file;
        // mkdirs does not throw. If the folder cannot be made, the FileOutputStream below throws,
        // and the catch reports the failure.
        File file_dir = new File(savePath);
        if (!file_dir.exists()) {
            file_dir.mkdirs();
        }
        try {
            is = response.body().byteStream();
            // A non-2xx status becomes an IOException, so the catch posts onDownloadFailed and an
            // error body is never written to disk.
            if (!response.isSuccessful())
                throw new IOException("Unexpected code " + response.code());
            long total = response.body().contentLength();
            file = new File(savePath, fileName);
            // An existing file is deleted, and FileOutputStream recreates it below, so the
            // download always starts from an empty file.
            if (file.exists()) {
                file.delete();
            } else {
                file.createNewFile();
            }
            fos = new FileOutputStream(file);
            long sum = 0;
            while ((len = is.read(buf)) != -1) {
                total = response.body().contentLength();
                fos.write(buf, 0, len);
                sum += len;
                // contentLength is -1 when the size is unknown. The bytes are still written, but
                // no progress is posted.
                if (total <= 0)
                    continue;
                // Percent of bytes written, truncated to an int: 512000 of 1024000 bytes gives 0.5
                // * 100 = 50.
                int progress = (int) (sum * 1.0 / total * 100);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onProgress(progress);
                    }
                });
            }
            fos.flush();
            // Posted only after the stream reaches its end and the data is flushed.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    onDownloadSuccess(file, call, response);
                }
            });
        } catch (Exception e) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    onDownloadFailed();
                }
            });
        } finally {
            // Each stream is closed in its own try, so a failure closing one still lets the other
            // close.
            try {
                if (is != null)
                    is.close();
            } catch (IOException e) {
            }
            try {
                if (fos != null)
                    fos.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Called on the main thread with values from 0 to 100, and only when the body length is known.
     */
    abstract public void onProgress(int progress);

    abstract public void onDownloadSuccess(File file, Call call, Response response);

    abstract public void onDownloadFailed();
}
