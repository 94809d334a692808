/*
 * Holds a discovery-page user: id, avatar, nickname and an attention flag.
 */
package com.alvalia.kt.ktandroid.task.newhome;

/**
 * 发现页达人信息
 */
public class HomeFindOfficerInfoBean {
    public int userId;
    public String avatar;
    public String nickName;
    public boolean isAttention;
}
