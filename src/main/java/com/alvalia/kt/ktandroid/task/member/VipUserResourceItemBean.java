/*
 * One articleViews entry of VipUserResourceBean: id, skip title and skip target and type.
 */
package com.alvalia.kt.ktandroid.task.member;

public class VipUserResourceItemBean {
    public String id;
    public String skipTarget;
    public String skipTitle;
    public int skipType;
}
