/*
 * Holds an album's id, type, name, description, cover, string id, current course day, periods and
 * mini-program link as public fields.
 */
package com.alvalia.kt.ktandroid.task.player;

public class AlbumBean {

    public long albumId;
    public int albumType;
    public String albumName;
    public String albumDesc;
    public String albumCover;
    public String albumWhaleId;
    public int tenDaysCurrentDay;//开课第N天
    public String periods;
    public String wechatAppletUrl;//微信小程序链接
}
