/*
 * Exposes the upload reply as two nested public beans, read through getData, getInformation and
 * then getUploadUrl. Nothing here initializes them, so each step can return null.
 */
package com.alvalia.kt.ktandroid.task.feedback;

import com.alvalia.kt.corelibrary.net.HttpResult;

/**
 * 图片上传结果，地址位于 data.information.uploadUrl
 */
public class UploadImgResult extends HttpResult {

    /**
     * Public and also returned by getData, so both routes read the same reference.
     */
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        public InformationBean information;

        public InformationBean getInformation() {
            return information;
        }

        public static class InformationBean {

            /**
             * 上传后图片的地址
             */
            private String uploadUrl;

            public String getUploadUrl() {
                return uploadUrl;
            }
        }
    }
}
