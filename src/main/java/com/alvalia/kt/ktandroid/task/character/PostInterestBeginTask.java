/*
 * Request task that sends one parameter, tagList, to ApiPaths.POST_INTEREST_BEGIN and expects a
 * plain HttpResult back. The tag list arrives as one prebuilt string; this class neither formats
 * nor checks it.
 */
package com.alvalia.kt.ktandroid.task.character;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

public class PostInterestBeginTask extends SDHttpRequest<HttpResult>{


    /**
     * Passed into AbNameValuePair as given, including null or an empty string.
     */
    private String tagList ;

    /**
     * tagList is the last argument, after the class token, and is stored unchanged.
     */
    public PostInterestBeginTask(@Nullable Context context, @Nullable TaskListener<HttpResult> listener, Class<HttpResult> tClass,String tagList) {
        super(context, listener, tClass);
        this.tagList = tagList;
    }
    @Override
    protected void addParam(List<AbNameValuePair> params) {
        params.add(new AbNameValuePair("tagList",tagList));
    }

    @Override
    protected String getPath() {
        return ApiPaths.POST_INTEREST_BEGIN;
    }

    /**
     * 这里是返回http请求方式
     *
     * @return 是否是Get请求, true->get false->post
     */
    @Override
    protected boolean isGetMethod() {
        return false;
    }

}
