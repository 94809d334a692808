/*
 * Holds the parsed lesson detail response and turns it into a CourseDetailModel. The response
 * carries lesson fields, an optional coupon, author info and an article list under
 * data.information. transResult2Model copies the lesson fields and maps int status codes to
 * booleans and enums. It builds one ArticleDetailModel per article in server order, adds a
 * CouponItem only for a coupon with a positive price, and adds author info when present. When data
 * or information is null the method returns a CourseDetailModel with none of these fields set.
 */
package com.alvalia.kt.ktandroid.task.lessondetail;

import com.google.gson.annotations.SerializedName;
import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.corelibrary.util.StringUtils;
import com.alvalia.kt.ktandroid.model.coupon.CouponItem;
import com.alvalia.kt.ktandroid.model.course.ShenceDataInfo;
import com.alvalia.kt.ktandroid.model.coursedetail.ArticleDetailModel;
import com.alvalia.kt.ktandroid.model.coursedetail.CourseAuthorInfo;
import com.alvalia.kt.ktandroid.model.coursedetail.CourseDetailModel;
import com.alvalia.kt.ktandroid.task.vip.LessonVipInfoBean;
import com.alvalia.kt.ktandroid.task.vip.ScoreInfoBean;
import com.alvalia.kt.ktandroid.task.vip.UserVipInfo;

import java.util.ArrayList;
import java.util.List;

public class LessonDetailResult extends HttpResult {

    /**
     * May stay null when the response has no data, which transResult2Model checks before reading
     * anything.
     */
    private DataBean data;

    /**
     * The empty constructor leaves data null until it is set through setData or by the parser.
     */
    public LessonDetailResult() {

    }


    /**
     * Builds a fresh model on every call, so repeated calls give separate objects filled from the
     * same parsed data. The one lasting change to the parsed data is the isFreeTry flag written
     * into reportedData.
     */
    public CourseDetailModel transResult2Model() {
        CourseDetailModel courseDetailModel = new CourseDetailModel();

        // This single guard covers the whole conversion; without information, the model is
        // returned with defaults only.
        if (data != null && data.getInformation() != null) {
            courseDetailModel.setBuyCount(data.getInformation().getBuyCount());
            // Private fields of the nested beans such as isAcceptNotifacation, desc and whaleId
            // are read directly, which Java allows because the beans are nested in this class.
            courseDetailModel.setAcceptNotifacation(data.getInformation().isAcceptNotifacation);
            courseDetailModel.setLessonDescription(data.getInformation().desc);
            courseDetailModel.setLessonDetail(data.getInformation().getDetail());
            courseDetailModel.setDetailUrl(data.getInformation().getDetailUrl());
            courseDetailModel.setLessonDetailImage(data.getInformation().getImageInDetail());
            courseDetailModel.setLessonId(data.getInformation().getLessonId());
            courseDetailModel.setWhaleId(data.getInformation().whaleId);
            courseDetailModel.setLessonTitle(data.getInformation().getTitle());
            // The model's price comes from the int priceFen field, not from the double price
            // field.
            courseDetailModel.setPrice(data.getInformation().getPriceFen()); //实际价格
            courseDetailModel.setOrgPrice(data.getInformation().getOrgPrice()); //课程原价
            courseDetailModel.setDefaultPage(data.getInformation().defaultPage);
            // isShowPurchase is passed on as its raw int code.
            courseDetailModel.setIsShowPurchase(data.getInformation().isShowPurchase);
            courseDetailModel.setPurchased(data.getInformation().isPurchased); //是否已购买
            courseDetailModel.setBuyCount(data.getInformation().getBuyCount());
            courseDetailModel.setTotalArticleCount(data.getInformation().getTotalArticleCount());
            courseDetailModel.setTrial(data.getInformation().isTrial);
            courseDetailModel.setRestrictionStatus(data.getInformation().restrictionStatus);

            // Only lessonStatus 1 counts as normal; 0, an absent value and any other code give
            // false.
            if(data.getInformation().lessonStatus == 1){
                courseDetailModel.setNormal(true);
            } else {
                courseDetailModel.setNormal(false);
            }


            // data.information is the same object as data.getInformation(); both forms are used
            // below.
            courseDetailModel.setPrimaryTagId(data.information.primaryTagId);
            courseDetailModel.setSecondaryTagId(data.information.secondaryTagId);
            // The sense is inverted: isSale 0 marks the lesson as on sale and any non-zero value
            // as not on sale, so an absent value left at the int default 0 also counts as on sale.
            if(data.information.isSale == 0){
                courseDetailModel.setSale(true);
            } else{
                courseDetailModel.setSale(false);
            }

            // The VIP, score and user VIP beans are handed to the model as the same objects, not
            // as copies.
            courseDetailModel.setLessonVipInfo(data.information.getLessonVipInfo());
            courseDetailModel.setScoreInfo(data.information.getScoreInfo());
            courseDetailModel.setUserVipInfo(data.information.getUserVipInfo());
            courseDetailModel.setCanShowScore(data.information.canShowScore);

            // Stays null when the response has no reportedData, which later skips the per-article
            // ShenceDataInfo.
            ShenceDataInfo shenceDataBean = null;
            if(data.information.reportedData!=null){
                // Overwrites the parsed isFreeTry with the lesson's isTrial before the same object
                // is stored in the model, so the model's report data reflects the trial flag.
                data.information.reportedData.isFreeTry = data.information.isTrial;
                courseDetailModel.setShenceDataBean(data.information.reportedData);
                shenceDataBean = data.information.reportedData;
                // Takes a separate snapshot of the report fields, which each article below
                // combines with its own playType. The model's report object is not shared with the
                // articles this way.
                shenceDataBean = new ShenceDataInfo(shenceDataBean.whaleId, shenceDataBean.secondTagNames, shenceDataBean.isFree, shenceDataBean.isFreeTry, shenceDataBean.vipTypeNamesOfFree, shenceDataBean.playType);
            }

            // 处理list
            if (data.getInformation().getArticleList() != null) {
                // Articles keep the order of the server list; nothing here sorts them, though each
                // one carries its sort value.
                List<ArticleDetailModel> list = new ArrayList<>();
                for (DataBean.ArticleListBean dataBean : data.getInformation().getArticleList()) {
                    ArticleDetailModel articleDetailModel = new ArticleDetailModel();
                    // articleId is an int in the response and a String in the model, for example
                    // 105 becomes "105".
                    articleDetailModel.setArticleId(String.valueOf(dataBean.getArticleId()));
                    articleDetailModel.setArticleImage(dataBean.getImage());
                    articleDetailModel.setArticleTitle(dataBean.getTitle());
                    // Comment and view counts arrive as strings and are turned into ints through
                    // StringUtils.parseIntOrZero.
                    articleDetailModel.setCommentCount(StringUtils.parseIntOrZero(dataBean.getCommentCount()));
                    articleDetailModel.setTime(dataBean.getTimeX());
                    articleDetailModel.setTryWatch(dataBean.isTryWatch);
                    articleDetailModel.setType(dataBean.type);
                    articleDetailModel.setViewCount(StringUtils.parseIntOrZero(dataBean.viewCount));

                    // Each article gets the lesson id as a string, for example lessonId 42 becomes
                    // "42".
                    articleDetailModel.setLessonId(""+ data.getInformation().getLessonId());
                    articleDetailModel.setWhaleId(dataBean.whaleId);

                    // This second setTryWatch replaces the value set from isTryWatch above, so the
                    // article's try-watch flag ends up following isTrial.
                    articleDetailModel.setTryWatch(dataBean.isTrial);
                    // Type 1 is an article, 2 audio and 3 video. Any other code leaves the article
                    // type, size and media URLs unset.
                    switch (dataBean.getType()) {
                        case 1:
                            articleDetailModel.setArticleType(ArticleDetailModel.ArticleType.ARTICLE);
                            break;
                        case 2:
                            articleDetailModel.setArticleType(ArticleDetailModel.ArticleType.AUDIO);
                            // size is read as megabytes and turned into bytes, for example 5 gives
                            // 5 * 1024 * 1024 = 5242880. The product is int arithmetic, so it fits
                            // only for sizes below 2048.
                            articleDetailModel.setSize(dataBean.getSize() * 1024 * 1024);
                            // Each URL is null-checked before trim(), so a missing URL leaves the
                            // model field unset instead of throwing.
                            if (dataBean.getUrl() != null) {
                                articleDetailModel.setArticleUrl(dataBean.getUrl().trim());
                            }
                            if (dataBean.getUrlM3u8() != null){
                                articleDetailModel.setM3u8Url(dataBean.getUrlM3u8().trim());
                            }
                            if (dataBean.getUrlCompressed() != null) {
                                articleDetailModel.setCompressedUrl(dataBean.getUrlCompressed().trim());
                            }
                            break;

                        case 3:
                            // Video takes the same size and URL handling as audio, differing only
                            // in the article type.
                            articleDetailModel.setArticleType(ArticleDetailModel.ArticleType.VIDEO);
                            articleDetailModel.setSize(dataBean.getSize() * 1024 * 1024);
                            if (dataBean.getUrl() != null) {
                                articleDetailModel.setArticleUrl(dataBean.getUrl().trim());
                            }
                            if (dataBean.getUrlM3u8() != null){
                                articleDetailModel.setM3u8Url(dataBean.getUrlM3u8().trim());
                            }
                            if (dataBean.getUrlCompressed() != null) {
                                articleDetailModel.setCompressedUrl(dataBean.getUrlCompressed().trim());
                            }
                            break;
                    }
                    // The audio track URLs are copied for every type, untrimmed and even when
                    // null.
                    articleDetailModel.urlAudio = dataBean.urlAudio;
                    articleDetailModel.urlAudioM3u8 = dataBean.urlAudioM3u8;

                    articleDetailModel.setAllowedDownload(dataBean.allowedDownload);
                    articleDetailModel.setLessonRightType(dataBean.lessonRightType);


                    // articleStatus 1 means studied, at 100 percent progress. 3 means studying,
                    // with the server's articleReadProgress, for example 40 gives 40 and STUDYING.
                    // Any other code means not studied, at progress 0.
                    if (dataBean.getArticleStatus() == 1) {
                        articleDetailModel.setStudyProgress(100);
                        articleDetailModel.setStatus(ArticleDetailModel.StudyStatus.STUDYED);
                    } else if (dataBean.getArticleStatus() == 3) {
                        articleDetailModel.setStudyProgress(dataBean.getArticleReadProgress());
                        articleDetailModel.setStatus(ArticleDetailModel.StudyStatus.STUDYING);
                    } else {
                        articleDetailModel.setStudyProgress(0);
                        articleDetailModel.setStatus(ArticleDetailModel.StudyStatus.UN_STUDY);
                    }

                    articleDetailModel.setSortIndex(dataBean.sort);
                    // The lesson's title and detail image are repeated on every article so each
                    // one can be shown without the lesson model.
                    articleDetailModel.setLessonName(data.getInformation().getTitle());
                    articleDetailModel.setLessonPoster(data.getInformation().getImageInDetail());
                    // Each article's ShenceDataInfo takes the lesson snapshot's fields but its own
                    // playType.
                    if(shenceDataBean!=null)
                        articleDetailModel.shenceDataInfo = new ShenceDataInfo(shenceDataBean.whaleId, shenceDataBean.secondTagNames, shenceDataBean.isFree, shenceDataBean.isFreeTry, shenceDataBean.vipTypeNamesOfFree, dataBean.playType);
                    list.add(articleDetailModel);
                }
                courseDetailModel.setArticleDetailList(list);
            }


            // 处理优惠券
            if (data.getInformation().getCoupon() != null && data.getInformation().getCoupon().getPrice() > 0) {
                DataBean.CouponBean couponBean = data.getInformation().getCoupon();
                CouponItem couponItem = new CouponItem();
                couponItem.setCouponDetailId(couponBean.couponDetailId);
                couponItem.setEndTime(couponBean.endTime);
                couponItem.setOpenTime(couponBean.openTime);
                couponItem.setCouponPrice(couponBean.price);
                // requirePrice becomes the coupon's limit price, the threshold that applies under
                // MONEY_LIMIT.
                couponItem.setLimitPrice(couponBean.requirePrice);
                couponItem.setTitle(couponBean.title);
                // Type 1 maps to STORE and 2 to COMMODITY; any other code leaves the coupon type
                // unset.
                switch (couponBean.type) {
                    case 1:
                        couponItem.setType(CouponItem.CouponType.STORE);
                        break;
                    case 2:
                        couponItem.setType(CouponItem.CouponType.COMMODITY);
                        break;
                }
                // useConditionType 0 maps to MONEY_LIMIT and 1 to NO_LIMIT; other codes leave the
                // condition unset.
                switch (couponBean.useConditionType) {
                    case 0:
                        couponItem.setUseConditionType(CouponItem.CouponConditionType.MONEY_LIMIT);
                        break;
                    case 1:
                        couponItem.setUseConditionType(CouponItem.CouponConditionType.NO_LIMIT);
                        break;
                }
                courseDetailModel.setCouponItem(couponItem);
            }


            // 处理作者信息
            if (data.getInformation().getUserInfo() != null) {
                DataBean.UserInfoBean userInfo = data.getInformation().getUserInfo();
                CourseAuthorInfo authorInfo = new CourseAuthorInfo();
                // The int userId is stored as a String, for example 7 becomes "7".
                authorInfo.setUserId(String.valueOf(userInfo.userId));
                authorInfo.setAuthorAvatar(userInfo.getAvatar());
                authorInfo.setAuthorNickName(userInfo.getNickName());
                authorInfo.setAuthorFollowNum(userInfo.getFansCount());
                authorInfo.setAttention(userInfo.isAttention());
                courseDetailModel.setAuthorInfo(authorInfo);
            }
        }

        // Always non-null; with no data it carries only the model's own defaults.
        return courseDetailModel;
    }


    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }


    /**
     * Wraps the information object that holds all lesson detail fields.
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
         * Lesson-level fields as received. Several hold int codes rather than booleans, and
         * transResult2Model interprets them.
         */
        public static class InformationBean {

            private String title;
            private String detail;
            private String desc;
            private String imageInDetail;
            private boolean isAcceptNotifacation;
            private int lessonId;
            private int totalArticleCount;
            private int orgPrice; //课程原价
            private int buyCount;
            private boolean isPurchased;
            private int defaultPage;
            /**
             * An int code passed to the model unchanged, despite its boolean-looking name.
             */
            private int isShowPurchase;
            private CouponBean coupon;
            private boolean isHaveCoupon;
            /**
             * The int amount used as the model price; the double price field beside it is not read
             * by the conversion.
             */
            private int priceFen;
            private double price;
            private UserInfoBean userInfo;
            private int isAllowUseCoupon;
            private String detailUrl;

            private String primaryTagId; //主标签ID
            private String secondaryTagId; //副标签ID
            /**
             * May be null, in which case the model gets no article list at all rather than an
             * empty one.
             */
            private List<ArticleListBean> articleList;
            private int shoppingGuideType;
            /**
             * Copied to the model's trial flag and also written into reportedData.isFreeTry during
             * conversion.
             */
            private boolean isTrial;
            private LessonVipInfoBean lessonVipInfo;
            private ScoreInfoBean scoreInfo;
            private UserVipInfo userVipInfo;
            private boolean restrictionStatus;
            private String whaleId;
            private boolean canShowScore;
            /**
             * Only the value 1 is treated as a normal lesson.
             */
            private int lessonStatus;
            /**
             * The value 0 is treated as on sale, and any other value as not on sale.
             */
            private int isSale;
            /**
             * The conversion changes this object in place by setting its isFreeTry.
             */
            private ShenceDataInfo reportedData;
            private List<String> secondTagNames;

            public int getOrgPrice() {
                return orgPrice;
            }

            public void setOrgPrice(int orgPrice) {
                this.orgPrice = orgPrice;
            }

            public boolean isHaveCoupon() {
                return isHaveCoupon;
            }

            public void setHaveCoupon(boolean haveCoupon) {
                isHaveCoupon = haveCoupon;
            }

            public int getIsAllowUseCoupon() {
                return isAllowUseCoupon;
            }

            public void setIsAllowUseCoupon(int isAllowUseCoupon) {
                this.isAllowUseCoupon = isAllowUseCoupon;
            }



            public String getDetailUrl() {
                return detailUrl;
            }

            public void setDetailUrl(String detailUrl) {
                this.detailUrl = detailUrl;
            }

            public boolean isRestrictionStatus() {
                return restrictionStatus;
            }

            public void setRestrictionStatus(boolean restrictionStatus) {
                this.restrictionStatus = restrictionStatus;
            }

            public boolean isTrial() {
                return isTrial;
            }

            public void setTrial(boolean trial) {
                isTrial = trial;
            }

            public UserInfoBean getUserInfo() {
                return userInfo;
            }

            public void setUserInfo(UserInfoBean userInfo) {
                this.userInfo = userInfo;
            }

            public int getPriceFen() {
                return priceFen;
            }

            public void setPriceFen(int priceFen) {
                this.priceFen = priceFen;
            }

            public CouponBean getCoupon() {
                return coupon;
            }

            public void setCoupon(CouponBean coupon) {
                this.coupon = coupon;
            }


            public int getIsShowPurchase() {
                return isShowPurchase;
            }

            public void setIsShowPurchase(int isShowPurchase) {
                this.isShowPurchase = isShowPurchase;
            }

            public int getDefaultPage() {
                return defaultPage;
            }

            public void setDefaultPage(int defaultPage) {
                this.defaultPage = defaultPage;
            }



            public int getLessonId() {
                return lessonId;
            }

            public void setLessonId(int lessonId) {
                this.lessonId = lessonId;
            }

            public String getImageInDetail() {
                return imageInDetail;
            }

            public void setImageInDetail(String imageInDetail) {
                this.imageInDetail = imageInDetail;
            }



            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getDetail() {
                return detail;
            }

            public void setDetail(String detail) {
                this.detail = detail;
            }

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            /**
             * The getter carries a doubled "Is" prefix; the conversion reads the field directly
             * instead.
             */
            public boolean isIsAcceptNotifacation() {
                return isAcceptNotifacation;
            }

            public void setIsAcceptNotifacation(boolean isAcceptNotifacation) {
                this.isAcceptNotifacation = isAcceptNotifacation;
            }

            public int getTotalArticleCount() {
                return totalArticleCount;
            }

            public void setTotalArticleCount(int totalArticleCount) {
                this.totalArticleCount = totalArticleCount;
            }

            public boolean isIsPurchased() {
                return isPurchased;
            }

            public void setIsPurchased(boolean isPurchased) {
                this.isPurchased = isPurchased;
            }

            public int getBuyCount() {
                return buyCount;
            }

            public void setBuyCount(int buyCount) {
                this.buyCount = buyCount;
            }

            public double getPrice() {
                return price;
            }

            public void setPrice(double price) {
                this.price = price;
            }

            public List<ArticleListBean> getArticleList() {
                return articleList;
            }

            public void setArticleList(List<ArticleListBean> articleList) {
                this.articleList = articleList;
            }


            public LessonVipInfoBean getLessonVipInfo() {
                return lessonVipInfo;
            }

            public void setLessonVipInfo(LessonVipInfoBean lessonVipInfo) {
                this.lessonVipInfo = lessonVipInfo;
            }

            public UserVipInfo getUserVipInfo() {
                return userVipInfo;
            }

            public void setUserVipInfo(UserVipInfo userVipInfo) {
                this.userVipInfo = userVipInfo;
            }

            public ScoreInfoBean getScoreInfo() {
                return scoreInfo;
            }

            public void setScoreInfo(ScoreInfoBean scoreInfo) {
                this.scoreInfo = scoreInfo;
            }
        }

        /**
         * Coupon data attached to the lesson. It is turned into a CouponItem only when price is
         * positive; type and useConditionType are int codes mapped to enums.
         */
        public static class CouponBean {

            private String couponDetailId;
            private String title;
            private int type;
            /**
             * Must be greater than 0 for the coupon to reach the model.
             */
            private int price;
            private String openTime;
            private String endTime;
            private int useConditionType;
            private int requirePrice;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public int getPrice() {
                return price;
            }

            public void setPrice(int price) {
                this.price = price;
            }

            public String getOpenTime() {
                return openTime;
            }

            public void setOpenTime(String openTime) {
                this.openTime = openTime;
            }

            public String getEndTime() {
                return endTime;
            }

            public void setEndTime(String endTime) {
                this.endTime = endTime;
            }

            public int getUseConditionType() {
                return useConditionType;
            }

            public void setUseConditionType(int useConditionType) {
                this.useConditionType = useConditionType;
            }

            public int getRequirePrice() {
                return requirePrice;
            }

            public void setRequirePrice(int requirePrice) {
                this.requirePrice = requirePrice;
            }

            public String getCouponDetailId() {
                return couponDetailId;
            }

            public void setCouponDetailId(String couponDetailId) {
                this.couponDetailId = couponDetailId;
            }
        }

        /**
         * The lesson author's public profile, converted into a CourseAuthorInfo with the int
         * userId turned into a String.
         */
        public static class UserInfoBean {

            private int userId;
            private String avatar;
            private String nickName;
            private int fansCount;
            private boolean isAttention;

            public int getUserId() {
                return userId;
            }

            public void setUserId(int userId) {
                this.userId = userId;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public String getNickName() {
                return nickName;
            }

            public void setNickName(String nickName) {
                this.nickName = nickName;
            }

            public int getFansCount() {
                return fansCount;
            }

            public void setFansCount(int fansCount) {
                this.fansCount = fansCount;
            }

            public boolean isAttention() {
                return isAttention;
            }

            public void setAttention(boolean attention) {
                isAttention = attention;
            }
        }

        /**
         * One item of the lesson's article list. Its type code decides which media fields the
         * conversion reads, and its status code decides the study progress.
         */
        public static class ArticleListBean {

            /**
             * 1 article, 2 audio, 3 video; the conversion only reads size and URLs for 2 and 3.
             */
            private int type;
            /**
             * Decides the article's try-watch flag in the model, replacing isTryWatch.
             */
            private boolean isTrial;
            private int sort;
            private int articleId;
            private String image;
            private String title;
            private String viewCount;
            private String commentCount;
            /**
             * Gson fills timeX from the JSON key "time".
             */
            @SerializedName(value = "time")
            private String timeX;
            /**
             * Megabytes, multiplied by 1024 * 1024 during conversion.
             */
            private int size;
            private String url;
            private String urlM3u8;
            private String urlCompressed;
            /**
             * Used only when articleStatus is 3; status 1 forces 100 and other statuses force 0.
             */
            private int articleReadProgress;
            private int articleStatus;
            /**
             * Set first in conversion but then overwritten by isTrial.
             */
            private boolean isTryWatch;
            private String urlAudio;   //视频音轨url
            private String urlAudioM3u8;   //视频音轨url
            private int allowedDownload;//是否允许下载
            private int lessonRightType;//课程权益
            /**
             * Per-article play type that replaces the lesson-level one in each article's
             * ShenceDataInfo.
             */
            private int playType;
            private String whaleId;


            public int getSort() {
                return sort;
            }

            public void setSort(int sort) {
                this.sort = sort;
            }

            public boolean isTrial() {
                return isTrial;
            }

            public void setTrial(boolean trial) {
                isTrial = trial;
            }

            public String getUrlCompressed() {
                return urlCompressed;
            }

            public void setUrlCompressed(String urlCompressed) {
                this.urlCompressed = urlCompressed;
            }

            public String getUrlM3u8() {
                return urlM3u8;
            }

            public void setUrlM3u8(String urlM3u8) {
                this.urlM3u8 = urlM3u8;
            }

            public int getArticleStatus() {
                return articleStatus;
            }

            public void setArticleStatus(int articleStatus) {
                this.articleStatus = articleStatus;
            }

            public int getArticleReadProgress() {
                return articleReadProgress;
            }

            public void setArticleReadProgress(int articleReadProgress) {
                this.articleReadProgress = articleReadProgress;
            }

            public boolean isTryWatch() {
                return isTryWatch;
            }

            public void setTryWatch(boolean tryWatch) {
                isTryWatch = tryWatch;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public int getSize() {
                return size;
            }

            public void setSize(int size) {
                this.size = size;
            }

            public int getArticleId() {
                return articleId;
            }

            public void setArticleId(int articleId) {
                this.articleId = articleId;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getViewCount() {
                return viewCount;
            }

            public void setViewCount(String viewCount) {
                this.viewCount = viewCount;
            }

            public String getCommentCount() {
                return commentCount;
            }

            public void setCommentCount(String commentCount) {
                this.commentCount = commentCount;
            }

            public String getTimeX() {
                return timeX;
            }

            public void setTimeX(String timeX) {
                this.timeX = timeX;
            }



            /**
             * Returns the same isTryWatch field as isTryWatch() above.
             */
            public boolean isIsTryWatch() {
                return isTryWatch;
            }

            public void setIsTryWatch(boolean isTryWatch) {
                this.isTryWatch = isTryWatch;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getUrlAudio() {
                return urlAudio;
            }

            public String getUrlAudioM3u8() {
                return urlAudioM3u8;
            }
        }
    }
}
