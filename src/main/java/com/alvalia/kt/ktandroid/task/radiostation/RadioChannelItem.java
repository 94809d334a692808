/*
 * Plain data holder for one radio channel: its name, id, image URL and selection flag.
 */
package com.alvalia.kt.ktandroid.task.radiostation;

public class RadioChannelItem {
    public String channelName;
    public long id;
    public String channelImgUrl;
    public boolean isSelect;
}
