/*
 * Data holder for a trial VIP ad: image, skip type and target, and block content id.
 */
package com.alvalia.kt.ktandroid.task.homelabel;

public class TrialVipAdBean {

    public String imgUrl;
    public String skipTarget;
    public int skipType;
    public String blockContentId;

}
