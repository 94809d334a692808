/*
 * Holds a user's avatar, nickname, id and attention flag as public fields.
 */
package com.alvalia.kt.ktandroid.model.combpackage;

public class AttentionInfoBean {

    public boolean isAttention;
    public String avatar;
    public String nickName;
    public int userId;

}
