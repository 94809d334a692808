/*
 * Data holder for one banner ad: image, background color, title, two ids, skip type and target,
 * and a second image URL.
 */
package com.alvalia.kt.ktandroid.task.homelistenmember;

public class BannerAd {
    public int id;
    public String imgUrl;
    public int skipType;
    public String bgColor;
    public String title;
    public int adId;
    public String skipTarget;
    public String bangsImgUrl;
}
