/*
 * Event holding one int code; OneClickLoginManager posts it with 0.
 */
package com.alvalia.kt.ktandroid.eventbean;

public class LoginEvent {
    public int code;

    public LoginEvent(int code) {
        this.code = code;
    }
}
