/*
 * Requests one page of young home data from ApiPaths.YOUNG_HOME and parses it into
 * YoungHomeResult. The page number and page size are stored as strings and sent unchanged, with
 * isGetMethod returning false.
 */
package com.alvalia.kt.ktandroid.task.younghome;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

/**
 * Describe : 首页数据接口
 */
public class YoungHomeTask extends SDHttpRequest<YoungHomeResult> {
    //网络请求参数
    private String pageNum,pageCount;


    /**
     * The page values are strings, so the caller formats them; nothing here checks that they are
     * numeric or positive.
     */
    public YoungHomeTask(@Nullable Context context, @Nullable TaskListener<YoungHomeResult> listener,
                         Class<YoungHomeResult> resultClass,String pageNum,String pageCount) {
        super(context, listener, resultClass);
        this.pageNum = pageNum;
        this.pageCount = pageCount;
    }

    @Override
    protected void addParam(List<AbNameValuePair> params) {
        // pageNum is added before pageCount, both under keys equal to their field names.
        params.add(new AbNameValuePair("pageNum", pageNum));
        params.add(new AbNameValuePair("pageCount", pageCount));
    }

    @Override
    protected String getPath() {
        return ApiPaths.YOUNG_HOME;
    }

    @Override
    protected boolean isGetMethod() {
        return false;
    }

}
