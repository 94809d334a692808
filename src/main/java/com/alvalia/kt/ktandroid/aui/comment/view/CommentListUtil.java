/*
 * Static helpers that find and change entries in a list of top-level comments, matching each by
 * its commentId, where each comment also holds its own replies. Removal and like updates change
 * the given list and the matched bean in place, so the caller must refresh its adapter afterwards.
 */
package com.alvalia.kt.ktandroid.aui.comment.view;

import android.text.TextUtils;

import com.alvalia.kt.ktandroid.task.commentnew.CommentItemBean;
import com.alvalia.kt.ktandroid.task.commentnew.CommentReplyBean;

import java.util.List;

/**
 * @Description 评论工具类
 */
public class CommentListUtil {
    /**
     * Compares the id as text, so a commentId of 42 matches cid "42". Returns the first match, or
     * null for a null or empty list or when nothing matches.
     */
    public static CommentItemBean findComment(List<CommentItemBean> list, String cid) {
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                CommentItemBean itemBean = list.get(i);
                if (TextUtils.equals("" + itemBean.commentId, cid)) {
                    return itemBean;
                }
            }
        }
        return null;
    }

    //删除评论或其回复
    public static boolean removeComment(List<CommentItemBean> list, CommentItemBean commentItemBean, CommentReplyBean replayBean) {
        if (list == null || commentItemBean == null) {
            return false;
        }
        // With no reply given, the whole matching comment is removed and the method returns at
        // once, so the loop never continues over the changed list. With a reply, the result is
        // whatever the matching comment's delReplayItem returns.
        for (CommentItemBean bean : list) {
            if (bean.commentId == commentItemBean.commentId) {
                if (replayBean == null) {
                    list.remove(bean);
                    return true;
                }
                return bean.delReplayItem(replayBean);
            }
        }
        return false;
    }


    public static boolean setLikeState(List<CommentItemBean> list, CommentItemBean commentItemBean, CommentReplyBean replayBean, boolean isLiked) {
        if (list == null || commentItemBean == null) {
            return false;
        }
        for (CommentItemBean bean : list) {
            if (bean.commentId == commentItemBean.commentId) {
                // Likes the comment itself. Unliking never takes the count below 0, so a count of
                // 0 stays 0.
                if (replayBean == null) {
                    if (isLiked) {
                        bean.likeCountNum++;
                    } else {
                        bean.likeCountNum = Math.max(bean.likeCountNum - 1, 0);
                    }
                    bean.isLike = isLiked;
                    return true;
                }
                CommentReplyBean replayItemReal = bean.getReplayItemById(replayBean.id);
                if (replayItemReal != null) {
                    if (isLiked) {
                        replayItemReal.likeCount++;
                    } else {
                        replayItemReal.likeCount = Math.max(replayItemReal.likeCount - 1, 0);
                    }
                    replayItemReal.isLike = isLiked;
                }
                // Returns true once the parent matches, even when no reply with that id is found
                // and nothing changed.
                return true;
            }
        }
        return false;
    }

    public static int countUnRealComments(List<CommentItemBean> list) {
        int unRealCommentCnt = 0;

        if (list != null && list.size() > 0) {

            for (CommentItemBean bean : list) {
                if (bean.isUnReal) {
                    unRealCommentCnt++;
                }
            }
        }
        return unRealCommentCnt;
    }
}
