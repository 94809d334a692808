/*
 * Models the JSON reply for an audio article's detail, as the result type that GetAudioDetailTask
 * parses into. data.information holds one flat record: neighbouring article ids, media links in
 * several forms, lesson and pricing data, access and VIP info, progress, and two comment lists.
 * Nested beans from other packages carry the VIP, score, user and reporting details.
 */
package com.alvalia.kt.ktandroid.task.comment;

import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.ktandroid.model.course.ShenceDataInfo;
import com.alvalia.kt.ktandroid.task.vip.LessonVipInfoBean;
import com.alvalia.kt.ktandroid.task.vip.ScoreInfoBean;
import com.alvalia.kt.ktandroid.task.vip.UserVipInfo;

import java.util.List;

public class AudioDetailResult extends HttpResult {

    /**
     * Stays null when the reply has no data object, so readers must check it before going deeper.
     */
    public DataBean data;

    public static class DataBean {

        public InformationBean information;

        public static class InformationBean {

            /**
             * These ids point to the neighbouring articles; nothing here tells whether one is
             * absent.
             */
            public String preArticleId;
            public String nextArticleId;
            public String articleName;
            public String articleId;
            public String lessonId;
            public String audioLink;
            public String url;
            public String urlCompressed;
            public String urlCompressedSize;
            public int size;
            public String lessonName;
            public String lessonImg;
            public String time;
            public String imgUrlCompressed;
            /**
             * Counts come in two types: totalCommentCount is an int, while commentCount, viewCount
             * and likeCount are Strings, so numeric use of the latter needs parsing.
             */
            public int totalCommentCount;
            public int audioDuration;
            public int totalEliteCommentCount;
            public String content;
            public int lessonRightType;
            public AuthInfoBean authInfo;
            public String currentUserName;
            public String currentUserAvatar;
            public LessonVipInfoBean lessonVipInfo;
            public String commentCount;
            public ScoreInfoBean scoreInfo;
            public String articlePrice;
            public int shoppingGuideType;
            public int playType;
            public boolean isPurchased;
            public boolean canComment;
            public int allowedDownload;
            public boolean canShowScore;
            public String viewCount;
            public String urlM3u8;
            public String poster;
            public ProgressInfoBean progressInfo;
            public ShenceDataInfo reportedData;
            public UserVipInfo userVipInfo;
            public String lessonPrice;
            public boolean isTrial;
            /**
             * Elite comments are kept apart from the ordinary list in viewArticleCommentList, and
             * each list uses its own bean type.
             */
            public List<EliteCommentListBean> eliteCommentList;
            public List<ViewArticleCommentListBean> viewArticleCommentList;

            /**
             * This bean and ViewArticleCommentListBean have identical fields but are unrelated
             * types. CommentUtils converts the like-named beans of ArticleDetailResult, not these,
             * so these cannot be passed to it.
             */
            public static class EliteCommentListBean {

                public long replyCommentId;
                public long articleCommentId;
                public String avatar;
                public String userName;
                public String content;
                public String likeCount;
                public String time;
                public boolean isLike;
            }

            /**
             * Lacks the reply, VIP and user-type fields that OldCommentItem offers, so any such
             * values in the reply are not kept here.
             */
            public static class ViewArticleCommentListBean {

                public long replyCommentId;
                public long articleCommentId;
                public String avatar;
                public String userName;
                public String content;
                public String likeCount;
                public String time;
                public boolean isLike;
            }
        }
    }
}
