/*
 * Data holder for one line of membership-benefit text, with a plain getter and setter.
 */
package com.alvalia.kt.ktandroid.task.vip.vipbuydetail.configure;

/**
 * 一条会员权益
 */
public class VipRightsListBean {

    private String text;//权益说明

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
