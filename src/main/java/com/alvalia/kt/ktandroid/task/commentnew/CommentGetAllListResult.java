/*
 * Wraps the comment list response, where data.information holds the total count, the paging cursor
 * and the comments. Each getter returns a default when data or information is null: 0 for the
 * count and "" for lastValue.
 */
package com.alvalia.kt.ktandroid.task.commentnew;

import com.alvalia.kt.corelibrary.net.HttpResult;

import java.util.List;

public class CommentGetAllListResult extends HttpResult {

    public DataBean data;

    public int getCommentCnt(){
        return data ==null || data.information ==null ? 0: data.information.commentCount;
    }
    public List<CommentItemBean> getCommentList(){
        // Here the default is null, not an empty list, so callers must null-check the result
        // before iterating it.
        return data ==null || data.information ==null ? null:data.information.comments;
    }
    public String getLastValue(){
        return data ==null || data.information ==null ? "":data.information.lastValue;
    }
    public static class DataBean {
        public InformationBean information;
    }

    public static class InformationBean {
        public int commentCount;
        public String lastValue;
        public List<CommentItemBean> comments;
    }
}
