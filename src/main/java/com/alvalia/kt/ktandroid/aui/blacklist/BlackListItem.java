/*
 * Row data for the blacklist screen; sortValue is the next-page cursor.
 */
package com.alvalia.kt.ktandroid.aui.blacklist;

public class BlackListItem {
    //分页用的排序值
    public String sortValue;

    public int userId;
    public String avatarUrl;
    public String nickName;
    public String signature;

}
