/*
 * Gson target for the avatar upload reply: the returned uploadAvatar string sits at
 * data.information, with status fields inherited from HttpResult.
 */
package com.alvalia.kt.ktandroid.task.presonalinfo;

import com.alvalia.kt.corelibrary.net.HttpResult;

public class HeadResult extends HttpResult {

    private DataBean data;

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

        public static class InformationBean {

            /**
             * Null when the key is absent. getData() and getInformation() can each return null
             * too, so check every level.
             */
            private String uploadAvatar;

            public String getUploadAvatar() {
                return uploadAvatar;
            }

            public void setUploadAvatar(String uploadAvatar) {
                this.uploadAvatar = uploadAvatar;
            }
        }
    }
}
