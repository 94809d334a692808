/*
 * Holds an access decision: whether the content can be accessed, plus a skip type and a target.
 */
package com.alvalia.kt.ktandroid.task.comment;

public class AuthInfoBean {

    public int skipType;
    public String skipTarget;
    public boolean canAccess;
}
