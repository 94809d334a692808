// Stand-in for the Tencent COS upload SDK (not served by any registry): reaches no cloud storage; every upload reports failure.
package com.tencent.cos.xml.transfer;

import android.os.Handler;
import android.os.Looper;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;

public class COSXMLUploadTask {
    private final COSXMLUploadTaskRequest request;
    private TransferStateListener stateListener;
    private CosXmlProgressListener progressListener;
    private CosXmlResultListener resultListener;

    COSXMLUploadTask(COSXMLUploadTaskRequest request) {
        this.request = request;
    }

    // Runs after the caller has set its listeners, as the upload would: no storage is reachable, so it fails.
    void start() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (stateListener != null) {
                    stateListener.onStateChanged(TransferState.FAILED);
                }
                if (resultListener != null) {
                    resultListener.onFail(request, new CosXmlClientException(
                            CosXmlClientException.SERVICE_UNAVAILABLE, "cloud storage is not available"), null);
                }
            }
        });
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
