/*
 * Carries the upload settings returned by the service's credential request, plus a file name, path
 * and byte counters. CosTransferTask reads region to build its client and bucket and key prefix to
 * place each object, and hands the whole bean to CosCredentialProvider. fileName and filePath
 * start as empty strings; the other strings start null.
 */
package com.alvalia.kt.ktandroid.helper.transfer.cos;

import com.alvalia.kt.ktandroid.helper.transfer.TransferBean;

public class CosTransferItem extends TransferBean {

    private String fileName = ""; //文件名

    private String filePath = ""; //上传文件路径

    private String token; //安全令牌

    private long uploadedBytes = 0; //已上传byte数

    private long totalBytes = 0; //总上传byte数

    /**
     * Joined to the file name with nothing between, so "u/" and "a.mp3" give the key "u/a.mp3".
     */
    private String keyPrefix; //前缀

    private String bucket; //存储桶、空间名

    /**
     * An empty region makes initClient return without building a client.
     */
    private String region; //地域

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public long getUploadedBytes() {
        return uploadedBytes;
    }

    public void setUploadedBytes(long uploadedBytes) {
        this.uploadedBytes = uploadedBytes;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    public String getKeyPrefix() {
        return keyPrefix;
    }

    public void setKeyPrefix(String prefix) {
        this.keyPrefix = prefix;
    }

    public String getBucket() {
        return bucket;
    }

    public void setBucket(String bucket){
        this.bucket = bucket;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region){
        this.region = region;
    }

}
