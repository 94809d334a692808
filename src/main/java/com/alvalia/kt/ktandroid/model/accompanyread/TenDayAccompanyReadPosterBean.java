/*
 * Plain data holder with thirteen public fields, one for each key in the block comment below,
 * which shows an empty or zero sample value for each key.
 */
package com.alvalia.kt.ktandroid.model.accompanyread;

public class TenDayAccompanyReadPosterBean {

    /**
     * nickName :
     * avatar :
     * continuousPunchCount : 0
     * totalSignDay : 0
     * tenBookId : 0
     * tenBookTitle :
     * period : 0
     * currentPeriod : 0
     * todayLearnTime : 0
     * listenBookCount : 0
     * daySignImg :
     * qrCodeUrl :
     * desc :
     */

    public String nickName;
    public String avatar;
    public int continuousPunchCount;
    public int totalSignDay;
    /**
     * The only long field; the other numeric fields are int.
     */
    public long tenBookId;
    public String tenBookTitle;
    public int period;
    public int currentPeriod;
    public int todayLearnTime;
    public int listenBookCount;
    public String daySignImg;
    public String qrCodeUrl;
    public String desc;
}
