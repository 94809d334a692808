/*
 * Carries the gift list, two 0/1 flags and a delivery address for the gifts row. The flags are
 * stored under one pair of names and read back under another, and the address has two setters that
 * write one field.
 */
package com.alvalia.kt.ktandroid.aui.checkout.bean;

import com.alvalia.kt.ktandroid.task.coupon.Gift;
import com.alvalia.kt.ktandroid.task.vip.address.AddressBean;

import java.util.List;

/**
 * 结算台赠品与收货地址
 */
public class GiftCheckoutItem {

    private List<Gift> gifts;
    /**
     * 赠品活动 1是
     */
    private int giftActivity;
    /**
     * 赠品数量受限 1是
     */
    private int giftNumLimited;
    private AddressBean address;

    public List<Gift> getGifts() {
        return gifts;
    }

    public void setGifts(List<Gift> gifts) {
        this.gifts = gifts;
    }

    public void setGiftActivity(int giftActivity) {
        this.giftActivity = giftActivity;
    }

    public void setGiftNumLimited(int giftNumLimited) {
        this.giftNumLimited = giftNumLimited;
    }

    /**
     * 为 1 时显示赠品列表与地址
     */
    public int getGiftsState() {
        // Returns the value stored by setGiftActivity.
        return giftActivity;
    }

    /**
     * 为 1 时显示赠品数量受限的副标题
     */
    public int getSubtitleState() {
        // Returns the value stored by setGiftNumLimited.
        return giftNumLimited;
    }

    public AddressBean getAddress() {
        return address;
    }

    public void setAddress(AddressBean address) {
        this.address = address;
    }

    public void setUserAddress(AddressBean address) {
        // Has the same effect as setAddress, so whichever of the two is called last wins.
        setAddress(address);
    }
}
