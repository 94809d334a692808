/*
 * Holds the reply to the new-user gift switch request and turns it into a WelfareModel. The parsed
 * data nests an information object that holds a numeric gift type and two popup URL strings.
 * transResult2Model reads these once, maps the type onto a WelfareStatus and copies both URLs, so
 * callers work with the model instead of the nested beans.
 */
package com.alvalia.kt.ktandroid.task.newusergiftbag;

import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.ktandroid.aui.welfare.WelfareModel;

/**
 * 判断是否有新用户专享礼包开关的类
 */
public class GetNewUserGiftSwitchResult extends HttpResult {

    private DataBean data;

    /**
     * Type 1 gives NEW_WELFARE, 2 gives OLD_WELFARE, 3 gives HAD_RECEIVE, and any other number
     * gives NONE. A reply that lacks the field leaves the int at 0, so it also maps to NONE. When
     * data or information is null, no setter runs and a fresh, untouched model is returned; the
     * result is never null.
     */
    public WelfareModel transResult2Model() {
        WelfareModel welfareModel = new WelfareModel();
        if (data != null && data.getInformation() != null) {
            switch (data.getInformation().userGiftType) {
                case 1:
                    welfareModel.setStatus(WelfareModel.WelfareStatus.NEW_WELFARE);
                    break;
                case 2:
                    welfareModel.setStatus(WelfareModel.WelfareStatus.OLD_WELFARE);
                    break;
                case 3:
                    welfareModel.setStatus(WelfareModel.WelfareStatus.HAD_RECEIVE);
                    break;
                default:
                    welfareModel.setStatus(WelfareModel.WelfareStatus.NONE);
                    break;
            }
            // Both URLs are copied whatever the status, so for type 2 the new-user URL is still
            // set. Either URL may be null.
            welfareModel.setNewUserPopupUrl(data.getInformation().getNewUserPopupUrl());
            welfareModel.setOldUserPopupUrl(data.getInformation().getOldUserPopupUrl());
        }
        return welfareModel;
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

        public static class InformationBean {

            private int userGiftType;
            private String newUserPopupUrl;
            private String oldUserPopupUrl;

            public int getUserGiftType() {
                return userGiftType;
            }

            public void setUserGiftType(int userGiftType) {
                this.userGiftType = userGiftType;
            }

            public String getNewUserPopupUrl() {
                return newUserPopupUrl;
            }

            public void setNewUserPopupUrl(String newUserPopupUrl) {
                this.newUserPopupUrl = newUserPopupUrl;
            }

            public String getOldUserPopupUrl() {
                return oldUserPopupUrl;
            }

            public void setOldUserPopupUrl(String oldUserPopupUrl) {
                this.oldUserPopupUrl = oldUserPopupUrl;
            }
        }
    }
}
