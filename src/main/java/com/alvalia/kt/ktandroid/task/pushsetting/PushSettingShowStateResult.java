/*
 * Response holder for the show-state query. It nests three display flags under data and then
 * information: whether to show the wallet, whether to show the push settings entry, and whether to
 * hide the invite code.
 */
package com.alvalia.kt.ktandroid.task.pushsetting;

import com.alvalia.kt.corelibrary.net.HttpResult;

public class PushSettingShowStateResult extends HttpResult {

    /**
     * Stays null if never set, so callers must check both getData() and getInformation() before
     * reading a flag.
     */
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

            private boolean showWallet;
            private boolean showPushSetting;
            /**
             * Unlike the other two flags, true here means hide. Left unset, it stays false.
             */
            private boolean hideInviteCode;

            public boolean isShowWallet() {
                return showWallet;
            }

            public void setShowWallet(boolean showWallet) {
                this.showWallet = showWallet;
            }

            public boolean isShowPushSetting() {
                return showPushSetting;
            }

            public void setShowPushSetting(boolean showPushSetting) {
                this.showPushSetting = showPushSetting;
            }

            public boolean isHideInviteCode() {
                return hideInviteCode;
            }

            public void setHideInviteCode(boolean hideInviteCode) {
                this.hideInviteCode = hideInviteCode;
            }
        }
    }
}
