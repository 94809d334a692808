/*
 * Builds one request for a page of the user's purchased audiobooks. The constructor stores the
 * paging and view arguments, and the overrides supply the hooks SDHttpRequest needs: the path from
 * ApiPaths, the non-GET method, and the parameter list. Results come back typed as
 * GetAudioBookPurchasedListResult.
 */
package com.alvalia.kt.ktandroid.task.audiobook.buylist;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

/**
 * 听书网络请求类
 */

public class GetAudioBookPurchasedListTask extends SDHttpRequest<GetAudioBookPurchasedListResult> {

    private String pageNum;
    private String pageCount;
    private String viewType;

    /**
     * All three arguments are strings and are sent unchanged, so any formatting, such as the page
     * numbering base, is up to the caller.
     */
    public GetAudioBookPurchasedListTask(@Nullable Context context, @Nullable TaskListener<GetAudioBookPurchasedListResult> listener, Class<GetAudioBookPurchasedListResult> resultClass, String pageNum, String pageCount, String viewType) {
        super(context, listener, resultClass);
        this.pageNum = pageNum;
        this.pageCount = pageCount;
        this.viewType = viewType;
    }

    @Override
    protected boolean isGetMethod() {
        return false;
    }

    @Override
    protected String getPath() {
        return ApiPaths.audioBookPurchasedList;
    }

    @Override
    protected void addParam(List<AbNameValuePair> list) {
        // The parameter names must match what the server expects. The values are not checked, so a
        // null argument is passed through as is.
        list.add(new AbNameValuePair("pageNum",pageNum));
        list.add(new AbNameValuePair("pageCount",pageCount));
        list.add(new AbNameValuePair("viewType",viewType));
    }
}
