/*
 * Holds the response of the free-lesson detail request and turns it into a CourseDetailModel. The
 * nested DataBean, InformationBean and ArticleListBean classes mirror the response body.
 * transResult2Model walks them once, copying the lesson fields and building one ArticleDetailModel
 * per article entry. Numeric codes are mapped there: article type 1, 2 or 3 to an ArticleType, and
 * article status 1 or 3 to a StudyStatus, with any other value falling to a default. Missing data
 * or information yields a bare model rather than null.
 */
package com.alvalia.kt.ktandroid.task.getfreelessondetail;

import com.google.gson.annotations.SerializedName;
import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.corelibrary.util.StringUtils;
import com.alvalia.kt.ktandroid.model.coursedetail.ArticleDetailModel;
import com.alvalia.kt.ktandroid.model.coursedetail.CourseDetailModel;

import java.util.ArrayList;
import java.util.List;

public class GetFreeLessonDetailResult extends HttpResult {

    /**
     * Null until filled from the response, and transResult2Model checks it before use.
     */
    private DataBean data;

    /**
     * Builds a new CourseDetailModel on each call and never returns null. Lesson fields are copied
     * first. Then, only if articleList is present, one ArticleDetailModel is built per entry in
     * list order. Price becomes an int of hundredths: 12.5 becomes 1250, and the cast drops any
     * further fraction toward zero.
     */
    public CourseDetailModel transResult2Model() {
        CourseDetailModel courseDetailModel = new CourseDetailModel();
        // Both levels must be present; otherwise all copying is skipped and the empty model is
        // returned.
        if (data != null && data.getInformation() != null) {
            //设置课程购买人数
            courseDetailModel.setBuyCount(data.getInformation().getBuyCount());
            //设置课程更新是否接收通知
            courseDetailModel.setAcceptNotifacation(data.getInformation().isAcceptNotifacation);
            // desc and the two flags are read as fields rather than through getters, which access
            // within the enclosing class allows.
            courseDetailModel.setLessonDescription(data.getInformation().desc);
            courseDetailModel.setLessonDetailImage(data.getInformation().getImageInDetail());
            courseDetailModel.setLessonId(data.getInformation().getLessonId());
            courseDetailModel.setLessonTitle(data.getInformation().getTitle());
            //转化为分
            courseDetailModel.setPrice((int) (data.getInformation().getPrice() * 100));
            //设置当前用户是否已经购买
            courseDetailModel.setPurchased(data.getInformation().isPurchased);
            //设置当前课程的购买人数
            courseDetailModel.setBuyCount(data.getInformation().getBuyCount());
            // This count comes from the response and is not derived from the article list, so the
            // two can differ.
            courseDetailModel.setTotalArticleCount(data.getInformation().getTotalArticleCount());
            //设置文章列表
            if (data.getInformation().getArticleList() != null) {
                // When articleList is null, the model's article list is never set and keeps
                // whatever CourseDetailModel starts with.
                List<ArticleDetailModel> articleDetailModelList = new ArrayList<>();
                for (DataBean.InformationBean.ArticleListBean articleListBean : data.getInformation().getArticleList()) {
                    ArticleDetailModel articleDetailModel = new ArticleDetailModel();
                    // Article ids arrive as int and are stored as strings, so 42 becomes "42".
                    articleDetailModel.setArticleId(String.valueOf(articleListBean.getArticleId()));
                    articleDetailModel.setArticleImage(articleListBean.getImage());
                    articleDetailModel.setArticleTitle(articleListBean.getTitle());
                    // Counts arrive as strings and pass through StringUtils.parseIntOrZero before
                    // being stored as int.
                    articleDetailModel.setCommentCount(StringUtils.parseIntOrZero(articleListBean.getCommentCount()));
                    articleDetailModel.setTime(articleListBean.getTimeX());
                    articleDetailModel.setTryWatch(articleListBean.isTryWatch);
                    // The raw type code is kept alongside the ArticleType chosen by the switch
                    // below.
                    articleDetailModel.setType(articleListBean.type);
                    articleDetailModel.setViewCount(StringUtils.parseIntOrZero(articleListBean.viewCount));
                    // Every article repeats the parent lesson's id, as a string, and uses the
                    // lesson's detail image as its poster.
                    articleDetailModel.setLessonId("" + data.getInformation().getLessonId());
                    articleDetailModel.setLessonPoster(data.getInformation().imageInDetail);

                    //转换文章类型：1 文章，2 音频，3 视频
                    switch (articleListBean.getType()) {
                        // Plain articles set only the type, so size and media URLs stay at the
                        // model's defaults.
                        case 1:
                            articleDetailModel.setArticleType(ArticleDetailModel.ArticleType.ARTICLE);
                            break;
                        case 2:
                            articleDetailModel.setArticleType(ArticleDetailModel.ArticleType.AUDIO);
                            // size is scaled by 1024*1024 in int arithmetic, so 3 gives 3145728.
                            // The product stays exact only up to 2047, since 2048 reaches 2^31.
                            articleDetailModel.setSize(articleListBean.getSize() * 1024 * 1024);
                            // Audio keeps all three URLs exactly as received: url, urlM3u8 and
                            // urlCompressed. None of them is checked for null.
                            articleDetailModel.setArticleUrl(articleListBean.getUrl());
                            articleDetailModel.setM3u8Url(articleListBean.getUrlM3u8());
                            articleDetailModel.setCompressedUrl(articleListBean.getUrlCompressed());
                            break;
                        case 3:
                            // Video entries fill the same size and three URLs as audio.
                            articleDetailModel.setArticleType(ArticleDetailModel.ArticleType.VIDEO);
                            articleDetailModel.setSize(articleListBean.getSize() * 1024 * 1024);
                            articleDetailModel.setArticleUrl(articleListBean.getUrl());
                            articleDetailModel.setM3u8Url(articleListBean.getUrlM3u8());
                            articleDetailModel.setCompressedUrl(articleListBean.getUrlCompressed());
                            break;
                        // Any other code leaves articleType unset and copies no size or URLs.
                        default:
                            break;
                    }
                    //学习状态：1 已学完，3 学习中，其他 未学习
                    if (articleListBean.getArticleStatus() == 1) {
                        // Finished articles report full progress whatever articleReadProgress
                        // holds.
                        articleDetailModel.setStudyProgress(100);
                        articleDetailModel.setStatus(ArticleDetailModel.StudyStatus.STUDYED);
                    } else if (articleListBean.getArticleStatus() == 3) {
                        // Only the in-progress status uses the server's read progress, unchanged.
                        articleDetailModel.setStudyProgress(articleListBean.getArticleReadProgress());
                        articleDetailModel.setStatus(ArticleDetailModel.StudyStatus.STUDYING);
                    } else {
                        // Every other status, including 0 or 2, counts as not studied, with zero
                        // progress.
                        articleDetailModel.setStudyProgress(0);
                        articleDetailModel.setStatus(ArticleDetailModel.StudyStatus.UN_STUDY);
                    }
                    // sort is copied unchanged, and the list itself is not reordered by it.
                    articleDetailModel.setSortIndex(articleListBean.sort);
                    // Added even when its type matched no case, so every response entry appears in
                    // the list.
                    articleDetailModelList.add(articleDetailModel);
                }
                courseDetailModel.setArticleDetailList(articleDetailModelList);
            }


        }
        // Callers get a usable model even when the response had no data.
        return courseDetailModel;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Mirrors the response's data object, which holds only the information block.
     */
    public static class DataBean {

        /**
         * Private, but transResult2Model reaches it through getInformation.
         */
        private InformationBean information;

        public InformationBean getInformation() {
            return information;
        }

        public void setInformation(InformationBean information) {
            this.information = information;
        }

        /**
         * Lesson-level fields of the response. price is a double that transResult2Model multiplies
         * by 100.
         */
        public static class InformationBean {

            private int lessonId;
            private String title;
            private double price;
            private String desc;
            private boolean isAcceptNotifacation;
            private int totalArticleCount;
            private boolean isPurchased;
            private int buyCount;
            private List<ArticleListBean> articleList;
            /**
             * Used twice during conversion: as the lesson detail image and as each article's
             * poster.
             */
            private String imageInDetail;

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

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            /**
             * Accessors keep the response key's is-prefix, giving names such as
             * isIsAcceptNotifacation. The conversion reads the field directly instead.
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

            /**
             * One entry of the lesson's article list, turned into an ArticleDetailModel by
             * transResult2Model.
             */
            public static class ArticleListBean {

                private int articleId;
                private String image;
                private String title;
                private String viewCount;
                private String commentCount;
                /**
                 * Gson maps the JSON key time onto timeX, and the conversion passes it through
                 * unchanged as a string.
                 */
                @SerializedName("time")
                private String timeX;
                private int type;
                private boolean isTryWatch;
                private String url;
                private String urlM3u8;
                private String urlCompressed;
                /**
                 * Multiplied by 1024*1024 only for audio and video entries; plain articles ignore
                 * it.
                 */
                private int size;
                /**
                 * Consulted only when articleStatus is 3. Other statuses override it with 0 or
                 * 100.
                 */
                private int articleReadProgress;
                private int articleStatus;
                private int sort;

                public int getSort() {
                    return sort;
                }

                public void setSort(int sort) {
                    this.sort = sort;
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

                /**
                 * isTryWatch and isIsTryWatch read the same field, and setTryWatch and
                 * setIsTryWatch both write it, so either pair can be used.
                 */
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

            }
        }
    }
}
