/*
 * Holds one discovery item: images, title, owner, like count, chip image size, and a skip type
 * with its target.
 */
package com.alvalia.kt.ktandroid.task.newhome;

/**
 * 发现页内容
 */
public class HomeFindContentInfoBean {
    public String imgUrl;
    public String chipImgUrl;

    public String title;
    public String ownerName;
    public String likeCount;

    public int chipImgLength;
    public int chipImgWidth;

    public int skipType;
    public String skipTarget;
}
