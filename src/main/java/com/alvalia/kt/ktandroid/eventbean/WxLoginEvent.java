/*
 * Event carrying a final code string, consumed by OneClickLoginManager.getWxCode.
 */
package com.alvalia.kt.ktandroid.eventbean;

public class WxLoginEvent {
    public final String code;

    public WxLoginEvent(String code) {
        this.code = code;
    }
}
