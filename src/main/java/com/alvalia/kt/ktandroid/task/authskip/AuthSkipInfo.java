/*
 * Payload of an auth-skip reply: an integer skip type and a target string.
 */
package com.alvalia.kt.ktandroid.task.authskip;

public class AuthSkipInfo {

    public int skipType;
    public String skipTarget;
}
