/*
 * Builds the request for one page of the ten-day list. The constructor stores the page number and
 * page size as strings, and addParam sends them as pageNum and pageCount. getPath supplies
 * ApiPaths.TENDAY_LIST, isGetMethod rules out GET, and the reply is typed by the TendayListResult
 * class passed in.
 */
package com.alvalia.kt.ktandroid.task.tendaylist;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

public class GetTendayListTask extends SDHttpRequest<TendayListResult> {
    private String pageNum;
    private String pageCount;

    /**
     * Both page values are kept as strings, so callers must format the numbers before passing
     * them.
     */
    public GetTendayListTask(@Nullable Context context, @Nullable TaskListener<TendayListResult> listener, Class<TendayListResult> resultClass, String pageNum
            , String pageCount) {
        super(context, listener, resultClass);
        this.pageNum = pageNum;
        this.pageCount = pageCount;
    }

    @Override
    protected void addParam(List<AbNameValuePair> mAbNameValuePairList) {
        mAbNameValuePairList.add(new AbNameValuePair("pageNum", pageNum));
        mAbNameValuePairList.add(new AbNameValuePair("pageCount", pageCount));
    }

    @Override
    protected String getPath() {
        return ApiPaths.TENDAY_LIST;
    }

    @Override
    protected boolean isGetMethod() {
        return false;
    }
}
