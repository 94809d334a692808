/*
 * Parses the reply of the COS temporary-credential request and turns it into a CosTransferItem.
 * The payload sits at data.information. transResult2Bean copies each non-empty string onto the
 * item and the two time values onto its byte counters, and leaves the item at its defaults when
 * the payload is absent.
 */
package com.alvalia.kt.ktandroid.task.filecloud;

import android.text.TextUtils;

import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.ktandroid.helper.transfer.cos.CosTransferItem;

public class CosTmpsecretResult extends HttpResult {

    private DataBean data;


    /**
     * Builds a new item on every call and never returns null. If data or information is missing,
     * the item comes back untouched. A string is copied only when TextUtils.isEmpty is false, so
     * both null and "" leave the item's existing value in place.
     */
    public CosTransferItem transResult2Bean() {
        CosTransferItem taskItem = new CosTransferItem();
        if (data == null || data.getInformation() == null) return taskItem;
        // The target setters carry other names. tmpSecretId goes into the file name, tmpSecretKey
        // into the file path and tmpToken into the token. bucket and region go into the same-named
        // slots, and cosPath goes into the key prefix.
        if (!TextUtils.isEmpty(data.getInformation().getTmpSecretId())) {
            taskItem.setFileName(data.getInformation().getTmpSecretId());
        }
        if (!TextUtils.isEmpty(data.getInformation().getTmpSecretKey())) {
            taskItem.setFilePath(data.getInformation().getTmpSecretKey());
        }
        if (!TextUtils.isEmpty(data.getInformation().getTmpToken())) {
            taskItem.setToken(data.getInformation().getTmpToken());
        }
        if (!TextUtils.isEmpty(data.getInformation().getBucket())) {
            taskItem.setBucket(data.getInformation().getBucket());
        }
        if (!TextUtils.isEmpty(data.getInformation().getCosPath())) {
            taskItem.setKeyPrefix(data.getInformation().getCosPath());
        }
        if (!TextUtils.isEmpty(data.getInformation().getRegion())) {
            taskItem.setRegion(data.getInformation().getRegion());
        }
        // The two int time values are copied with no check: beginTime goes to the uploaded-bytes
        // counter and expiredTime to the total-bytes counter. If the reply left them unset, they
        // are copied as 0.
        taskItem.setUploadedBytes(data.getInformation().getBeginTime());
        taskItem.setTotalBytes(data.getInformation().getExpiredTime());
        return taskItem;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private InformationBean information;

        public InformationBean getInformation() {
            return information;
        }

        public void setInformation(InformationBean information) {
            this.information = information;
        }

        /**
         * Every field is private with a getter and setter pair. appId and durationSeconds are held
         * here but are never read by transResult2Bean.
         */
        public static class InformationBean {

            private String appId;
            private String bucket;
            private String region;
            private String cosPath;
            private String tmpSecretId;
            private String tmpSecretKey;
            private String tmpToken;
            private int beginTime;
            private int expiredTime;
            private int durationSeconds;

            public String getAppId() {
                return appId;
            }

            public void setAppId(String appId) {
                this.appId = appId;
            }

            public String getBucket() {
                return bucket;
            }

            public void setBucket(String bucket) {
                this.bucket = bucket;
            }

            public String getRegion() {
                return region;
            }

            public void setRegion(String region) {
                this.region = region;
            }

            public String getCosPath() {
                return cosPath;
            }

            public void setCosPath(String cosPath) {
                this.cosPath = cosPath;
            }

            public String getTmpSecretId() {
                return tmpSecretId;
            }

            public void setTmpSecretId(String tmpSecretId) {
                this.tmpSecretId = tmpSecretId;
            }

            public String getTmpSecretKey() {
                return tmpSecretKey;
            }

            public void setTmpSecretKey(String tmpSecretKey) {
                this.tmpSecretKey = tmpSecretKey;
            }

            public String getTmpToken() {
                return tmpToken;
            }

            public void setTmpToken(String tmpToken) {
                this.tmpToken = tmpToken;
            }

            public int getBeginTime() {
                return beginTime;
            }

            public void setBeginTime(int beginTime) {
                this.beginTime = beginTime;
            }

            public int getExpiredTime() {
                return expiredTime;
            }

            public void setExpiredTime(int expiredTime) {
                this.expiredTime = expiredTime;
            }

            public int getDurationSeconds() {
                return durationSeconds;
            }

            public void setDurationSeconds(int durationSeconds) {
                this.durationSeconds = durationSeconds;
            }
        }
    }
}
