/*
 * Response body for the radio station page: data.information carries the channel list and one
 * latest-updated audio entry. transResult2ModelList copies each channel's id, name and image
 * address into a RadioChannelItem. The latest audio is not converted and is read from the parsed
 * beans.
 */
package com.alvalia.kt.ktandroid.task.radiostation;

import com.alvalia.kt.corelibrary.net.HttpResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 电台频道列表与最新更新的音频，位于 data.information
 */
public class RadioChannelListResult extends HttpResult {

    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        public InformationBean information;

        public InformationBean getInformation() {
            return information;
        }

        public static class InformationBean {

            public List<ChannelListBean> channelList;
            /**
             * Independent of channelList; it may be null even when channels are present.
             */
            public LatestUpdatedAudioBean latestUpdatedAudio;

            /**
             * 一个频道
             */
            public static class ChannelListBean {
                public long id;
                public String channelName;
                public String channelImgUrl;
            }

            /**
             * 最新更新的一条音频
             */
            public static class LatestUpdatedAudioBean {
                public long id;
                public String title;
                public String detailUrl;
                public long productId;
                public String playUrl;
                public boolean isLiked;
                public String shidianName;
                public String whaleId;
            }
        }
    }

    /**
     * One RadioChannelItem per channel, in server order, none selected. Never null.
     */
    public List<RadioChannelItem> transResult2ModelList() {
        // A new list, so callers may change it freely.
        List<RadioChannelItem> items = new ArrayList<>();
        // Any missing level returns the empty list, so a response without channels still gives a
        // usable result.
        if (data == null || data.information == null || data.information.channelList == null) {
            return items;
        }
        for (DataBean.InformationBean.ChannelListBean bean : data.information.channelList) {
            // Null entries are dropped, so the result can be shorter than channelList; for
            // example, 4 entries with one null give 3 items.
            if (bean == null) {
                continue;
            }
            // Only id, name and image address are copied from the bean.
            RadioChannelItem item = new RadioChannelItem();
            item.id = bean.id;
            item.channelName = bean.channelName;
            item.channelImgUrl = bean.channelImgUrl;
            items.add(item);
        }
        return items;
    }
}
