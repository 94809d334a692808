/*
 * Plain data holder for the popup banner: image sources, where a tap goes, share settings and chip
 * image size.
 */
package com.alvalia.kt.ktandroid.task.homepopup;

public class PopupBannerBean {
    public String imgUrl;
    public boolean isShare;
    public String skipTarget;
    public int skipType;
    /**
     * webpUrl starts as an empty string, while every other String field here starts as null.
     */
    public String webpUrl = "";
    public String shareUrl;
    public String locationId;
    public String chipImgUrl;
    public int chipImgWidth;
    public int chipImgLength;
}
