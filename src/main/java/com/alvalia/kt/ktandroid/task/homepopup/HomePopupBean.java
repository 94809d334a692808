/*
 * Plain popup data holder; its String fields start empty rather than null, and its int fields
 * start at zero.
 */
package com.alvalia.kt.ktandroid.task.homepopup;

public class HomePopupBean {
    public String popupId = "";
    public int popupType;
    public String imgUrl = "";
    public String locationId = "";
    public String skipTarget = "";
    public int skipType;
    public String chipImgUrl = "";
    public int chipImgWidth;
    public int chipImgLength;
}
