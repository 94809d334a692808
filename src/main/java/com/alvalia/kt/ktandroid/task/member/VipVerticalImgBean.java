/*
 * One vertical image card with title, two text lines, image address and a skip target and type.
 */
package com.alvalia.kt.ktandroid.task.member;

public class VipVerticalImgBean {
    public String id;
    public String imgUrl; //图片地址
    public String skipTarget;
    public int skipType;
    public String textFirst;
    public String textSecond;
    public String title;
}
