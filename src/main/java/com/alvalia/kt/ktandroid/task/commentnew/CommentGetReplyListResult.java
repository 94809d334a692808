/*
 * Wraps the reply list response, where data.information holds totalCount, the paging cursor and
 * the replies. The getters return 0, null and "" when data or information is null. The list
 * default is null rather than empty, so callers must check it.
 */
package com.alvalia.kt.ktandroid.task.commentnew;

import com.alvalia.kt.corelibrary.net.HttpResult;

import java.util.List;

public class CommentGetReplyListResult extends HttpResult {

    public RetBean data;

    public int getReplyCnt(){
        return data ==null || data.information ==null ? 0:data.information.totalCount;
    }
    public List<CommentReplyBean> getReplyList(){
        return data ==null || data.information ==null ? null:data.information.list;
    }
    public String getLastValue(){
        return data ==null || data.information ==null ? "":data.information.lastValue;
    }
    public static class RetBean {
        public ResultBean information;
    }

    public static class ResultBean {
        public int totalCount;
        public String lastValue;
        public List<CommentReplyBean> list;
    }
}
