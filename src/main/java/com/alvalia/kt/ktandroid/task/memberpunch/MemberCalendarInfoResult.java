/*
 * Parses the check-in calendar reply and turns it into a MemberCalendarInfoBean for display. The
 * nested DataBean, InformationBean, CalendarInfoBean, TopicInfoBean, TodayFeedBean and
 * MediaViewsBean classes mirror the reply's shape. transResult2CalendarBean walks that tree once,
 * copying each section into newly created view objects instead of handing out the reply's own
 * nested objects. The today-feed section is completed with nickname, avatar and user id from
 * UserInfoUtil, because the reply's feed carries none of them. Each call returns a new bean, so
 * callers may change it without touching this result.
 */
package com.alvalia.kt.ktandroid.task.memberpunch;

import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.ktandroid.helper.StringUtils;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;

import java.util.List;

public class MemberCalendarInfoResult extends HttpResult {

    /**
     * Null when the reply carried no data; transResult2CalendarBean then returns a default bean.
     */
    private DataBean data;

    /**
     * 将返回的值准为Bean
     */
    public MemberCalendarInfoBean transResult2CalendarBean(){
        // Created before the null check so the method never returns null; with nothing to copy,
        // the caller gets a bean whose nested objects are still null.
        MemberCalendarInfoBean bean = new MemberCalendarInfoBean();
        // Either a null data or a null information ends the method here, skipping every section
        // below.
        if (data == null || data.information == null) {
            return bean;
        }
        bean.setNowTime(data.information.nowTime);
        bean.setHaveTodayFeed(data.information.haveTodayFeed);

        /**
         * 设置日历的信息
         */
        MemberCalendarInfoBean.CalendarInfoBean calendarInfoBean =
                new MemberCalendarInfoBean.CalendarInfoBean();
        // Without calendarInfo in the reply, the empty CalendarInfoBean is still attached, so its
        // begin and end times and both day counts read as 0 rather than the whole object being
        // null.
        if (data.information.calendarInfo != null) {
            calendarInfoBean.setBeginTime(data.information.calendarInfo.beginTime);
            calendarInfoBean.setEndTime(data.information.calendarInfo.endTime);
            calendarInfoBean.setPunchedDays(data.information.calendarInfo.punchedDays);
            calendarInfoBean.setUnPunchedDays(data.information.calendarInfo.unPunchedDays);
        }
        bean.setCalendarInfo(calendarInfoBean);

        /**
         * 设置title
         */
        MemberCalendarInfoBean.TopicInfoBean topicInfoBean =
                new MemberCalendarInfoBean.TopicInfoBean();
        // With no topicInfo, days stays 0 and the title keeps its "" default; when topicInfo is
        // present its title is copied as is, null included.
        if (data.information.topicInfo != null) {
            topicInfoBean.setDays(data.information.topicInfo.days);
            topicInfoBean.setTitle(data.information.topicInfo.title);
        }
        bean.setTopicInfo(topicInfoBean);

        // rewardAmount is a primitive int, so it reads as 0 if the reply never set it.
        bean.setRewardAmount(data.information.rewardAmount);
        bean.setHaveTodayFeed(data.information.isHaveTodayFeed());

        /**
         * 设置今天的打卡事件
         */
        MemberCheckInEventBean todayFeedBean = new MemberCheckInEventBean();
        // When the reply has no todayFeed the blank bean is still attached; its empty feedId and
        // content and null mediaViews make isEmptyItem() return true.
        if (data.information.todayFeed != null) {
            // punchId is a long in the reply but a String in the view bean; concatenating with ""
            // turns it into its decimal text, so 1024 becomes "1024".
            todayFeedBean.punchId = StringUtils.nullToEmpty("" + data.information.todayFeed.punchId);
            // feedId is copied without any wrapping, so a null here replaces the bean's ""
            // default; isEmptyItem() still treats it as missing because TextUtils.isEmpty returns
            // true for null.
            todayFeedBean.feedId = data.information.todayFeed.feedId;
            todayFeedBean.content = StringUtils.nullToEmpty(data.information.todayFeed.content);
            todayFeedBean.isPrivate = data.information.todayFeed.isPrivate;
            todayFeedBean.publishTime = StringUtils.nullToEmpty(data.information.todayFeed.publishTime);
            todayFeedBean.recType = data.information.todayFeed.recType;
            todayFeedBean.sequence = data.information.todayFeed.sequence;
            // The reply's status field is what fills auditStatus; the reply's own auditStatus is
            // not read here, and the view bean's status field stays 0.
            todayFeedBean.auditStatus = data.information.todayFeed.status;
            todayFeedBean.likeCount = data.information.todayFeed.likeCount;
            todayFeedBean.commentCount = data.information.todayFeed.commentCount;

            // TodayFeedBean has no nickname, avatar or user id fields, so these three come from
            // UserInfoUtil rather than from the reply.
            todayFeedBean.nickName = UserInfoUtil.getNickName();
            todayFeedBean.avatar = UserInfoUtil.getAvatar();
            todayFeedBean.userId = UserInfoUtil.getUid();

            // A null media list leaves the bean's array null, while an empty list gives a
            // zero-length array; isEmptyItem() treats both as no media.
            if (data.information.todayFeed.mediaViews != null) {
                // The array is sized to the list so each index matches: a list of 3 items fills
                // slots 0 to 2 in the same order.
                todayFeedBean.mediaViews = new MemberCheckInEventMediaView[data.information.todayFeed.mediaViews.size()];
                for (int j = 0; j < data.information.todayFeed.mediaViews.size(); j++) {
                    // A new MemberCheckInEventMediaView is made for each item, so its playStatus
                    // starts false and is never copied from the reply.
                    MemberCheckInEventMediaView mediaView = new MemberCheckInEventMediaView();
                    mediaView.feedType = data.information.todayFeed.mediaViews.get(j).feedType;
                    mediaView.oriUrl = data.information.todayFeed.mediaViews.get(j).getOriUrl();
                    mediaView.thumbnailUrls = data.information.todayFeed.mediaViews.get(j).getThumbnailUrls();
                    mediaView.url = data.information.todayFeed.mediaViews.get(j).getUrl();
                    mediaView.audioDuration = data.information.todayFeed.mediaViews.get(j).audioDuration;
                    todayFeedBean.mediaViews[j] = mediaView;
                }
            }

        }
        bean.setTodayFeed(todayFeedBean);

        return bean;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Mirrors the reply's data object; information is null when the reply omits it.
     */
    public static class DataBean {

        private InformationBean information;


        public InformationBean getInformation() {
            return information;
        }

        public void setInformation(InformationBean information) {
            this.information = information;
        }

        /**
         * Mirrors the reply's information object. transResult2CalendarBean reads its private
         * fields directly, which the language allows because both are nested inside the same
         * top-level class.
         */
        public static class InformationBean {

            private long nowTime;
            private boolean haveTopic;
            private CalendarInfoBean calendarInfo;
            private TopicInfoBean topicInfo;
            private int rewardAmount;
            private boolean haveTodayFeed;
            private TodayFeedBean todayFeed;

            public long getNowTime() {
                return nowTime;
            }

            public void setNowTime(long nowTime) {
                this.nowTime = nowTime;
            }

            public boolean isHaveTopic() {
                return haveTopic;
            }

            public void setHaveTopic(boolean haveTopic) {
                this.haveTopic = haveTopic;
            }

            public CalendarInfoBean getCalendarInfo() {
                return calendarInfo;
            }

            public void setCalendarInfo(CalendarInfoBean calendarInfo) {
                this.calendarInfo = calendarInfo;
            }

            public TopicInfoBean getTopicInfo() {
                return topicInfo;
            }

            public void setTopicInfo(TopicInfoBean topicInfo) {
                this.topicInfo = topicInfo;
            }

            public int getRewardAmount() {
                return rewardAmount;
            }

            public void setRewardAmount(int rewardAmount) {
                this.rewardAmount = rewardAmount;
            }

            public boolean isHaveTodayFeed() {
                return haveTodayFeed;
            }

            public void setHaveTodayFeed(boolean haveTodayFeed) {
                this.haveTodayFeed = haveTodayFeed;
            }

            public TodayFeedBean getTodayFeed() {
                return todayFeed;
            }

            public void setTodayFeed(TodayFeedBean todayFeed) {
                this.todayFeed = todayFeed;
            }

            /**
             * Same four fields as MemberCalendarInfoBean.CalendarInfoBean; the builder copies the
             * values into a new object instead of reusing this one.
             */
            public static class CalendarInfoBean {

                private long beginTime;
                private long endTime;
                private long punchedDays;
                private long unPunchedDays;

                public long getBeginTime() {
                    return beginTime;
                }

                public void setBeginTime(long beginTime) {
                    this.beginTime = beginTime;
                }

                public long getEndTime() {
                    return endTime;
                }

                public void setEndTime(long endTime) {
                    this.endTime = endTime;
                }

                public long getPunchedDays() {
                    return punchedDays;
                }

                public void setPunchedDays(long punchedDays) {
                    this.punchedDays = punchedDays;
                }

                public long getUnPunchedDays() {
                    return unPunchedDays;
                }

                public void setUnPunchedDays(long unPunchedDays) {
                    this.unPunchedDays = unPunchedDays;
                }
            }

            public static class TopicInfoBean {

                private int days;
                /**
                 * Unlike the view-side TopicInfoBean, title has no default here and is null when
                 * the reply omits it.
                 */
                private String title;

                public int getDays() {
                    return days;
                }

                public void setDays(int days) {
                    this.days = days;
                }

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }
            }

            /**
             * Reply form of today's feed entry. punchId is a long here but becomes a String in
             * MemberCheckInEventBean, and the view bean's auditStatus is filled from this class's
             * status.
             */
            public static class TodayFeedBean {

                private int auditStatus;
                private int commentCount;
                private String content;
                private String feedId;
                private int isPrivate;
                private int likeCount;
                private long punchId;
                private String publishTime;
                private int recType;
                private int sequence;
                private String sortValue;
                private int status;
                /**
                 * Null when the feed has no media list; the builder checks for that before sizing
                 * its array.
                 */
                private List<MediaViewsBean> mediaViews;

                public int getStatus() {
                    return status;
                }

                public void setStatus(int status) {
                    this.status = status;
                }

                public long getPunchId() {
                    return punchId;
                }

                public void setPunchId(long punchId) {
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

                public List<MediaViewsBean> getMediaViews() {
                    return mediaViews;
                }

                public void setMediaViews(List<MediaViewsBean> mediaViews) {
                    this.mediaViews = mediaViews;
                }

                /**
                 * One media item of the reply; the builder copies its five fields into a new
                 * MemberCheckInEventMediaView.
                 */
                public static class MediaViewsBean {

                    private int audioDuration;
                    private String oriUrl;
                    private String url;
                    private int feedType;
                    /**
                     * Held as one String; the builder passes it through unchanged into
                     * MemberCheckInEventMediaView.thumbnailUrls.
                     */
                    private String thumbnailUrls;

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
