package com.alvalia.kt.ktandroid.task.homechose;

/**
 * Entries arrive as HomeChoseInfo.userGiftList, so one block can carry several gifts.
 */
public class UserGiftBean {

    public String floatUrl;//会员权益漂浮小图
    public String newUserPopupUrl;//新用户弾窗
    public String oldUserPopupUrl;//老用户弾窗
    public int userGiftType;//用户礼盒类型 0为关闭 1为打开
}
