/*
 * Models the reply to a later comment page, where data.information is a bare list of comments;
 * getCommentList returns null when data is absent.
 */
package com.alvalia.kt.ktandroid.task.comment;

import com.alvalia.kt.corelibrary.net.HttpResult;

import java.util.List;

public class CommentOtherResult extends HttpResult {

    public DataBean data;

    public static class DataBean {

        public List<OldCommentItem> information;
    }

    public List<OldCommentItem> getCommentList() {
        return data!=null?data.information:null;
    }
}
