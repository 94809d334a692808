/*
 * Gson target for the privacy-setting reply. It holds a single boolean reached through
 * data.information, beside the status fields inherited from HttpResult.
 */
package com.alvalia.kt.ktandroid.task.privacy;

import com.google.gson.annotations.SerializedName;
import com.alvalia.kt.corelibrary.net.HttpResult;

public class GetPrivacyResult extends HttpResult {

    /**
     * data : {"information":{"switch":true}}
     */

    private DataBean data;

    /**
     * Returns null when the reply carries no data object, so check it before calling
     * getInformation.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * information : {"switch":true}
         */

        private InformationBean information;

        public InformationBean getInformation() {
            return information;
        }

        public void setInformation(InformationBean information) {
            this.information = information;
        }

        public static class InformationBean {
            /**
             * switch : true
             */

            @SerializedName("switch")
            private boolean switchX;

            public boolean isSwitchX() {
                return switchX;
            }

            public void setSwitchX(boolean switchX) {
                this.switchX = switchX;
            }
        }
    }
}
