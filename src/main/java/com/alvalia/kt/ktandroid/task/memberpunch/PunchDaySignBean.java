/*
 * Plain public-field holder for topic, user, image, QR code, title, ranking and sign-day count
 * values.
 */
package com.alvalia.kt.ktandroid.task.memberpunch;

public class PunchDaySignBean {

    public long topicId;
    public String imageUrl;
    public long userId;
    public String title;
    public String qrCodeImg;
    public String nickName;
    public String rankingPercent;
    public String avatar;
    public int signDays;

}
