// Stand-in for the Tencent COS upload SDK (not served by any registry): reaches no cloud storage; every upload reports failure.
package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.CosXmlService;

public class TransferManager {
    private final CosXmlService service;
    private final TransferConfig config;

    public TransferManager(CosXmlService service, TransferConfig config) {
        this.service = service;
        this.config = config;
    }

    // Starts uploading srcPath to bucket under cosPath; uploadId resumes an earlier upload (null for a new one).
    public COSXMLUploadTask upload(String bucket, String cosPath, String srcPath, String uploadId) {
        COSXMLUploadTask task = new COSXMLUploadTask(new COSXMLUploadTask.COSXMLUploadTaskRequest(bucket, cosPath, srcPath, uploadId));
        task.start();
        return task;
    }
}
