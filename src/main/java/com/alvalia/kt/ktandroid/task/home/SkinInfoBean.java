/*
 * Holds one skin's id, two image URLs and a sort value.
 */
package com.alvalia.kt.ktandroid.task.home;

public class SkinInfoBean {

    public int skinId;
    public String imgUrl;
    public String checkedImgUrl;
    public int sort;
}
