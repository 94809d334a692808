/*
 * One entry with id, image, title and a skip target and type.
 */
package com.alvalia.kt.ktandroid.task.member;

public class VipKongKimBean {
    public String id;
    public String imgUrl;
    public String skipTarget;
    public int skipType;
    public String title; //标题
}
