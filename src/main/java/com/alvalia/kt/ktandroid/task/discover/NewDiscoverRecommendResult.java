/*
 * Carries the two banner lists at the top of the discover page, recommends and advertisings, both
 * inside data.information. The two item classes have the same four fields but are separate types,
 * so code that handles both must treat them apart or copy between them. Each level is reached
 * through getters, and any level may be null when the response leaves it out.
 */
package com.alvalia.kt.ktandroid.task.discover;

import com.alvalia.kt.corelibrary.net.HttpResult;

import java.util.List;

/**
 * 发现页头部的推荐位与广告，位于 data.information
 */
public class NewDiscoverRecommendResult extends HttpResult {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * A single object, not a list, that holds both banner lists.
         */
        private InformationBean information;

        public InformationBean getInformation() {
            return information;
        }

        public static class InformationBean {

            /**
             * Either list may be null or empty independently of the other, and the getters add no
             * fallback.
             */
            private List<RecommendsBean> recommends;
            private List<AdvertisingsBean> advertisings;

            public List<RecommendsBean> getRecommends() {
                return recommends;
            }

            /**
             * The setters store the passed reference without copying it, so the caller's later
             * changes to that list show through here.
             */
            public void setRecommends(List<RecommendsBean> recommends) {
                this.recommends = recommends;
            }

            public List<AdvertisingsBean> getAdvertisings() {
                return advertisings;
            }

            public void setAdvertisings(List<AdvertisingsBean> advertisings) {
                this.advertisings = advertisings;
            }

            /**
             * 推荐位
             */
            public static class RecommendsBean {

                /**
                 * skipType decides how skipTarget is used. Both are stored without any check, and
                 * this class maps no skipType values.
                 */
                private String bannerId;
                private String imgUrl;
                private int skipType;
                private String skipTarget;

                public String getBannerId() {
                    return bannerId;
                }

                public void setBannerId(String bannerId) {
                    this.bannerId = bannerId;
                }

                public String getImgUrl() {
                    return imgUrl;
                }

                public void setImgUrl(String imgUrl) {
                    this.imgUrl = imgUrl;
                }

                public int getSkipType() {
                    return skipType;
                }

                public void setSkipType(int skipType) {
                    this.skipType = skipType;
                }

                public String getSkipTarget() {
                    return skipTarget;
                }

                public void setSkipTarget(String skipTarget) {
                    this.skipTarget = skipTarget;
                }
            }

            /**
             * 中通广告
             */
            public static class AdvertisingsBean {

                /**
                 * These are the same four fields as RecommendsBean. A change to one item shape
                 * must be repeated here to keep the two aligned.
                 */
                private String bannerId;
                private String imgUrl;
                private int skipType;
                private String skipTarget;

                public String getBannerId() {
                    return bannerId;
                }

                public void setBannerId(String bannerId) {
                    this.bannerId = bannerId;
                }

                public String getImgUrl() {
                    return imgUrl;
                }

                public void setImgUrl(String imgUrl) {
                    this.imgUrl = imgUrl;
                }

                public int getSkipType() {
                    return skipType;
                }

                public void setSkipType(int skipType) {
                    this.skipType = skipType;
                }

                public String getSkipTarget() {
                    return skipTarget;
                }

                public void setSkipTarget(String skipTarget) {
                    this.skipTarget = skipTarget;
                }
            }
        }

    }
}
