/*
 * Parses a course's chapter list and turns each chapter into an ArticleDetailModel for one lesson.
 * The raw beans mirror the JSON levels data, information and articleList. transResult2ArticleList
 * walks them in order, copies the common fields, adds media fields only for audio and video, and
 * maps the study status code onto a progress and a StudyStatus.
 */
package com.alvalia.kt.ktandroid.task.articlelist;

import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.ktandroid.model.coursedetail.ArticleDetailModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程的章节列表，位于 data.information.articleList
 */
public class ArticleListResult extends HttpResult {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        public InformationBean information;

        public InformationBean getInformation() {
            return information;
        }
    }

    public static class InformationBean {

        public int articleTotal;
        public List<ArticleListBean> articleList;
    }

    public static class ArticleListBean {
        /**
         * 1 图文，2 音频，3 视频
         */
        public int type;
        public long articleId;
        public String whaleId;
        public String image;
        public String title;
        public int viewCount;
        public int commentCount;
        /**
         * Filled from the JSON key time rather than timeX.
         */
        @SerializedName("time")
        public String timeX;
        public boolean isTrial;
        public int sort;
        /**
         * 文件大小（M）
         */
        public int size;
        public String url;
        public String urlM3u8;
        public String urlCompressed;
        public String urlAudio;
        public String urlAudioM3u8;
        public int allowedDownload;
        public int lessonRightType;
        /**
         * 1 已学完，3 学习中，其它为未学
         */
        public int articleStatus;
        public int articleReadProgress;
    }

    /**
     * Converts the articles into models of the given lesson, in the server's order. Never returns
     * null: a missing list gives an empty one.
     */
    public List<ArticleDetailModel> transResult2ArticleList(String lessonId) {
        List<ArticleDetailModel> list = new ArrayList<>();
        // Any missing level returns the empty list built above, not null.
        if (data == null || data.information == null || data.information.articleList == null) {
            return list;
        }
        for (ArticleListBean bean : data.information.articleList) {
            ArticleDetailModel model = new ArticleDetailModel();
            model.setArticleId(String.valueOf(bean.articleId));
            model.setLessonId(lessonId);
            model.setWhaleId(bean.whaleId);
            model.setArticleImage(bean.image);
            model.setArticleTitle(bean.title);
            model.setViewCount(bean.viewCount);
            model.setCommentCount(bean.commentCount);
            model.setTime(bean.timeX);
            model.setTryWatch(bean.isTrial);
            model.setType(bean.type);
            model.setSortIndex(bean.sort);
            // Only types 2 and 3 set size and urls. Type 1 sets just the article type, and any
            // other type value leaves the article type, size and urls unset.
            switch (bean.type) {
                case 1:
                    model.setArticleType(ArticleDetailModel.ArticleType.ARTICLE);
                    break;
                case 2:
                case 3:
                    model.setArticleType(bean.type == 2 ? ArticleDetailModel.ArticleType.AUDIO : ArticleDetailModel.ArticleType.VIDEO);
                    // Converts megabytes to bytes in long arithmetic, so 5 M gives 5242880. The
                    // 1024L keeps large sizes such as 4096 M from overflowing int.
                    model.setSize(bean.size * 1024L * 1024L);
                    // Each url is trimmed of surrounding whitespace; a null url leaves the model's
                    // field as it was.
                    if (bean.url != null) {
                        model.setArticleUrl(bean.url.trim());
                    }
                    if (bean.urlM3u8 != null) {
                        model.setM3u8Url(bean.urlM3u8.trim());
                    }
                    if (bean.urlCompressed != null) {
                        model.setCompressedUrl(bean.urlCompressed.trim());
                    }
                    break;
            }
            // Audio urls are copied for every type, untrimmed and possibly null.
            model.urlAudio = bean.urlAudio;
            model.urlAudioM3u8 = bean.urlAudioM3u8;
            model.setAllowedDownload(bean.allowedDownload);
            model.setLessonRightType(bean.lessonRightType);
            // Status 1 forces progress 100 whatever articleReadProgress says. Status 3 uses the
            // server progress, so 40 gives 40 and STUDYING. Any other code gives 0 and UN_STUDY.
            if (bean.articleStatus == 1) {
                model.setStudyProgress(100);
                model.setStatus(ArticleDetailModel.StudyStatus.STUDYED);
            } else if (bean.articleStatus == 3) {
                model.setStudyProgress(bean.articleReadProgress);
                model.setStatus(ArticleDetailModel.StudyStatus.STUDYING);
            } else {
                model.setStudyProgress(0);
                model.setStatus(ArticleDetailModel.StudyStatus.UN_STUDY);
            }
            list.add(model);
        }
        return list;
    }
}
