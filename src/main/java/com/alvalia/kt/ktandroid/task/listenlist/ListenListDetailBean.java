/*
 * Holds a listen-list detail: header text and image, play count, a share flag, the creator in
 * UserBean and the items in PlaylistInfosBean. Outer fields use accessors except listWhaleId,
 * which is public. Each item mixes server fields with two local flags, select and playing, changed
 * only through their setters. Nothing here keeps those flags consistent across items, so more than
 * one item can be marked unless the caller clears the previous one.
 */
package com.alvalia.kt.ktandroid.task.listenlist;

import com.alvalia.kt.ktandroid.model.course.ShenceDataInfo;

import java.util.List;

/**
 * 听单详情，由 ListenListDetailResult.transResult2Bean 生成
 */
public class ListenListDetailBean {

    private String title;
    private String desc;
    private String imgUrl;
    /**
     * A String, so the count is shown as received and needs parsing before any numeric comparison.
     */
    private String listenCount;
    /**
     * Defaults to false, so a list whose flag is never set reads as not shareable.
     */
    private boolean canShare;
    private UserBean user;
    /**
     * Starts null. setPlaylistInfos stores the given list by reference, so later changes to that
     * list show here too.
     */
    private List<PlaylistInfosBean> playlistInfos;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getListenCount() {
        return listenCount;
    }

    public void setListenCount(String listenCount) {
        this.listenCount = listenCount;
    }

    public boolean isCanShare() {
        return canShare;
    }

    public void setCanShare(boolean canShare) {
        this.canShare = canShare;
    }

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public List<PlaylistInfosBean> getPlaylistInfos() {
        return playlistInfos;
    }

    public void setPlaylistInfos(List<PlaylistInfosBean> playlistInfos) {
        this.playlistInfos = playlistInfos;
    }

    /**
     * Public and without accessors, unlike the fields above, so it is read and written directly.
     */
    public String listWhaleId;

    /**
     * 听单创建者
     */
    public static class UserBean {

        /**
         * A long, whereas SafeFollowFansUser keeps user ids as a String, so passing an id between
         * them needs an explicit conversion.
         */
        private long uid;
        private String nickName;
        private String avatar;

        public long getUid() {
            return uid;
        }

        public void setUid(long uid) {
            this.uid = uid;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    }

    /**
     * 听单中的一条内容
     */
    public static class PlaylistInfosBean {

        private long infoId;
        private long productId;
        private int productType;
        private long lessonId;
        private String productName;
        private String lessonName;
        private String infoImgUrl;
        /**
         * Text like listenCount, not a number.
         */
        private String playCount;
        /**
         * A long that setDuration stores without any unit conversion.
         */
        private long duration;
        /**
         * Defaults to false, so an item whose flag is never set reads as not bought.
         */
        private boolean bought;
        private String playUrl;
        private String detailUrl;

        public long getInfoId() {
            return infoId;
        }

        public void setInfoId(long infoId) {
            this.infoId = infoId;
        }

        public long getProductId() {
            return productId;
        }

        public void setProductId(long productId) {
            this.productId = productId;
        }

        public int getProductType() {
            return productType;
        }

        public void setProductType(int productType) {
            this.productType = productType;
        }

        public long getLessonId() {
            return lessonId;
        }

        public void setLessonId(long lessonId) {
            this.lessonId = lessonId;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getLessonName() {
            return lessonName;
        }

        public void setLessonName(String lessonName) {
            this.lessonName = lessonName;
        }

        public String getInfoImgUrl() {
            return infoImgUrl;
        }

        public void setInfoImgUrl(String infoImgUrl) {
            this.infoImgUrl = infoImgUrl;
        }

        public String getPlayCount() {
            return playCount;
        }

        public void setPlayCount(String playCount) {
            this.playCount = playCount;
        }

        public long getDuration() {
            return duration;
        }

        public void setDuration(long duration) {
            this.duration = duration;
        }

        public boolean isBought() {
            return bought;
        }

        public void setBought(boolean bought) {
            this.bought = bought;
        }

        public String getPlayUrl() {
            return playUrl;
        }

        public void setPlayUrl(String playUrl) {
            this.playUrl = playUrl;
        }

        public String getDetailUrl() {
            return detailUrl;
        }

        public void setDetailUrl(String detailUrl) {
            this.detailUrl = detailUrl;
        }

        /**
         * An int rather than a boolean, so compare it against the server's values; it reads 0 when
         * never set.
         */
        public int allowedDownload;//是否允许下载
        public String productWhaleId;
        /**
         * Public and never assigned in this class, so it stays null unless filled from outside.
         */
        public ShenceDataInfo shenceDataInfo;
        /**
         * 列表中是否选中、是否正在播放（本地状态）
         */
        private boolean select;
        private boolean playing;

        public boolean isSelect() {
            return select;
        }

        /**
         * Marks only this item; any previously selected item keeps its flag until it is cleared
         * separately.
         */
        public void setSelect(boolean select) {
            this.select = select;
        }

        public boolean isPlaying() {
            return playing;
        }

        /**
         * Like select, it changes only this item, so switching playback means clearing the old
         * item and setting the new one.
         */
        public void setPlaying(boolean playing) {
            this.playing = playing;
        }
    }
}
