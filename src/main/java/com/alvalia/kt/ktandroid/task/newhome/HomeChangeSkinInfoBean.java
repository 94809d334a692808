/*
 * Holds skin-change data: a background image URL, a change type and a colour string.
 */
package com.alvalia.kt.ktandroid.task.newhome;

/**
 * 换肤实体
 */
public class HomeChangeSkinInfoBean {

    public String backgroundUrl;
    public int changeType;

    public String imgRgb;
}
