/*
 * Parses the radio channel playlist response, nested as data, information and channelPlaylist, and
 * converts it into RadioChannelMusicItem objects for the player. The nested beans mirror the shape
 * of the response. transResult2Model walks the list and copies each entry into a new item.
 */
package com.alvalia.kt.ktandroid.task.radiostation;

import com.alvalia.kt.corelibrary.net.HttpResult;

import java.util.ArrayList;
import java.util.List;

public class RadioChannelPlayListResult extends HttpResult {
    private DataBean data;

    /**
     * Requires data, data.information and its channelPlaylist to be non-null, or the loop throws
     * NullPointerException. An empty playlist gives an empty list, and the output keeps the input
     * order with one item per entry.
     */
    public List<RadioChannelMusicItem> transResult2Model() {
        List<RadioChannelMusicItem> musicItems = new ArrayList<>();
        for (DataBean.InformationBean.ChannelPlaylistBean dataBean : this.data.information.channelPlaylist) {
            RadioChannelMusicItem musicItem = new RadioChannelMusicItem();
            // Names differ between the two models: title becomes musicName and detailUrl becomes
            // musicImgUrl. For example, an entry with id 7 and title A gives musicId 7 and
            // musicName A.
            musicItem.musicId = dataBean.getId();
            musicItem.musicName = dataBean.getTitle();
            musicItem.musicImgUrl = dataBean.getDetailUrl();
            musicItem.productId = dataBean.getProductId();
            musicItem.playUrl = dataBean.getPlayUrl();
            musicItem.isLiked = dataBean.isLiked();
            musicItem.whaleId = dataBean.whaleId;
            musicItem.shidianName = dataBean.shidianName;
            musicItems.add(musicItem);
        }
        return musicItems;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Wrapper matching the data object of the response; its information field holds the playlist.
     */
    public static class DataBean {
        private InformationBean information;

        public InformationBean getInformation() {
            return information;
        }

        public void setInformation(InformationBean information) {
            this.information = information;
        }

        public static class InformationBean {
            /**
             * Returns the stored list itself, not a copy.
             */
            public List<ChannelPlaylistBean> getChannelPlaylist() {
                return channelPlaylist;
            }

            public void setChannelPlaylist(List<ChannelPlaylistBean> channelPlaylist) {
                this.channelPlaylist = channelPlaylist;
            }

            private List<ChannelPlaylistBean> channelPlaylist;

            /**
             * One playlist entry. id and productId are longs that stay 0 when unset, while whaleId
             * and shidianName are public fields without accessors.
             */
            public static class ChannelPlaylistBean {

                private long id;
                private long productId;

                public long getId() {
                    return id;
                }

                public void setId(long id) {
                    this.id = id;
                }

                public long getProductId() {
                    return productId;
                }

                public void setProductId(long productId) {
                    this.productId = productId;
                }

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public String getDetailUrl() {
                    return detailUrl;
                }

                public void setDetailUrl(String detailUrl) {
                    this.detailUrl = detailUrl;
                }

                public String getPlayUrl() {
                    return playUrl;
                }

                public void setPlayUrl(String playUrl) {
                    this.playUrl = playUrl;
                }

                public boolean isLiked() {
                    return isLiked;
                }

                public void setLiked(boolean liked) {
                    isLiked = liked;
                }

                private String title;
                private String detailUrl;
                private String playUrl;
                private boolean isLiked;
                public String whaleId;
                public String shidianName;
            }
        }
    }
}
