/*
 * Profile data: name, avatar, signature, unread notification count, VIP and distributor flags,
 * per-field audit flags, and VIP status codes.
 */
package com.alvalia.kt.ktandroid.task.my.newmine;

public class MineUserInfo {

    public String nickName;
    public String avatar;
    public String signature;
    public int unReadNotificationCount;
    public boolean avatarAudit;
    public boolean isVip;
    public boolean isAudioVip;
    public boolean isDistributer;
    public boolean nickNameAudit;
    public boolean signAudit;
    public int audioVipStatus;
    public int vipStatus;
    public String text;

}
