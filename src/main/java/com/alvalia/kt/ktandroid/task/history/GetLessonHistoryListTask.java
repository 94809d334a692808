/*
 * Requests one page of lesson history from ApiPaths.LESSON_HISTORY_LIST. The two paging values
 * given at construction are the request's only parameters, and the reply is parsed into
 * GetLessonHistoryListResult.
 */
package com.alvalia.kt.ktandroid.task.history;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

public class GetLessonHistoryListTask extends SDHttpRequest<GetLessonHistoryListResult> {

    /**
     * Both paging values are kept as strings, so the caller formats them and they are sent exactly
     * as given.
     */
    private String pageNum;
    private String pageCount;

    public GetLessonHistoryListTask(@Nullable Context context, @Nullable TaskListener<GetLessonHistoryListResult> taskListener, Class<GetLessonHistoryListResult> resultClass, String pageNum, String pageCount) {
        super(context, taskListener, resultClass);
        this.pageNum = pageNum;
        this.pageCount = pageCount;
    }


    @Override
    protected void addParam(List<AbNameValuePair> params) {
        // Both values are added without any null or empty check, and pageNum always comes before
        // pageCount.
        params.add(new AbNameValuePair("pageNum", pageNum));
        params.add(new AbNameValuePair("pageCount", pageCount));
    }

    @Override
    protected boolean isGetMethod() {
        return false;
    }

    @Override
    protected String getPath() {
        return ApiPaths.LESSON_HISTORY_LIST;
    }
}
