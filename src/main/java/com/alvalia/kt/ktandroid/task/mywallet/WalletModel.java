/*
 * Response model for the wallet request. It is an HttpResult whose data.information holds
 * balances, a minimum withdrawal amount, two display texts and a list of account detail entries.
 * Each entry carries its own sort value, an amount text, a time, a remark and int dealType and
 * status codes. The int constants at the end of the class carry names for dealType and status
 * values.
 */
package com.alvalia.kt.ktandroid.task.mywallet;

import com.alvalia.kt.corelibrary.net.HttpResult;

import java.util.List;

public class WalletModel extends HttpResult {

    /**
     * Stays null unless set, for example when a parsed reply has no data object, so callers check
     * it before calling getInformation.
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

            /**
             * The balance and minimum withdrawal fields are plain ints, and this class states no
             * unit for them.
             */
            private int userBalance;
            private String userStatusToast;
            private int minWithdrawAmount;
            private int commissionBalance;

            private String withdrawDesc;
            /**
             * Null unless set, which differs from an empty list of entries.
             */
            private List<AcountDetailListBean> acountDetailList;

            public int getUserBalance() {
                return userBalance;
            }

            public void setUserBalance(int userBalance) {
                this.userBalance = userBalance;
            }

            public int getMinWithdrawAmount() {
                return minWithdrawAmount;
            }

            public void setMinWithdrawAmount(int minWithdrawAmount) {
                this.minWithdrawAmount = minWithdrawAmount;
            }

            public String getUserStatusToast() {
                return userStatusToast;
            }

            public void setUserStatusToast(String userStatusToast) {
                this.userStatusToast = userStatusToast;
            }

            public int getCommissionBalance() {
                return commissionBalance;
            }

            public void setCommissionBalance(int commissionBalance) {
                this.commissionBalance = commissionBalance;
            }

            public List<AcountDetailListBean> getAcountDetailList() {
                return acountDetailList;
            }

            public void setAcountDetailList(List<AcountDetailListBean> acountDetailList) {
                this.acountDetailList = acountDetailList;
            }

            public String getWithdrawDesc() {
                return withdrawDesc;
            }

            public void setWithdrawDesc(String withdrawDesc) {
                this.withdrawDesc = withdrawDesc;
            }

            public static class AcountDetailListBean {
                /**
                 * Shares its name with the lastSortValue paging parameter that GetWalletDetailTask
                 * sends.
                 */
                private String lastSortValue;
                /**
                 * The amount and creation time are kept as strings, not parsed into numbers or
                 * dates.
                 */
                private String amountDetail;
                private String createTime;
                private String remark;
                /**
                 * dealType and status are bare ints. The DEAL_TYPE_ and STATUS_ constants on the
                 * outer class carry names for their values.
                 */
                private int dealType;
                private int status;

                public int getDealType() {
                    return dealType;
                }

                public void setDealType(int dealType) {
                    this.dealType = dealType;
                }

                public String getLastSortValue() {
                    return lastSortValue;
                }

                public void setLastSortValue(String lastSortValue) {
                    this.lastSortValue = lastSortValue;
                }

                public String getRemark() {
                    return remark;
                }

                public void setRemark(String remark) {
                    this.remark = remark;
                }

                public String getCreateTime() {
                    return createTime;
                }

                public void setCreateTime(String createTime) {
                    this.createTime = createTime;
                }

                public String getAmountDetail() {
                    return amountDetail;
                }

                public void setAmountDetail(String amountDetail) {
                    this.amountDetail = amountDetail;
                }

                public int getStatus() {
                    return status;
                }

                public void setStatus(int status) {
                    this.status = status;
                }
            }
        }
    }

    /**
     * Only two deal type values are named here, 1 and 2; any other value has no name in this
     * class.
     */
    public static final int DEAL_TYPE_CASH_IN = 1;
    public static final int DEAL_TYPE_CASH_WITHDRAW = 2;

    /**
     * Three status values are named, 0, 1 and 2, and an unset int status reads as 0.
     */
    public static final int STATUS_ING = 0;
    public static final int STATUS_SUCCESS = 1;
    public static final int STATUS_FAILURE = 2;
}
