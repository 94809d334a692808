/*
 * Plain data holder for one popup advert, with image, target, chip size and sharing fields; each
 * String field starts empty rather than null.
 */
package com.alvalia.kt.ktandroid.task.homepopup;

public class HomePopupAdvertBean {
    public String popupId = "";
    public int popupType;
    public String imgUrl = "";
    public String locationId = "";
    public String skipTarget = "";
    public int skipType;
    public String chipImgUrl = "";
    public int chipImgWidth;
    public int chipImgLength;
    public boolean isShare;
    public String shareUrl = "";
    public String webpUrl = "";
}
