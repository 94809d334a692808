/*
 * Describes the member card's user state: VIP and trial flags, two status codes, profile name and
 * avatar, user id and button text.
 */
package com.alvalia.kt.ktandroid.task.member;

public class VipCardBean {

    public boolean isVip; //是否是Vip用户
    public int vipStatus;
    public int audioVipStatus;
    public boolean isTrialVip; //是否是试用VIP
    public String avatar;
    public String nickName;
    public String nickNameText;
    public String buttonText; //按钮的文案
    public int userId;
    public boolean isAudioVip;

}
