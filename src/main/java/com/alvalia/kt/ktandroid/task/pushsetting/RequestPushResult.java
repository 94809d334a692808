/*
 * Holds the push settings reply and converts it into a PushSettingInfo. The server sends each of
 * six switches as an int under data.information. transResult2Bean maps every switch the same way:
 * 1 turns it off and any other value turns it on. When data or information is null, the method
 * returns a PushSettingInfo with all switches at their true defaults.
 */
package com.alvalia.kt.ktandroid.task.pushsetting;

import com.alvalia.kt.corelibrary.net.HttpResult;

public class RequestPushResult extends HttpResult {

    /**
     * Null until set, which transResult2Bean tolerates by returning defaults.
     */
    private DataBean data;

    /**
     * 服务端值为1表示关闭该推送，其余值视为开启
     */
    public PushSettingInfo transResult2Bean() {
        // Starting from all-true defaults means the null case below still yields a fully populated
        // object.
        PushSettingInfo pushSettingInfo = new PushSettingInfo();
        // Both getInformation() and the field itself are checked. If either is null, every mapping
        // is skipped and all switches stay on.
        if (data != null && data.getInformation() != null && data.information != null) {
            // Example: attentionPush 1 gives false, while 0 or 2 gives true. A field that is never
            // set keeps the int default 0 and so reads as on.
            if (data.information.attentionPush == 1) {
                pushSettingInfo.setAttentionPush(false);
            } else {
                pushSettingInfo.setAttentionPush(true);
            }
            if (data.information.commentPush == 1) {
                pushSettingInfo.setCommentPush(false);
            } else {
                pushSettingInfo.setCommentPush(true);
            }
            if (data.information.couponPush == 1) {
                pushSettingInfo.setCouponPush(false);
            } else {
                pushSettingInfo.setCouponPush(true);
            }
            if (data.information.purchasePush == 1) {
                pushSettingInfo.setPurchasePush(false);
            } else {
                pushSettingInfo.setPurchasePush(true);
            }
            if (data.information.tenDayPush == 1) {
                pushSettingInfo.setTenDayPush(false);
            } else {
                pushSettingInfo.setTenDayPush(true);
            }
            // The server name readingPartyPush maps to the client readGroupPush switch.
            if (data.information.readingPartyPush == 1) {
                pushSettingInfo.setReadGroupPush(false);
            } else {
                pushSettingInfo.setReadGroupPush(true);
            }
        }
        return pushSettingInfo;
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

            /**
             * Each int holds the server's switch value, and transResult2Bean treats only 1 as off.
             */
            private int couponPush;
            private int purchasePush;
            private int tenDayPush;
            private int attentionPush;
            private int commentPush;
            private int readingPartyPush;

            public int getReadingPartyPush() {
                return readingPartyPush;
            }

            public void setReadingPartyPush(int readingPartyPush) {
                this.readingPartyPush = readingPartyPush;
            }

            public int getPurchasePush() {
                return purchasePush;
            }

            public void setPurchasePush(int purchasePush) {
                this.purchasePush = purchasePush;
            }

            public int getTenDayPush() {
                return tenDayPush;
            }

            public void setTenDayPush(int tenDayPush) {
                this.tenDayPush = tenDayPush;
            }

            public int getCommentPush() {
                return commentPush;
            }

            public void setCommentPush(int commentPush) {
                this.commentPush = commentPush;
            }

            public int getAttentionPush() {
                return attentionPush;
            }

            public void setAttentionPush(int attentionPush) {
                this.attentionPush = attentionPush;
            }

            public int getCouponPush() {
                return couponPush;
            }

            public void setCouponPush(int couponPush) {
                this.couponPush = couponPush;
            }
        }
    }
}
