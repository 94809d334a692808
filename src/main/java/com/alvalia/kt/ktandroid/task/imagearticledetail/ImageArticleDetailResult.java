/*
 * Parses the image-article detail response and converts it into the types the screens use. After
 * the HttpResult fields, the body nests data and then data.information, which carries the article,
 * author, product and comment fields plus three recommendation lists. transResult2Detail copies
 * the scalar fields and the hot comments into an ArticleDetail. getRecommendLessonList and
 * getRecommendAudioBookList turn the shared RecommendBean shape into LessonInfoBean and
 * SafeRecommendItemBean lists, and getRecommendAds hands back the ads list as parsed. The three
 * converters return an empty object or list when data or information is absent.
 */
package com.alvalia.kt.ktandroid.task.imagearticledetail;

import com.google.gson.annotations.SerializedName;
import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.ktandroid.aui.pinterest.imagearticledetail.ArticleImage;
import com.alvalia.kt.ktandroid.aui.pinterest.imagearticledetail.ArticleDetail;
import com.alvalia.kt.ktandroid.task.home.LessonInfoBean;
import com.alvalia.kt.ktandroid.task.search.bean.SafeRecommendItemBean;

import java.util.ArrayList;
import java.util.List;

public class ImageArticleDetailResult extends HttpResult {
    /**
     * Filled by the JSON parser and stays null when the response carries no data object; the
     * converters below check it before reading further.
     */
    private DataBean data;

    /**
     * Builds a new ArticleDetail on each call by copying from data.information field by field.
     * Nothing is cached, so repeated calls give separate objects with separate comment lists.
     */
    public ArticleDetail transResult2Detail(){
        ArticleDetail articleDetail = new ArticleDetail();
        // With no data or no information block the caller still gets a non-null ArticleDetail,
        // just with none of the response's values copied in.
        if(data==null||data.getInformation()==null){
            return articleDetail;
        }

        // These five product fields are public on InformationBean and are read directly.
        // productCount and productDesc are Strings, while productType and the two prices are ints.
        articleDetail.setProductType(data.getInformation().productType);
        articleDetail.setProductCount(data.getInformation().productCount);
        articleDetail.setProductDesc(data.getInformation().productDesc);
        articleDetail.setProductOrgPrice(data.getInformation().productOrgPrice);
        articleDetail.setProductGroupPrice(data.getInformation().productGroupPrice);



        articleDetail.setAvatar(data.getInformation().getAvatar());
        articleDetail.setCommentCount(data.getInformation().getCommentCount());
        articleDetail.setCommentLike(data.getInformation().isCommentLike());
        articleDetail.setCommentLikeCount(data.getInformation().getCommentLikeCount());


        // Both show flags are copied as parsed; a flag absent from the JSON keeps the Java default
        // of false.
        articleDetail.setCommentShow(data.getInformation().isCommentShow());
        articleDetail.setLessonShow(data.getInformation().isLessonShow());



        articleDetail.setDetail(data.getInformation().getDetail());
        articleDetail.setGroupId(data.getInformation().getGroupId());
        articleDetail.setGroupNickName(data.getInformation().getGroupNickName());
        articleDetail.setImgUrl(data.getInformation().getImgUrl());
        articleDetail.setProductId(data.getInformation().getProductId());
        articleDetail.setProductImgUrl(data.getInformation().getProductImgUrl());
        articleDetail.setProductPrice(data.getInformation().getProductPrice());

        articleDetail.setProductTitle(data.getInformation().getProductTitle());
        // getTimeX holds the JSON "time" value, renamed through @SerializedName on the field, and
        // it is passed through as the raw string.
        articleDetail.setTime(data.getInformation().getTimeX());
        articleDetail.setTitle(data.getInformation().getTitle());

        articleDetail.setOwnerId(data.getInformation().getOwnerId());
        articleDetail.setDetailUrl(data.getInformation().getDetailUrl());




        // Each hot comment becomes one ArticleImage, in the order the server sent them; a response
        // with three heatCommentList entries yields a list of three.
        List<ArticleImage> imageList = new ArrayList<>();
        // A missing heatCommentList leaves imageList empty, so setHeatCommentList always receives
        // a non-null list.
        if(data.getInformation().getHeatCommentList()!=null){
            for(DataBean.InformationBean.HeatCommentListBean temp:data.getInformation().getHeatCommentList()){
                ArticleImage articleImage = new ArticleImage();

                articleImage.setUserNickName(temp.getUserNickName());
                articleImage.setCommentDesc(temp.getCommentDesc());
                articleImage.setArticleCommentId(temp.getArticleCommentId());
                articleImage.setAvatar(temp.getAvatar());
                articleImage.setContent(temp.getContent());
                articleImage.setLikeCount(temp.getLikeCount());
                articleImage.setReplyCommentId(temp.getReplyCommentId());
                articleImage.setReplyContent(temp.getReplyContent());
                articleImage.setReplyUserIcon(temp.getReplyUserIcon());
                articleImage.setReplyUserName(temp.getReplyUserName());
                // This is the same renamed "time" key as on the article itself, mapped here for
                // each comment.
                articleImage.setTime(temp.getTimeX());
                articleImage.setUserName(temp.getUserName());

                imageList.add(articleImage);
            }
        }
        articleDetail.setHeatCommentList(imageList);
        // Read from the isAttention field directly; the isAttention() getter returns the same
        // value.
        articleDetail.setAttention(data.information.isAttention);

        return articleDetail;
    }

    /**
     * Converts information.lessonList into LessonInfoBean items in server order, copying only the
     * title, the image and the lesson id.
     */
    public List<LessonInfoBean> getRecommendLessonList(){
        List<LessonInfoBean> lessonInfoBeanList = new ArrayList<>();
        // Null data, null information, a null list and an empty list all return the fresh empty
        // ArrayList, so callers can iterate without null checks.
        if(data==null||data.getInformation()==null||data.information.getLessonList()==null||data.information.getLessonList().size()<=0){
            return lessonInfoBeanList;
        }

        for(DataBean.InformationBean.RecommendBean temp:data.information.getLessonList()){
            LessonInfoBean lessonInfoBean = new LessonInfoBean();
            lessonInfoBean.title = temp.title;
            // The recommendation's imgUrl goes into LessonInfoBean.imageInList; no other
            // LessonInfoBean field is set here.
            lessonInfoBean.imageInList = temp.imgUrl;
            lessonInfoBean.lessonId = temp.lessonId;
            lessonInfoBeanList.add(lessonInfoBean);
        }
        return lessonInfoBeanList;
    }

    /**
     * Applies the same conversion to information.audioBookList, producing SafeRecommendItemBean
     * items, and gives the same empty-list result for missing or empty input.
     */
    public List<SafeRecommendItemBean> getRecommendAudioBookList(){
        List<SafeRecommendItemBean> audioBookList = new ArrayList<>();
        if(data==null||data.getInformation()==null||data.information.audioBookList==null||data.information.audioBookList.size()<=0){
            return audioBookList;
        }

        for(DataBean.InformationBean.RecommendBean temp:data.information.audioBookList){
            SafeRecommendItemBean safeRecommendItemBean = new SafeRecommendItemBean();
            safeRecommendItemBean.title = temp.title;
            safeRecommendItemBean.imgUrl = temp.imgUrl;
            // RecommendBean has no target field of its own, so its lessonId is reused as the
            // item's skipTarget; an entry with lessonId "42" gets skipTarget "42".
            safeRecommendItemBean.skipTarget = temp.lessonId;
            audioBookList.add(safeRecommendItemBean);
        }
        return audioBookList;
    }

    /**
     * Returns the parsed recommendAds list itself rather than a converted copy, so any change the
     * caller makes is also seen through this result object.
     */
    public List<DataBean.InformationBean.RecommendAd> getRecommendAds(){
        return data.information.recommendAds;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Wrapper for the data object in the response; its only content is the information block.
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
         * Flat record for one article, holding author and group details, comment counters and
         * flags, product fields and the nested lists. Some fields are private with accessors and
         * some are public, and transResult2Detail reads both kinds.
         */
        public static class InformationBean {

            private String avatar;
            private int commentCount;
            private int commentLikeCount;
            private String detail;
            private String detailUrl;
            private String groupId;
            private String groupNickName;
            private String imgUrl;
            private String productId;
            private String productImgUrl;
            private int productPrice;
            private String productTitle;
            /**
             * The JSON key is "time"; timeX is only the Java name that the getter and setter are
             * built on.
             */
            @SerializedName("time")
            private String timeX;
            private String title;
            /**
             * Boolean fields keep their is-prefix in the field name while the accessors drop it
             * (isCommentLike() and setCommentLike). Under Gson's default naming the JSON key is
             * therefore the field name isCommentLike, not commentLike.
             */
            private boolean isCommentLike;
            private int ownerId;
            private boolean isCommentShow;
            private boolean isLessonShow;
            /**
             * These product fields are public and have no accessors; transResult2Detail reads them
             * by name.
             */
            public int productType;
            public String productCount;
            public String productDesc;
            public int productGroupPrice;
            public int productOrgPrice;

            private List<HeatCommentListBean> heatCommentList;
            private List<RecommendBean> lessonList;
            private List<RecommendBean> audioBookList;
            public String viewCount;

            /**
             * Ads use their own RecommendAd shape, unlike the lesson and audio-book lists, which
             * share RecommendBean.
             */
            private List<RecommendAd> recommendAds;

            private boolean isAttention;

            public String getDetailUrl() {
                return detailUrl;
            }

            public void setDetailUrl(String detailUrl) {
                this.detailUrl = detailUrl;
            }

            public int getOwnerId() {
                return ownerId;
            }

            public void setOwnerId(int ownerId) {
                this.ownerId = ownerId;
            }

            public String getProductImgUrl() {
                return productImgUrl;
            }

            public void setProductImgUrl(String productImgUrl) {
                this.productImgUrl = productImgUrl;
            }

            public String getProductId() {
                return productId;
            }

            public void setProductId(String productId) {
                this.productId = productId;
            }

            public boolean isLessonShow() {
                return isLessonShow;
            }

            public void setLessonShow(boolean lessonShow) {
                isLessonShow = lessonShow;
            }

            public boolean isCommentShow() {
                return isCommentShow;
            }

            public void setCommentShow(boolean commentShow) {
                isCommentShow = commentShow;
            }

            public String getGroupId() {
                return groupId;
            }

            public void setGroupId(String groupId) {
                this.groupId = groupId;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getGroupNickName() {
                return groupNickName;
            }

            public void setGroupNickName(String groupNickName) {
                this.groupNickName = groupNickName;
            }

            public int getCommentCount() {
                return commentCount;
            }

            public void setCommentCount(int commentCount) {
                this.commentCount = commentCount;
            }

            public String getImgUrl() {
                return imgUrl;
            }

            public void setImgUrl(String imgUrl) {
                this.imgUrl = imgUrl;
            }

            public String getProductTitle() {
                return productTitle;
            }

            public void setProductTitle(String productTitle) {
                this.productTitle = productTitle;
            }

            public int getCommentLikeCount() {
                return commentLikeCount;
            }

            public void setCommentLikeCount(int commentLikeCount) {
                this.commentLikeCount = commentLikeCount;
            }


            public String getDetail() {
                return detail;
            }

            public void setDetail(String detail) {
                this.detail = detail;
            }

            public String getTimeX() {
                return timeX;
            }

            public void setTimeX(String timeX) {
                this.timeX = timeX;
            }

            public boolean isCommentLike() {
                return isCommentLike;
            }

            public void setCommentLike(boolean commentLike) {
                isCommentLike = commentLike;
            }

            public int getProductPrice() {
                return productPrice;
            }

            public void setProductPrice(int productPrice) {
                this.productPrice = productPrice;
            }

            public List<HeatCommentListBean> getHeatCommentList() {
                return heatCommentList;
            }

            public void setHeatCommentList(List<HeatCommentListBean> heatCommentList) {
                this.heatCommentList = heatCommentList;
            }

            public List<RecommendBean> getLessonList() {
                return lessonList;
            }

            public void setLessonList(List<RecommendBean> lessonList) {
                this.lessonList = lessonList;
            }

            public List<RecommendBean> getAudioBookList() {
                return audioBookList;
            }

            public void setAudioBookList(List<RecommendBean> audioBookList) {
                this.audioBookList = audioBookList;
            }

            public boolean isAttention() {
                return isAttention;
            }

            public void setAttention(boolean attention) {
                isAttention = attention;
            }
            public List<RecommendAd> getRecommendAds() {
                return recommendAds;
            }

            public void setRecommendAds(List<RecommendAd> recommendAds) {
                this.recommendAds = recommendAds;
            }

            /**
             * One shape serves both lessonList and audioBookList, and the converters above decide
             * where lessonId ends up for each.
             */
            public static class RecommendBean{
                public String title;
                public String imgUrl;
                public String lessonId;
            }


            /**
             * One ad entry: an image, an int skip type with its target string, and an int id. It
             * is handed to callers unconverted.
             */
            public static class RecommendAd {
                public String imgUrl;
                public int skipType;
                public String skipTarget;
                public int id;
            }


            /**
             * One hot comment together with its reply* fields; transResult2Detail copies each of
             * these fields into an ArticleImage.
             */
            public static class HeatCommentListBean {

                private long articleCommentId;
                private String avatar;
                private String commentDesc;
                private String content;
                private int likeCount;
                private long replyCommentId;
                private String replyContent;
                private String replyUserIcon;
                private String replyUserName;
                @SerializedName("time")
                private String timeX;
                private String userName;
                private String userNickName;

                public String getUserNickName() {
                    return userNickName;
                }

                public void setUserNickName(String userNickName) {
                    this.userNickName = userNickName;
                }

                public String getCommentDesc() {
                    return commentDesc;
                }

                public void setCommentDesc(String commentDesc) {
                    this.commentDesc = commentDesc;
                }

                /**
                 * articleCommentId and replyCommentId have getters only. Gson fills private fields
                 * by reflection, so parsing them does not depend on setters.
                 */
                public long getArticleCommentId() {
                    return articleCommentId;
                }


                public long getReplyCommentId() {
                    return replyCommentId;
                }



                public String getReplyUserName() {
                    return replyUserName;
                }

                public void setReplyUserName(String replyUserName) {
                    this.replyUserName = replyUserName;
                }

                public int getLikeCount() {
                    return likeCount;
                }

                public void setLikeCount(int likeCount) {
                    this.likeCount = likeCount;
                }


                public String getReplyUserIcon() {
                    return replyUserIcon;
                }

                public void setReplyUserIcon(String replyUserIcon) {
                    this.replyUserIcon = replyUserIcon;
                }

                public String getAvatar() {
                    return avatar;
                }

                public void setAvatar(String avatar) {
                    this.avatar = avatar;
                }


                public String getTimeX() {
                    return timeX;
                }

                public void setTimeX(String timeX) {
                    this.timeX = timeX;
                }

                public String getReplyContent() {
                    return replyContent;
                }

                public void setReplyContent(String replyContent) {
                    this.replyContent = replyContent;
                }

                public String getUserName() {
                    return userName;
                }

                public void setUserName(String userName) {
                    this.userName = userName;
                }

                public String getContent() {
                    return content;
                }

                public void setContent(String content) {
                    this.content = content;
                }
            }
        }
    }
}
