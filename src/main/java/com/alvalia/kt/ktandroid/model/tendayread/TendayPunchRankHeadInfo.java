/*
 * Groups avatar, nickname, a current and a total rank entry, and an open flag.
 */
package com.alvalia.kt.ktandroid.model.tendayread;

public class TendayPunchRankHeadInfo {

    /**
     * 头像
     */
    public String avatar;


    /**
     * 用户昵称
     */
    public String nickName;


    public TendayPunchRankInfo currentInfo;
    public TendayPunchRankInfo totalInfo;

    public boolean isOpenClock;

}
