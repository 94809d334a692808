/*
 * Parses the channel list of the audiobook section from the data, information and channelList
 * levels.
 */
package com.alvalia.kt.ktandroid.task.audiobook.audiobookchannellist;

import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.ktandroid.model.audiobook.ChannelInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 听书频道列表，位于 data.information.channelList
 */
public class AudiobookChannelListResult extends HttpResult {

    public DataBean data;

    public static class DataBean {

        public InformationBean information;
    }

    public static class InformationBean {

        public List<ChannelInfo> channelList;
    }

    /**
     * Never null: a missing level gives an empty list.
     */
    public List<ChannelInfo> getChannelInfo() {
        if (data == null || data.information == null || data.information.channelList == null) {
            return new ArrayList<>();
        }
        // Returns the parsed list object itself, so any change a caller makes to it changes this
        // result too.
        return data.information.channelList;
    }
}
