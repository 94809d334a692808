/*
 * Sends a userId to ApiPaths.SET_RECALL_TIME as a GET request and expects only a base HttpResult
 * back.
 */
package com.alvalia.kt.ktandroid.task.login;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

public class SetRecallTimeTask extends SDHttpRequest<HttpResult> {
   private String userId;

    public SetRecallTimeTask(@Nullable Context context, @Nullable TaskListener<HttpResult> listener, Class<HttpResult> clazz, String userId) {
        super(context, listener, clazz);
        this.userId=userId;
    }

    /**
     * Returns true, unlike the other tasks here that return false, so userId travels as the single
     * parameter of a GET request.
     */
    @Override
    protected boolean isGetMethod() {
        return true;
    }

    @Override
    protected void addParam(List<AbNameValuePair> list) {
        list.add(new AbNameValuePair("userId", userId));

    }

    @Override
    protected String getPath() {
        return ApiPaths.SET_RECALL_TIME;
    }
}
