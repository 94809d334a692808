/*
 * Holds one page of punch entries as parsed from the reply and converts it into a list of
 * MemberCheckInEventBean. Data nests as data, then information (a lastValue string plus the entry
 * list), then each entry, then the entry's media views. transResult2CalendarBean walks that tree
 * once and copies field by field, renaming some fields on the way. lastValue and each entry's
 * sortValue are not copied and stay reachable only through the getters.
 */
package com.alvalia.kt.ktandroid.task.memberpunch;

import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.ktandroid.helper.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * desc: 其他人的段评和打卡记录
 */

public class MemberPunchOtherDetailResult extends HttpResult{

    private DataBean data;

    /**
     * Returns a new list that is never null: a missing data, information or entry list yields an
     * empty list. Entries keep the reply's order, with one bean per entry.
     */
    public List<MemberCheckInEventBean> transResult2CalendarBean(){
        List<MemberCheckInEventBean> list = new ArrayList<>();
        if(data != null && data.information != null){
            if(data.information.list != null){
                // item and m are reused loop variables. Each iteration assigns a fresh object
                // before filling it, so no bean is shared between entries.
                MemberCheckInEventBean item;
                for(DataBean.InformationBean.ListBean result : data.information.list){
                    item = new MemberCheckInEventBean();
                    // String fields go through StringUtils.safeString, except feedId, which is
                    // copied as is and can stay null.
                    item.punchId = StringUtils.safeString(result.punchId);
                    item.feedId = result.feedId;
                    item.content = StringUtils.safeString(result.content);
                    // isPrivate and isLiked arrive as ints and are copied without converting to
                    // booleans.
                    item.isPrivate = result.isPrivate;
                    item.publishTime = StringUtils.safeString(result.publishTime);
                    item.recType = result.recType;
                    item.sequence = result.sequence;
                    // The reply's auditStatus is stored in the bean's status field, and nickname
                    // becomes nickName below, so a rename on either side must be matched here.
                    item.status = result.auditStatus;
                    item.likeCount = result.likeCount;
                    item.commentCount = result.commentCount;
                    item.isLiked = result.isLiked;
                    item.userId = result.userId;
                    item.nickName = StringUtils.safeString(result.nickname);
                    item.avatar = StringUtils.safeString(result.avatar);
                    MemberCheckInEventMediaView m;
                    // When the reply has no media list, item.mediaViews is not assigned and keeps
                    // whatever default MemberCheckInEventBean gives it. An empty list instead
                    // yields a zero-length array.
                    if(result.mediaViews != null){
                        // The array is sized once from the list, so index i of the list maps to
                        // index i of the array. For example, three media views give an array of
                        // length three filled at 0, 1 and 2.
                        item.mediaViews = new MemberCheckInEventMediaView[result.mediaViews.size()];
                        for(int i =0;i<result.mediaViews.size();i++){
                            // Each media view copies five values: type, original URL, thumbnail
                            // string, URL and audio duration. A null element in the list throws
                            // NullPointerException on the first field read.
                            m = new MemberCheckInEventMediaView();
                            m.feedType = result.mediaViews.get(i).feedType;
                            m.oriUrl = result.mediaViews.get(i).getOriUrl();
                            m.thumbnailUrls = result.mediaViews.get(i).getThumbnailUrls();
                            m.url = result.mediaViews.get(i).getUrl();
                            m.audioDuration = result.mediaViews.get(i).audioDuration;
                            item.mediaViews[i]= m;
                        }
                    }
                    list.add(item);
                }
            }
        }
        return list;
    }


    /**
     * Exposes the raw parsed tree, including lastValue, which the conversion drops.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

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
             * Parsed along with the page; the request task sends a parameter with the same name.
             */
            private String lastValue;
            private List<ListBean> list;

            public String getLastValue() {
                return lastValue;
            }

            public void setLastValue(String lastValue) {
                this.lastValue = lastValue;
            }

            public List<ListBean> getList() {
                return list;
            }

            public void setList(List<ListBean> list) {
                this.list = list;
            }

            /**
             * One entry with its author details and media. The conversion reads these private
             * fields directly, which Java allows because all the nested classes share one
             * enclosing top-level class.
             */
            public static class ListBean {

                private String punchId;
                private String content;
                private String feedId;
                private int isPrivate;
                private String publishTime;
                private int recType;
                private int sequence;
                /**
                 * Parsed but never copied by transResult2CalendarBean.
                 */
                private String sortValue;
                private int auditStatus;
                private int likeCount;
                private int commentCount;
                private int userId;
                private String nickname;
                private String avatar;
                private int isLiked;
                /**
                 * May be null or empty, and the conversion treats the two cases differently.
                 */
                private List<MediaViewsBean> mediaViews;

                public int getIsLiked() {
                    return isLiked;
                }

                public void setIsLiked(int isLiked) {
                    this.isLiked = isLiked;
                }

                public String getPunchId() {
                    return punchId;
                }

                public void setPunchId(String punchId) {
                    this.punchId = punchId;
                }

                public String getContent() {
                    return content;
                }

                public void setContent(String content) {
                    this.content = content;
                }

                public String getFeedId() {
                    return feedId;
                }

                public void setFeedId(String feedId) {
                    this.feedId = feedId;
                }

                public int getIsPrivate() {
                    return isPrivate;
                }

                public void setIsPrivate(int isPrivate) {
                    this.isPrivate = isPrivate;
                }

                public String getPublishTime() {
                    return publishTime;
                }

                public void setPublishTime(String publishTime) {
                    this.publishTime = publishTime;
                }

                public int getRecType() {
                    return recType;
                }

                public void setRecType(int recType) {
                    this.recType = recType;
                }

                public int getSequence() {
                    return sequence;
                }

                public void setSequence(int sequence) {
                    this.sequence = sequence;
                }

                public String getSortValue() {
                    return sortValue;
                }

                public void setSortValue(String sortValue) {
                    this.sortValue = sortValue;
                }

                public int getAuditStatus() {
                    return auditStatus;
                }

                public void setAuditStatus(int auditStatus) {
                    this.auditStatus = auditStatus;
                }

                public int getLikeCount() {
                    return likeCount;
                }

                public void setLikeCount(int likeCount) {
                    this.likeCount = likeCount;
                }

                public int getCommentCount() {
                    return commentCount;
                }

                public void setCommentCount(int commentCount) {
                    this.commentCount = commentCount;
                }

                public int getUserId() {
                    return userId;
                }

                public void setUserId(int userId) {
                    this.userId = userId;
                }

                public String getNickname() {
                    return nickname;
                }

                public void setNickname(String nickname) {
                    this.nickname = nickname;
                }

                public String getAvatar() {
                    return avatar;
                }

                public void setAvatar(String avatar) {
                    this.avatar = avatar;
                }

                public List<MediaViewsBean> getMediaViews() {
                    return mediaViews;
                }

                public void setMediaViews(List<MediaViewsBean> mediaViews) {
                    this.mediaViews = mediaViews;
                }

                /**
                 * One media attachment of an entry; all five fields are copied into a
                 * MemberCheckInEventMediaView.
                 */
                public static class MediaViewsBean {

                    /**
                     * An int whose unit is not stated in this code.
                     */
                    private int audioDuration;
                    private int feedType;
                    private String oriUrl;
                    /**
                     * A single string, passed through without splitting.
                     */
                    private String thumbnailUrls;
                    private String url;

                    public int getAudioDuration() {
                        return audioDuration;
                    }

                    public void setAudioDuration(int audioDuration) {
                        this.audioDuration = audioDuration;
                    }

                    public String getOriUrl() {
                        return oriUrl;
                    }

                    public void setOriUrl(String oriUrl) {
                        this.oriUrl = oriUrl;
                    }

                    public String getUrl() {
                        return url;
                    }

                    public void setUrl(String url) {
                        this.url = url;
                    }

                    public int getFeedType() {
                        return feedType;
                    }

                    public void setFeedType(int feedType) {
                        this.feedType = feedType;
                    }

                    public String getThumbnailUrls() {
                        return thumbnailUrls;
                    }

                    public void setThumbnailUrls(String thumbnailUrls) {
                        this.thumbnailUrls = thumbnailUrls;
                    }
                }
            }
        }
    }
}
