/*
 * Holds one home video: cover and media URLs, title, owner details and attention flag, duration as
 * a string, and a skip type with its target.
 */
package com.alvalia.kt.ktandroid.task.newhome;

/**
 * 视频实体类
 */
public class HomeVideoInfoBean {
    public String imgUrl;
    public String url;
    public String title;
    public int ownerId;
    public String ownerName;
    public String ownerAvatar;
    public boolean attention;
    public String duration;
    public int skipType;
    public String skipTarget;
}
