/*
 * Declares what a radio-station screen receives: the channel list, one channel's music play list,
 * and a liked flag to show.
 */
package com.alvalia.kt.ktandroid.aui.radiostation;

import com.alvalia.kt.ktandroid.task.radiostation.RadioChannelItem;
import com.alvalia.kt.ktandroid.task.radiostation.RadioChannelMusicItem;

import java.util.List;

public interface RadioStationView {

    void resultRadioChannelList(List<RadioChannelItem> dataList);

    void resultRadioChannelPlayList(List<RadioChannelMusicItem> musicItemList);

    void setLiked(boolean liked);

}
