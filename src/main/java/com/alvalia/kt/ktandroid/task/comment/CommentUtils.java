/*
 * Converts the elite and ordinary comment beans of ArticleDetailResult into the shared
 * OldCommentItem type. The list methods walk the input in order and convert each element with the
 * matching item method. The ordinary form copies more fields than the elite form: reply, VIP and
 * assistant data.
 */
package com.alvalia.kt.ktandroid.task.comment;

import com.alvalia.kt.ktandroid.task.comment.ArticleDetailResult.DataBean.InformationBean.EliteCommentListBean;
import com.alvalia.kt.ktandroid.task.comment.ArticleDetailResult.DataBean.InformationBean.ViewArticleCommentListBean;

import java.util.ArrayList;
import java.util.List;

public class CommentUtils {

    /**
     * Always returns a new, non-null list; a null or empty input gives an empty list, and output
     * order matches input order.
     */
    public static List<OldCommentItem> commentNiceListSwitch(List<EliteCommentListBean> resList) {
        List<OldCommentItem> niceComments = new ArrayList<>();
        if (resList != null && resList.size() > 0) {
            for (EliteCommentListBean item : resList) {
                niceComments.add(commentNiceItemSwitch(item));
            }
        }
        return niceComments;
    }

    /**
     * Copies only ids, author, content, like data, time, userId and userType. Reply fields, VIP
     * flags and isElite stay at their defaults (null, 0 or false). A null item throws
     * NullPointerException.
     */
    public static OldCommentItem commentNiceItemSwitch(EliteCommentListBean item) {
        OldCommentItem comment = new OldCommentItem();
        comment.replyCommentId = item.replyCommentId;
        comment.articleCommentId = item.articleCommentId;
        comment.avatar = item.avatar;
        comment.userName = item.userName;
        comment.content = item.content;
        comment.likeCount = item.likeCount;
        comment.timeX = item.timeX;
        comment.isLike = item.isLike;
        comment.userId = item.userId;
        comment.userType = item.userType;
        return comment;
    }

    /**
     * Same contract as commentNiceListSwitch: never null, order kept, and empty for null or empty
     * input.
     */
    public static List<OldCommentItem> commentListSwitch(List<ViewArticleCommentListBean> resList) {

        List<OldCommentItem> comments = new ArrayList<>();
        if (resList != null && resList.size() > 0) {
            for (ViewArticleCommentListBean item : resList) {
                comments.add(commentItemSwitch(item));
            }
        }
        return comments;
    }

    /**
     * Copies the base fields plus reply user, VIP and teaching-assistant data. It never sets
     * audioVip, replyVip, replyAudioVip, isElite or isUnReal, which keep their defaults. A null
     * item throws NullPointerException.
     */
    public static OldCommentItem commentItemSwitch(ViewArticleCommentListBean item) {
        OldCommentItem comment = new OldCommentItem();
        comment.replyCommentId = item.replyCommentId;
        comment.articleCommentId = item.articleCommentId;
        comment.avatar = item.avatar;
        comment.userName = item.userName;
        comment.content = item.content;
        comment.likeCount = item.likeCount;
        comment.timeX = item.timeX;
        comment.isLike = item.isLike;
        comment.replyUserName = item.replyUserName;
        comment.replyContent = item.replyContent;
        comment.replyUserIcon = item.replyUserIcon;
        comment.userId = item.userId;
        comment.userType = item.userType;
        comment.vipStatus = item.vipStatus;
        comment.vip = item.vip;
        comment.replyVipStatus = item.replyVipStatus;
        comment.replyUserId = item.replyUserId;
        comment.teachingAssistant = item.teachingAssistant;
        comment.replyTeachingAssistant = item.replyTeachingAssistant;
        return comment;
    }
}
