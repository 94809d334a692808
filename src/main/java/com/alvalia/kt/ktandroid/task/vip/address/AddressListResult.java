/*
 * Models the address-list response and turns it into a list of AddressBean. The nested DataBean
 * and InformationBean mirror the response with getters and setters. transResult2Bean walks
 * data.information in order and copies each entry into a new AddressBean. Most string fields pass
 * through StringUtils.nullToEmpty, while createTime and updateTime are copied as they are.
 */
package com.alvalia.kt.ktandroid.task.vip.address;

import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.ktandroid.helper.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class AddressListResult extends HttpResult{

    private DataBean data;
    /**
     * Kept beside data but not read by transResult2Bean; callers that need it use getToken.
     */
    private String token;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public static class DataBean {
        private List<InformationBean> information;


        public List<InformationBean> getInformation() {
            return information;
        }

        public void setInformation(List<InformationBean> information) {
            this.information = information;
        }

        /**
         * One saved address. addressId is a long and areaId a String, and these are the types the
         * AddressBean setters receive here.
         */
        public static class InformationBean {
            private long addressId;
            private String areaPath;
            private String createTime;
            /**
             * defaulted and status are copied to the bean as plain ints, with no mapping applied.
             */
            private int defaulted;
            private int status;
            private String updateTime;
            private String userAddress;
            private int userId;
            private String userName;
            private String userPhone;
            private String areaId ;

            public String getAreaId() {
                return areaId;
            }

            public void setAreaId(String areaId) {
                this.areaId = areaId;
            }

            public long getAddressId() {
                return addressId;
            }

            public void setAddressId(long addressId) {
                this.addressId = addressId;
            }

            public String getAreaPath() {
                return areaPath;
            }

            public void setAreaPath(String areaPath) {
                this.areaPath = areaPath;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public int getDefaulted() {
                return defaulted;
            }

            public void setDefaulted(int defaulted) {
                this.defaulted = defaulted;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public String getUpdateTime() {
                return updateTime;
            }

            public void setUpdateTime(String updateTime) {
                this.updateTime = updateTime;
            }

            public String getUserAddress() {
                return userAddress;
            }

            public void setUserAddress(String userAddress) {
                this.userAddress = userAddress;
            }

            public int getUserId() {
                return userId;
            }

            public void setUserId(int userId) {
                this.userId = userId;
            }

            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public String getUserPhone() {
                return userPhone;
            }

            public void setUserPhone(String userPhone) {
                this.userPhone = userPhone;
            }
        }


    }

    /**
     * Returns a new list on each call, empty when data or information is null. Example: three
     * entries give three beans in the same order, each with its own addressId and areaId.
     */
    public List<AddressBean> transResult2Bean() {
        List<AddressBean> addressBeans = new ArrayList<>();
        // The private information field is readable because DataBean is nested in this class. Each
        // element must be non-null, since its getters are called without a check.
        if (data != null && data.information != null) {
            for (int i = 0; i < data.information.size(); i++) {
                AddressBean addressBean = new AddressBean();
                addressBean.setAddressId(data.information.get(i).getAddressId());
                addressBean.setAreaPath(StringUtils.nullToEmpty(data.information.get(i).getAreaPath()));
                // createTime does not pass through nullToEmpty, so a missing time stays null in
                // the bean; updateTime below is treated the same way.
                addressBean.setCreateTime(data.information.get(i).getCreateTime());
                addressBean.setDefaulted(data.information.get(i).getDefaulted());
                addressBean.setStatus(data.information.get(i).getStatus());
                addressBean.setUpdateTime(data.information.get(i).getUpdateTime());
                addressBean.setUserAddress(StringUtils.nullToEmpty(data.information.get(i).getUserAddress()));
                addressBean.setUserId(data.information.get(i).getUserId());
                addressBean.setAreaId(StringUtils.nullToEmpty(data.information.get(i).getAreaId()));
                // Runs once per address, after setAreaId, so it sees the value the bean holds
                // rather than the raw response field.
                AppLogger.logError("addressInfoBean" , addressBean.getAreaId());
                addressBean.setUserName(StringUtils.nullToEmpty(data.information.get(i).getUserName()));
                addressBean.setUserPhone(StringUtils.nullToEmpty(data.information.get(i).getUserPhone()));

                // Appending in loop order keeps index i of the result matched to index i of
                // information.
                addressBeans.add(addressBean);
            }
        }

        return addressBeans;
    }
}
