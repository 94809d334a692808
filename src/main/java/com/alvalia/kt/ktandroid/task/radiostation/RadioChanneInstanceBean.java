/*
 * Keeps radio playback state in one instance created at class load: the current playlist, a
 * night-mode status, the playing audio id and a first-login flag. The playlist is written through
 * savaRadioChannelMusicData and read back as copies.
 */
package com.alvalia.kt.ktandroid.task.radiostation;

import java.util.ArrayList;
import java.util.List;

public class RadioChanneInstanceBean {

    private static RadioChanneInstanceBean instance = new RadioChanneInstanceBean();

    private RadioChanneInstanceBean() {

    }

    public static RadioChanneInstanceBean getInstance() {
        return instance;
    }

    public static int NIGHT_MODLE_STATUS_DEFAULT = 0;
    public static int NIGHT_MODLE_STATUS_NIGHT = 1;
    public static int NIGHT_MODLE_STATUS_DAY = 2;

    //当前电台播放列表
    public List<RadioChannelMusicItem> radioChannelMusicItemList = new ArrayList<>();
    //当前夜间模式状态
    public int nightModleStatus = NIGHT_MODLE_STATUS_DEFAULT;

    //电台当前播放音频id
    public String currentMusicId = "0";

    public boolean isFristLogin = false;

    /**
     * Null is ignored and the old playlist stays. Otherwise the list is cleared and refilled in
     * place, so the same list object survives and an empty argument empties it.
     */
    public void savaRadioChannelMusicData(List<RadioChannelMusicItem> list) {
        if (list == null) {
            return;
        }
        radioChannelMusicItemList.clear();
        radioChannelMusicItemList.addAll(list);
    }

    /**
     * Returns a new list on each call, so edits by callers never reach the stored playlist; the
     * items inside are shared.
     */
    public List<RadioChannelMusicItem> getRadioChannelMusicData() {
        List<RadioChannelMusicItem> musicData = new ArrayList<>();
        musicData.addAll(radioChannelMusicItemList);
        return musicData;
    }
}
