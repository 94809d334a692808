/*
 * Models the reply to the first page of a comment list, where elite and ordinary comments come
 * together with their totals. The two getters reach into data.information safely, returning null
 * when any level is missing.
 */
package com.alvalia.kt.ktandroid.task.comment;

import com.alvalia.kt.corelibrary.net.HttpResult;

import java.util.List;

public class CommentFirstResult extends HttpResult {

    public DataBean data;

    public static class DataBean {

        public CommentInfo information;
    }

    public static class CommentInfo{

        public List<OldCommentItem> eliteCommentList;
        public long totalCommentCount;
        public long totalEliteCommentCount;
        public List<OldCommentItem> viewArticleCommentList;
    }

    /**
     * Returns null if data or information is absent, and also when the list field itself was not
     * filled, so callers must handle null as well as empty.
     */
    public List<OldCommentItem> getCommentList() {
        if(data!=null&&data.information!=null)
            return data.information.viewArticleCommentList;
        return null;
    }

    public List<OldCommentItem> getNiceCommentList() {
        if(data!=null&&data.information!=null)
            return data.information.eliteCommentList;
        return null;
    }
}
