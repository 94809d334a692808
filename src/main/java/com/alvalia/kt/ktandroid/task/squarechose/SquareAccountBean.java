package com.alvalia.kt.ktandroid.task.squarechose;

/**
 * Plain field bean filled from account JSON, so field names must match the JSON keys exactly.
 */
public class SquareAccountBean {
    /**
     * userId : 12
     * nickName : 昵称
     * signature : 不要一打雷就跪
     * avatar : avatar
     * isAttention : true
     */
    public int userId;
    public String nickName;
    public String signature;
    public String avatar;
    public boolean isAttention;
}
