/*
 * Plain holder of display and navigation fields for a membership popup, with public fields and no
 * logic.
 */
package com.alvalia.kt.ktandroid.task.vip;

/**
 * vip弹窗bean
 */
public class VIPPopupBean {

    public String popupId;
    public int popupType;
    public String imgUrl;
    public String chipImgUrl;
    public int chipImgWidth;
    public int chipImgLength;
    public int skipType;
    public String skipTarget;
    public String locationId;
}
