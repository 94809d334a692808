/*
 * Checks CommentListUtil's like and delete operations on a list of comments that each carry a page
 * of replies. Comments are found by id, so a new bean with the same id works as the key. A reply
 * argument directs the change at that reply inside its comment instead of at the comment itself.
 * Each operation returns false when the comment id is not in the list.
 */
package com.alvalia.kt.ktandroid.aui.comment.view;

import com.alvalia.kt.ktandroid.task.commentnew.CommentItemBean;
import com.alvalia.kt.ktandroid.task.commentnew.CommentReplyBean;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * J70: liking and deleting a comment or one of its replies in the comment list.
 */
public class CommentListUtilTest {

    /**
     * totalCount is set to the number of replies, so the counts in a new comment start consistent
     * with its list.
     */
    private static CommentItemBean comment(long id, CommentReplyBean... replies) {
        CommentItemBean bean = new CommentItemBean();
        bean.commentId = id;
        bean.replyPage = new CommentItemBean.ReplyPage();
        bean.replyPage.list = new ArrayList<>();
        for (CommentReplyBean reply : replies) {
            bean.replyPage.list.add(reply);
        }
        bean.replyPage.totalCount = replies.length;
        return bean;
    }

    private static CommentReplyBean reply(long id) {
        CommentReplyBean reply = new CommentReplyBean();
        reply.id = id;
        return reply;
    }

    @Test
    public void likingAndUnlikingACommentOrAReplyMovesItsCount() {
        CommentItemBean first = comment(1, reply(11), reply(12));
        List<CommentItemBean> list = new ArrayList<>();
        list.add(first);
        list.add(comment(2));

        // A separate bean with id 1 is passed, so the match is by id, and the count goes from 0 to
        // 1.
        assertTrue(CommentListUtil.setLikeState(list, comment(1), null, true));
        assertEquals(1, first.likeCountNum);
        assertTrue(first.isLike);
        // unliking twice never goes below zero
        CommentListUtil.setLikeState(list, first, null, false);
        CommentListUtil.setLikeState(list, first, null, false);
        assertEquals(0, first.likeCountNum);

        // With a reply given, the like goes to reply 12's own count, not to the comment's.
        CommentListUtil.setLikeState(list, first, reply(12), true);
        assertEquals(1, first.getReplayItemById(12).likeCount);
        // Id 3 is not in the list, so nothing changes and the call returns false.
        assertFalse(CommentListUtil.setLikeState(list, comment(3), null, true));
    }

    @Test
    public void deletingAReplyKeepsTheCommentAndDeletingTheCommentRemovesIt() {
        CommentItemBean first = comment(1, reply(11), reply(12));
        List<CommentItemBean> list = new ArrayList<>();
        list.add(first);
        list.add(comment(2));

        // Removing reply 11 leaves both comments in the list and lowers the reply total from 2 to
        // 1.
        assertTrue(CommentListUtil.removeComment(list, first, reply(11)));
        assertEquals(2, list.size());
        assertEquals(1, first.getReplyTotalCnt());
        assertNull(first.getReplayItemById(11));

        // With no reply given, the whole comment with id 1 is removed, leaving only comment 2.
        assertTrue(CommentListUtil.removeComment(list, comment(1), null));
        assertEquals(1, list.size());
        // findComment takes the id as a string and returns the same instance that is in the list.
        assertSame(list.get(0), CommentListUtil.findComment(list, "2"));
        // Id 1 is already gone, so a second removal returns false.
        assertFalse(CommentListUtil.removeComment(list, comment(1), null));
    }
}
