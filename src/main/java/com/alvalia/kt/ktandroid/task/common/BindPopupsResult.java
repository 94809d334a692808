/*
 * Result of the popup check, exposing shouldPopUps as a single yes-or-no answer over the nested
 * data. Data wraps one information object that carries the VIP state and popup settings through
 * plain getters and setters. Callers can read either the shortcut or the full structure through
 * getData.
 */
package com.alvalia.kt.ktandroid.task.common;

import com.alvalia.kt.corelibrary.net.HttpResult;

public class BindPopupsResult extends HttpResult {

    private DataBean data;

    /**
     * True only when data and information both exist and isPopups is set; any missing level yields
     * false, so a reply without data never shows a popup.
     */
    public boolean shouldPopUps() {
        return data != null && data.information != null && data.information.isPopups;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Wraps the single information object; a null information makes shouldPopUps return false.
     */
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
             * Apart from isPopups, which shouldPopUps reads directly, these values are reached
             * only through the accessors below.
             */
            private boolean isVip;
            private int vipStatus;
            private String popupId;
            private int popupType;
            private int popupTimes;
            private boolean isPopups;

            public boolean isVip() {
                return isVip;
            }

            public void setVip(boolean vip) {
                isVip = vip;
            }

            public int getVipStatus() {
                return vipStatus;
            }

            public void setVipStatus(int vipStatus) {
                this.vipStatus = vipStatus;
            }

            public String getPopupId() {
                return popupId;
            }

            public void setPopupId(String popupId) {
                this.popupId = popupId;
            }

            public int getPopupType() {
                return popupType;
            }

            public void setPopupType(int popupType) {
                this.popupType = popupType;
            }

            public int getPopupTimes() {
                return popupTimes;
            }

            public void setPopupTimes(int popupTimes) {
                this.popupTimes = popupTimes;
            }

            /**
             * Getter for isPopups; its name repeats the is prefix because the field itself starts
             * with is.
             */
            public boolean isIsPopups() {
                return isPopups;
            }

            public void setIsPopups(boolean isPopups) {
                this.isPopups = isPopups;
            }
        }
    }
}
