/*
 * Holds one radio clip: its ids, audio URL, duration, title, and the poster's avatar and nickname.
 */
package com.alvalia.kt.ktandroid.task.homechose;

public class RadioStationBean {

    public int radioId;
    public String radioUrl;
    public long userId;
    public long chipId;
    public String radioDuration;
    public String avatar;
    public String nickName;
    public String radioTitle;
}
