/*
 * Response shape for an atlas detail request: data.information carries the atlas images, text,
 * author, linked product, comment data and display flags. Comments are typed by the nested
 * HeatCommentListBean, while recommended ads reuse the RecommendAd type from
 * ImageArticleDetailResult.
 */
package com.alvalia.kt.ktandroid.task.atlasdetail;

import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.ktandroid.model.ImgInfo;
import com.alvalia.kt.ktandroid.task.imagearticledetail.ImageArticleDetailResult;

import java.util.List;

/**
 * 图集详情
 */
public class AtlasDetailResult extends HttpResult {

    public DataBean data;

    public static class DataBean {

        /**
         * Holds every atlas field; the outer DataBean adds nothing else.
         */
        public InformationBean information;

        public static class InformationBean {

            public String viewCount;
            public String title;
            /**
             * The atlas images, each described by an ImgInfo.
             */
            public List<ImgInfo> imgList;
            public String detail;
            public String avatar;
            public String groupNickName;
            public int ownerId;
            public String productId;
            public int productType;
            public String productDesc;
            public String productImgUrl;
            public String productTitle;
            public String productCount;
            /**
             * Prices are plain ints; nothing here gives their unit or scale.
             */
            public int productPrice;
            public int productOrgPrice;
            public int productGroupPrice;
            public int commentCount;
            /**
             * Comment entries for the atlas, each stored as a HeatCommentListBean.
             */
            public List<HeatCommentListBean> heatCommentList;
            /**
             * The element type is ImageArticleDetailResult's nested RecommendAd, so these objects
             * match that result's ad type rather than the RecommendAd class declared below.
             */
            public List<ImageArticleDetailResult.DataBean.InformationBean.RecommendAd> recommendAds;
            public boolean isAttention;
            public String time;
            public boolean isCommentShow;
            public boolean isLessonShow;
            public String groupId;
            public boolean isCommentLike;
            public int commentLikeCount;

            public static class RecommendAd {
                public int id;
                public String imgUrl;
                public String skipTarget;
                public int skipType;
            }

            /**
             * A single comment record carrying its ids, text, author name, avatar and like count.
             */
            public static class HeatCommentListBean {

                public String commentDesc;
                public int isElite;
                public int likeId;
                public int productId;
                public int commentId;
                public int parCommentId;
                public int isActive;
                public int status;
                public String userNickName;
                /**
                 * Timestamps are longs, while ids and counts are ints.
                 */
                public long addTime;
                public String userAvatar;
                public int userType;
                public long updateTime;
                public int commentType;
                public int userId;
                public int likeCount;
            }

        }
    }
}
