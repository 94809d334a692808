/*
 * Holds the list of daily sign cards behind getData().getInformation(). Only likeCount and isLike
 * have setters, so those two are the only fields a caller can change on a card in memory.
 */
package com.alvalia.kt.ktandroid.task.daysign;

import com.alvalia.kt.corelibrary.net.HttpResult;

import java.util.List;

/**
 * 日签列表，位于 data.information
 */
public class DaySignResult extends HttpResult {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * This may be null when the response lacks it, because the getter returns it as is.
         */
        private List<InformationBean> information;

        public List<InformationBean> getInformation() {
            return information;
        }

        /**
         * 一张日签
         */
        public static class InformationBean {

            private long id;
            private String imgUrl;
            /**
             * 活动日签图片，有值时优先显示
             */
            private String activityImgUrl;
            /**
             * likeCount and isLike are not kept in step. A caller that flips isLike must adjust
             * likeCount itself.
             */
            private int likeCount;
            private boolean isLike;
            /**
             * 日签下方推荐内容的跳转
             */
            private int skipType;
            /**
             * skipId and skipImgUrl go together with skipType, and this class holds no mapping
             * from skipType values to targets.
             */
            private long skipId;
            private String skipImgUrl;

            public long getId() {
                return id;
            }

            public String getImgUrl() {
                return imgUrl;
            }

            public String getActivityImgUrl() {
                return activityImgUrl;
            }

            public int getLikeCount() {
                return likeCount;
            }

            public void setLikeCount(int likeCount) {
                this.likeCount = likeCount;
            }

            public boolean isIsLike() {
                return isLike;
            }

            public void setIsLike(boolean isLike) {
                this.isLike = isLike;
            }

            public int getSkipType() {
                return skipType;
            }

            public long getSkipId() {
                return skipId;
            }

            public String getSkipImgUrl() {
                return skipImgUrl;
            }
        }
    }
}
