// Stand-in for the Tencent COS upload SDK (not served by any registry): reaches no cloud storage. When the system
// property "cos.endpoint" names a storage address (the server's stand-in), the file is sent there with an HTTP PUT to
// {endpoint}/{bucket}/{key}, which is then its access URL; without it every upload reports failure.
package com.tencent.cos.xml.transfer;

import android.os.Handler;
import android.os.Looper;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

/**
 * Reads the whole file into memory and sends it in one PUT on a daemon thread, posting each
 * listener call to the main looper; unlike the SDK, it ignores TransferConfig's slicing sizes.
 */
public class COSXMLUploadTask {
    private final COSXMLUploadTaskRequest request;
    private TransferStateListener stateListener;
    private CosXmlProgressListener progressListener;
    private CosXmlResultListener resultListener;
    private final Handler main = new Handler(Looper.getMainLooper());

    COSXMLUploadTask(COSXMLUploadTaskRequest request) {
        this.request = request;
    }

    // Runs after the caller has set its listeners, as the upload would.
    void start() {
        String endpoint = System.getProperty("cos.endpoint");
        if (endpoint == null || endpoint.isEmpty()) {
            main.post(() -> fail("cloud storage is not available"));
            return;
        }
        Thread upload = new Thread(() -> put(endpoint.replaceAll("/+$", "") + "/" + request.getBucket() + "/" + request.getCosPath()),
                "cos-upload");
        upload.setDaemon(true);
        upload.start();
    }

    private void put(String address) {
        try {
            byte[] bytes = Files.readAllBytes(new File(request.getSrcPath()).toPath());
            main.post(() -> state(TransferState.IN_PROGRESS));
            HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
            connection.setRequestMethod("PUT");
            connection.setDoOutput(true);
            connection.setFixedLengthStreamingMode(bytes.length);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(bytes);
            }
            int status = connection.getResponseCode();
            connection.disconnect();
            if (status / 100 != 2) {
                main.post(() -> fail("storage answered " + status));
                return;
            }
            CosXmlResult result = new CosXmlResult();
            result.accessUrl = address;
            main.post(() -> {
                if (progressListener != null) {
                    // Progress is reported only once, after the body is sent, with complete equal
                    // to target; the SDK reports it repeatedly as bytes go out.
                    progressListener.onProgress(bytes.length, bytes.length);
                }
                state(TransferState.COMPLETED);
                if (resultListener != null) {
                    resultListener.onSuccess(request, result);
                }
            });
        } catch (Exception e) {
            main.post(() -> fail(String.valueOf(e)));
        }
    }

    private void state(TransferState state) {
        if (stateListener != null) {
            stateListener.onStateChanged(state);
        }
    }

    private void fail(String message) {
        state(TransferState.FAILED);
        if (resultListener != null) {
            resultListener.onFail(request, new CosXmlClientException(CosXmlClientException.SERVICE_UNAVAILABLE, message), null);
        }
    }

    public void setTransferStateListener(TransferStateListener listener) {
        stateListener = listener;
    }

    public void setCosXmlProgressListener(CosXmlProgressListener listener) {
        progressListener = listener;
    }

    public void setCosXmlResultListener(CosXmlResultListener listener) {
        resultListener = listener;
    }

    public static class COSXMLUploadTaskRequest extends CosXmlRequest {
        private final String srcPath;
        /**
         * The upload id is kept but never read, so an upload always starts again from the first
         * byte instead of resuming as in the SDK.
         */
        private final String uploadId;

        COSXMLUploadTaskRequest(String bucket, String cosPath, String srcPath, String uploadId) {
            super(bucket, cosPath);
            this.srcPath = srcPath;
            this.uploadId = uploadId;
        }

        public String getSrcPath() {
            return srcPath;
        }
    }
}
