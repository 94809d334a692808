/*
 * One flexible card: image, title, text and a skip target and type.
 */
package com.alvalia.kt.ktandroid.task.member;

public class VipFlexibleCardBean {

    public String id;
    public String imgUrl; //图片地址
    public String skipTarget;
    public int skipType;
    public String text; //描述
    public String title;
}
