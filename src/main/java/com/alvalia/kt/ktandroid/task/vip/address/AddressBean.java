/*
 * Serializable data holder for one shipping address, with a getter and setter per field. Most
 * fields mirror the stored record, while select only marks the row chosen in a list. Default
 * serialization carries every field, select included, so a copy passed through an Intent or Bundle
 * keeps the selection it had when written.
 */
package com.alvalia.kt.ktandroid.task.vip.address;

import java.io.Serializable;

/**
 * 收货地址
 */
public class AddressBean implements Serializable {

    /**
     * A long id, while userId below is an int.
     */
    private long addressId;
    private int userId;
    private String userName;//收货人
    private String userPhone;
    /**
     * One string holds all three ids, and splitting it is left to callers.
     */
    private String areaId;//省,市,区 id
    private String areaPath;//省市区名称
    private String userAddress;//详细地址
    /**
     * Stored as an int; compare with 1 rather than treating it as a boolean.
     */
    private int defaulted;//1 为默认地址
    /**
     * Callers set this flag to tell a create or update from a delete, per the values above.
     */
    private int status;//1 新建或修改，0 删除
    /**
     * Both timestamps are kept as raw strings and are never parsed here.
     */
    private String createTime;
    private String updateTime;
    /**
     * A UI-only flag, false by default, that plays no part in the stored address.
     */
    private boolean select;//列表中是否选中

    public long getAddressId() {
        return addressId;
    }

    public void setAddressId(long addressId) {
        this.addressId = addressId;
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

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getAreaPath() {
        return areaPath;
    }

    public void setAreaPath(String areaPath) {
        this.areaPath = areaPath;
    }

    public String getUserAddress() {
        return userAddress;
    }

    public void setUserAddress(String userAddress) {
        this.userAddress = userAddress;
    }

    /**
     * Returns the raw int flag, so 0 and any value other than 1 both mean not default.
     */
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

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public boolean isSelect() {
        return select;
    }

    /**
     * Changes only this object; other copies of the address keep their own value.
     */
    public void setSelect(boolean select) {
        this.select = select;
    }
}
