package com.alvalia.kt.ktandroid.event;

/**
 * Carries the WeChat auth code of a bind request.
 */
public class WxCodeEvent {

    public String code;
}
