/*
 * Event carrying an int wxResultCode, declared after the constructor that sets it.
 */
package com.alvalia.kt.ktandroid.eventbean;

/**
 * 微信回调 自动化跳转事件传递
 */
public class WxAutoBuyEvent {


    public WxAutoBuyEvent(int wxResultCode) {
        this.wxResultCode = wxResultCode;
    }

    public int wxResultCode;
}
