/*
 * Response shape for the withdrawal display request: data.information carries the user's balance,
 * binding state, notice text, Alipay account, identity details, and the amount and count limits.
 * Each level is a static nested class with getters and setters. A reader walks getData() and then
 * getInformation(), and should check each for null, because nothing in these classes fills them.
 */
package com.alvalia.kt.ktandroid.task.wallet;

import com.alvalia.kt.corelibrary.net.HttpResult;

public class AlipayWithdrawalsShowResult extends HttpResult{

    /**
     * data : {"information":{"userBalance":0,"isBind":true,"noticeRemark":"string","alipayLogonid":"string","userIdcard":"string","realName":"string"}}
     */

    private DataBean data;

    /**
     * Null until set.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static, so it can be built without an outer result instance.
     */
    public static class DataBean {
        /**
         * information : {"userBalance":0,"isBind":true,"noticeRemark":"string","alipayLogonid":"string","userIdcard":"string","realName":"string"}
         */

        private InformationBean information;

        public InformationBean getInformation() {
            return information;
        }

        public void setInformation(InformationBean information) {
            this.information = information;
        }

        @Override
        public String toString() {
            // The concatenation calls the information object's own toString, or prints null when
            // it is unset.
            return "DataBean{" +
                    "information=" + information +
                    '}';
        }

        public static class InformationBean {

            /**
             * The long amounts and int counts read 0, and isBind reads false, when never set, so a
             * missing value looks the same as zero or unbound.
             */
            private long minWithdrawAmount;
            private int dailyTimes;
            private int maxTimes;
            private long maxAmount;
            private long userBalance;
            private boolean isBind;
            private String noticeRemark;
            private String alipayLogonid;
            private String userIdcard;
            private String realName;

            public long getMinWithdrawAmount() {
                return minWithdrawAmount;
            }

            public void setMinWithdrawAmount(long minWithdrawAmount) {
                this.minWithdrawAmount = minWithdrawAmount;
            }

            public long getMaxAmount() {
                return maxAmount;
            }

            public void setMaxAmount(long maxAmount) {
                this.maxAmount = maxAmount;
            }

            public int getMaxTimes() {
                return maxTimes;
            }

            public void setMaxTimes(int maxTimes) {
                this.maxTimes = maxTimes;
            }

            public int getDailyTimes() {
                return dailyTimes;
            }

            public void setDailyTimes(int dailyTimes) {
                this.dailyTimes = dailyTimes;
            }

            public long getUserBalance() {
                return userBalance;
            }

            public void setUserBalance(long userBalance) {
                this.userBalance = userBalance;
            }

            /**
             * In JavaBeans style the getter is isBind() and the setter is setBind(), so bean-based
             * tools see a property called bind while the field is named isBind.
             */
            public boolean isBind() {
                return isBind;
            }

            public void setBind(boolean bind) {
                isBind = bind;
            }

            public String getNoticeRemark() {
                return noticeRemark;
            }

            public void setNoticeRemark(String noticeRemark) {
                this.noticeRemark = noticeRemark;
            }

            public String getAlipayLogonid() {
                return alipayLogonid;
            }

            public void setAlipayLogonid(String alipayLogonid) {
                this.alipayLogonid = alipayLogonid;
            }

            public String getUserIdcard() {
                return userIdcard;
            }

            public void setUserIdcard(String userIdcard) {
                this.userIdcard = userIdcard;
            }

            public String getRealName() {
                return realName;
            }

            public void setRealName(String realName) {
                this.realName = realName;
            }

            /**
             * Prints only the balance, binding, notice, account, ID card and real name;
             * minWithdrawAmount, dailyTimes, maxTimes and maxAmount are left out, and the ID card
             * and name appear in full.
             */
            @Override
            public String toString() {
                return "InformationBean{" +
                        "userBalance=" + userBalance +
                        ", isBind=" + isBind +
                        ", noticeRemark='" + noticeRemark + '\'' +
                        ", alipayLogonid='" + alipayLogonid + '\'' +
                        ", userIdcard='" + userIdcard + '\'' +
                        ", realName='" + realName + '\'' +
                        '}';
            }
        }
    }
}
