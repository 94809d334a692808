/*
 * Holds the detail of one text, audio or video article in the form Gson reads it. Callers walk
 * getData().getInformation() and must check each step for null. The core fields are private and
 * have getters only. The playback, permission and report fields are public and are read directly.
 * Two comment lists come with the detail: elite comments and latest comments. Each latest comment
 * also carries the author and text of the comment it replies to.
 */
package com.alvalia.kt.ktandroid.task.comment;

import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.ktandroid.model.course.ShenceDataInfo;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 文章（图文 / 音频 / 视频）详情与精选、最新评论，位于 data.information
 */
public class ArticleDetailResult extends HttpResult {

    private DataBean data;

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

            private long articleId;
            private String articleName;
            private long lessonId;
            private String lessonName;
            private String teacherName;
            private String shareUrl;
            private boolean isShare;
            /**
             * The server-reported total is held apart from the two lists, and this class does not
             * tie it to their sizes.
             */
            private int totalCommentCount;
            /**
             * Either list may be null when the JSON leaves it out, because the getters return the
             * field as is with no empty-list fallback.
             */
            private List<EliteCommentListBean> eliteCommentList;
            private List<ViewArticleCommentListBean> viewArticleCommentList;

            public String detailUrl;
            public String imgUrlCompressed;
            public String whaleId;
            /**
             * Several media URLs sit side by side: plain, m3u8, compressed and the audio track.
             * This class does not choose among them, and it does not read playType either.
             */
            public String url;
            public String urlM3u8;
            public String urlCompressed;
            public String urlAudio;//视频音轨url
            public String urlAudioM3u8;
            public boolean isTrial;
            public int playType;
            public int allowedDownload;//是否允许下载
            public int lessonRightType;//课程权益
            public int shoppingGuideType;//导购类型
            public boolean canComment;
            public boolean canShowScore;
            public AuthInfoBean authInfo;
            public ProgressInfoBean progressInfo;
            /**
             * This report payload is passed on in its own model type, and nothing in this class
             * reads it.
             */
            public ShenceDataInfo reportedData;

            public long getArticleId() {
                return articleId;
            }

            public String getArticleName() {
                return articleName;
            }

            public long getLessonId() {
                return lessonId;
            }

            public String getLessonName() {
                return lessonName;
            }

            public String getTeacherName() {
                return teacherName;
            }

            public String getShareUrl() {
                return shareUrl;
            }

            public boolean isShare() {
                return isShare;
            }

            public int getTotalCommentCount() {
                return totalCommentCount;
            }

            public List<EliteCommentListBean> getEliteCommentList() {
                return eliteCommentList;
            }

            public List<ViewArticleCommentListBean> getViewArticleCommentList() {
                return viewArticleCommentList;
            }

            /**
             * 精选评论
             */
            public static class EliteCommentListBean {
                public long replyCommentId;
                public long articleCommentId;
                public long userId;
                public int userType;
                public String avatar;
                public String userName;
                public String content;
                /**
                 * likeCount is a String, not a number, so any arithmetic on it must parse it
                 * first.
                 */
                public String likeCount;
                /**
                 * The field is named timeX while the JSON key stays time. Renaming the field
                 * without this annotation would leave it unfilled.
                 */
                @SerializedName("time")
                public String timeX;
                public boolean isLike;
            }

            /**
             * 最新评论，可带被回复的评论
             */
            public static class ViewArticleCommentListBean {
                public long replyCommentId;
                public long articleCommentId;
                public long userId;
                public int userType;
                public String avatar;
                public String userName;
                public String content;
                /**
                 * This is also a String here, as in the elite list.
                 */
                public String likeCount;
                @SerializedName("time")
                public String timeX;
                public boolean isLike;
                public int vipStatus;
                public boolean vip;
                public boolean teachingAssistant;
                /**
                 * The reply fields describe the comment being replied to. They sit flat in this
                 * bean instead of in a nested object.
                 */
                public long replyUserId;
                public String replyUserName;
                public String replyContent;
                public String replyUserIcon;
                public int replyVipStatus;
                public boolean replyTeachingAssistant;
            }
        }
    }
}
