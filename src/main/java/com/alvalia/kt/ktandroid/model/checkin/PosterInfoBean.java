/*
 * Holds the data for a share poster as public fields (topic, user, sign days, QR-code image and
 * share text), with no logic.
 */
package com.alvalia.kt.ktandroid.model.checkin;

public class PosterInfoBean {

    public long topicId;
    public String topicTitle;
    public int signDays;
    public String qrCodeImg;
    public String nickName;
    public String shareImgUrl;
    public String shareDesc;
    public long uid;
    public String shareTitle;
    public String rankingPercent;
    public String avatar;

}
