/*
 * Response model for the check-in detail request, plus transResult2Bean, which copies it into a
 * CheckInDynamicsDataiBean. data wraps information, which holds the post's own fields along with a
 * nested user, a topic and an image list. The conversion turns int flags into booleans and parses
 * the string likeCount into a number. It also stores user.avatar as the bean's image URL. It
 * always returns a bean with a user, topic and image list attached, even when data or information
 * is null, so callers get empty nested objects rather than nulls.
 */
package com.alvalia.kt.ktandroid.task.checkin;

import android.text.TextUtils;

import com.alvalia.kt.corelibrary.net.HttpResult;

import java.util.ArrayList;
import java.util.List;

public class CheckInDynamicsDatailResult extends HttpResult {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Builds the result by copying field by field. The nested user, image list and topic are
     * created first and attached at the end, whichever sources were present.
     */
    public CheckInDynamicsDataiBean transResult2Bean() {
        CheckInDynamicsDataiBean dataiBean = new CheckInDynamicsDataiBean();
        CheckInDynamicsDataiBean.UserBean userBean = new CheckInDynamicsDataiBean.UserBean();
        List<CheckInDynamicsDataiBean.ImagesBean> imagesBeanList = new ArrayList<>();
        CheckInDynamicsDataiBean.TopicBean topicBean = new CheckInDynamicsDataiBean.TopicBean();

        if (data != null) {
            DataBean.InformationBean informationBean = data.getInformation();
            if (informationBean != null) {
                dataiBean.setCommentCount(informationBean.getCommentCount());
                dataiBean.setContent(informationBean.getContent());
                dataiBean.setFeedId(informationBean.getFeedId());
                // Only exactly 1 counts as liked; 0, 2 or -1 all become false. The same rule
                // applies to canShare on the next line.
                dataiBean.setIsLiked(informationBean.getIsLiked() == 1);
                dataiBean.setCanShare(informationBean.getCanShare() == 1);
                try {
                    // likeCount arrives as text: "12" becomes 12, while null or empty is skipped
                    // before parsing. Text such as "1.2k", or a number beyond int range, makes
                    // Integer.valueOf throw; the catch drops it and the bean's like count is left
                    // unset.
                    if (!TextUtils.isEmpty(informationBean.getLikeCount())) {
                        dataiBean.setLikeCount(Integer.valueOf(informationBean.getLikeCount()));
                    }
                } catch (Exception e) {
                }
                // publishTime, signDays and sortValue pass through unchanged; commentCount above
                // is also copied without parsing.
                dataiBean.setPublishTime(informationBean.getPublishTime());
                dataiBean.setSignDays(informationBean.getSignDays());
                dataiBean.setSortValue(informationBean.getSortValue());
                //用户信息
                  if(informationBean.user != null ){
                      userBean.setNickname(informationBean.user.getNickname());
                      userBean.setImageUrl(informationBean.user.getAvatar());
                      userBean.setUid(informationBean.user.getUid());
                      userBean.setVip(informationBean.user.vip);
                      userBean.setVipStatus(informationBean.user.vipStatus);
                  }
                //图片路径
                if (informationBean.images != null) {
                    // Copies each image's origin and thumbnail URL into a new ImagesBean, keeping
                    // list order. A null images list leaves imagesBeanList empty.
                    for (int i = 0; i < informationBean.images.size(); i++) {
                        CheckInDynamicsDataiBean.ImagesBean imagesBean = new CheckInDynamicsDataiBean.ImagesBean();
                        imagesBean.setOriginUrl(informationBean.images.get(i).getOriginUrl());
                        imagesBean.setThumbnailUrl(informationBean.images.get(i).getThumbnailUrl());
                        imagesBeanList.add(imagesBean);
                    }
                }
                //topic
                if (informationBean.topic != null) {
                    // Six topic fields are copied; topicDesc and the three share fields are not
                    // carried into the bean.
                    topicBean.setFeedNum(informationBean.topic.getFeedNum());
                    topicBean.setImageUrl(informationBean.topic.getImageUrl());
                    topicBean.setJoinNum(informationBean.topic.getJoinNum());
                    topicBean.setTopicId(informationBean.topic.getTopicId());
                    topicBean.setFeedNumDesc(informationBean.topic.getFeedNumDesc());
                    topicBean.setTopicTitle(informationBean.topic.getTopicTitle());
                }

            }
        }
        // Done outside the null checks so the returned bean's images, user and topic are never
        // null, even when data was null.
        dataiBean.setImages(imagesBeanList);
        dataiBean.setUser(userBean);
        dataiBean.setTopic(topicBean);
        return dataiBean;
    }

    /**
     * Only wraps information; getData returns null until setData is called, and transResult2Bean
     * handles that case.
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
             * Source for the bean's user; if null, the bean still gets an empty UserBean.
             */
            private UserBean user;
            private TopicBean topic;
            /**
             * Held as a long here, while the request tasks send feedId as a String.
             */
            private long feedId;
            private String content;
            /**
             * transResult2Bean treats 1 as shareable and any other value as not.
             */
            private int canShare;
            private String sortValue;
            private String publishTime;
            /**
             * A String here, unlike the int it becomes in the bean; see the parse in
             * transResult2Bean.
             */
            private String likeCount;
            /**
             * Also a String, but copied as is without any parsing.
             */
            private String commentCount;
            private int signDays;
            /**
             * transResult2Bean treats 1 as liked and any other value as not.
             */
            private int isLiked;
            /**
             * Not copied by transResult2Bean, so it is only available from this model.
             */
            private int status;
            /**
             * Null until set; the conversion then produces an empty image list.
             */
            private List<ImagesBean> images;

            public UserBean getUser() {
                return user;
            }

            public void setUser(UserBean user) {
                this.user = user;
            }

            public TopicBean getTopic() {
                return topic;
            }

            public void setTopic(TopicBean topic) {
                this.topic = topic;
            }

            public long getFeedId() {
                return feedId;
            }

            public void setFeedId(long feedId) {
                this.feedId = feedId;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public int getCanShare() {
                return canShare;
            }

            public void setCanShare(int canShare) {
                this.canShare = canShare;
            }

            public String getSortValue() {
                return sortValue;
            }

            public void setSortValue(String sortValue) {
                this.sortValue = sortValue;
            }

            public String getPublishTime() {
                return publishTime;
            }

            public void setPublishTime(String publishTime) {
                this.publishTime = publishTime;
            }

            public String getLikeCount() {
                return likeCount;
            }

            public void setLikeCount(String likeCount) {
                this.likeCount = likeCount;
            }

            public String getCommentCount() {
                return commentCount;
            }

            public void setCommentCount(String commentCount) {
                this.commentCount = commentCount;
            }

            public int getSignDays() {
                return signDays;
            }

            public void setSignDays(int signDays) {
                this.signDays = signDays;
            }

            public int getIsLiked() {
                return isLiked;
            }

            public void setIsLiked(int isLiked) {
                this.isLiked = isLiked;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public List<ImagesBean> getImages() {
                return images;
            }

            public void setImages(List<ImagesBean> images) {
                this.images = images;
            }

            /**
             * User block of the response; its avatar becomes the bean's image URL.
             */
            public static class UserBean {

                /**
                 * A long here, while the request tasks send uid as a String.
                 */
                private long uid;
                private String nickname;
                private String avatar;
                /**
                 * vip and vipStatus are separate fields and both are copied to the bean.
                 */
                private boolean vip;
                private int vipStatus;
                /**
                 * totalSignDays, feedNum and topicNum remain only in this model.
                 */
                private int totalSignDays;
                private int feedNum;
                private int topicNum;

                public long getUid() {
                    return uid;
                }

                public void setUid(long uid) {
                    this.uid = uid;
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

                public boolean isVip() {
                    return vip;
                }

                public void setVip(boolean vip) {
                    this.vip = vip;
                }

                public int getVipStatus() {
                    return vipStatus;
                }

                public void setVipStatus(int vipStatus) {
                    this.vipStatus = vipStatus;
                }

                public int getTotalSignDays() {
                    return totalSignDays;
                }

                public void setTotalSignDays(int totalSignDays) {
                    this.totalSignDays = totalSignDays;
                }

                public int getFeedNum() {
                    return feedNum;
                }

                public void setFeedNum(int feedNum) {
                    this.feedNum = feedNum;
                }

                public int getTopicNum() {
                    return topicNum;
                }

                public void setTopicNum(int topicNum) {
                    this.topicNum = topicNum;
                }
            }

            /**
             * Topic block of the response: feedNum and joinNum are Strings copied as text, while
             * topicId is a long.
             */
            public static class TopicBean {

                private String feedNum;
                private String feedNumDesc;
                private String imageUrl;
                private String joinNum;
                private long topicId;
                private String topicTitle;
                /**
                 * topicDesc and the share fields stay in this model; transResult2Bean does not
                 * copy them.
                 */
                private String topicDesc;
                private String shareTitle;
                private String shareDesc;
                private String shareImageUrl;

                public String getFeedNum() {
                    return feedNum;
                }

                public void setFeedNum(String feedNum) {
                    this.feedNum = feedNum;
                }

                public String getImageUrl() {
                    return imageUrl;
                }

                public void setImageUrl(String imageUrl) {
                    this.imageUrl = imageUrl;
                }

                public String getJoinNum() {
                    return joinNum;
                }

                public void setJoinNum(String joinNum) {
                    this.joinNum = joinNum;
                }

                public String getShareDesc() {
                    return shareDesc;
                }

                public void setShareDesc(String shareDesc) {
                    this.shareDesc = shareDesc;
                }

                public String getShareImageUrl() {
                    return shareImageUrl;
                }

                public void setShareImageUrl(String shareImageUrl) {
                    this.shareImageUrl = shareImageUrl;
                }

                public String getShareTitle() {
                    return shareTitle;
                }

                public void setShareTitle(String shareTitle) {
                    this.shareTitle = shareTitle;
                }

                public String getTopicDesc() {
                    return topicDesc;
                }

                public void setTopicDesc(String topicDesc) {
                    this.topicDesc = topicDesc;
                }

                public long getTopicId() {
                    return topicId;
                }

                public void setTopicId(long topicId) {
                    this.topicId = topicId;
                }

                public String getTopicTitle() {
                    return topicTitle;
                }

                public void setTopicTitle(String topicTitle) {
                    this.topicTitle = topicTitle;
                }

                public String getFeedNumDesc() {
                    return feedNumDesc;
                }

                public void setFeedNumDesc(String feedNumDesc) {
                    this.feedNumDesc = feedNumDesc;
                }
            }

            /**
             * Holds two URLs per image, copied one to one into the bean's ImagesBean.
             */
            public static class ImagesBean {

                private String originUrl;
                private String thumbnailUrl;

                public String getOriginUrl() {
                    return originUrl;
                }

                public void setOriginUrl(String originUrl) {
                    this.originUrl = originUrl;
                }

                public String getThumbnailUrl() {
                    return thumbnailUrl;
                }

                public void setThumbnailUrl(String thumbnailUrl) {
                    this.thumbnailUrl = thumbnailUrl;
                }
            }
        }
    }
}
