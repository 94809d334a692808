/*
 * Plain data for one banner: image URLs, title, skip type and target, and the chip image's length
 * and width, with no logic.
 */
package com.alvalia.kt.ktandroid.task.home;

public class BannerBean {


    /**
     * chipImgUrl : string
     * imgUrl : string
     * skipType : 1
     * title : string
     */

    public String chipImgUrl;
    public String imgUrl;
    public String skipTarget;
    public String skipTitle;
    public String title;
    public int skipType;
    public int chipImgLength;
    public int chipImgWidth;
}
