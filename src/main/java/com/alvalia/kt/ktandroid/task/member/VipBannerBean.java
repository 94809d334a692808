/*
 * One banner entry with two image addresses and a skip target and type.
 */
package com.alvalia.kt.ktandroid.task.member;

public class VipBannerBean {
    public String bangImgUrl; //主页Banner图片地址
    public String id;
    public String imgUrl; //列表图片地址
    public String skipTarget;
    public int skipType;
}
