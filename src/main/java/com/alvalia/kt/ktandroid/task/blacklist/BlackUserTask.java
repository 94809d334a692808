/*
 * Sends a block or unblock command for one user to BLACK_USER and expects a plain HttpResult.
 * Unlike the other tasks here it does not override isGetMethod, so the HTTP method is whatever
 * SDHttpRequest uses by default.
 */
package com.alvalia.kt.ktandroid.task.blacklist;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

/**
 * @desc 屏蔽/取消屏蔽
 */

public class BlackUserTask extends SDHttpRequest<HttpResult> {

    /**
     * ACTION_BLACK sends "1" and ACTION_UN_BLACK sends "0" as the action pair; the constructor
     * accepts any string, so these constants are the only values this class itself offers.
     */
    public static final String ACTION_BLACK = "1";
    public static final String ACTION_UN_BLACK = "0";

    private String blackUserId;
    private String action;


    public BlackUserTask(@Nullable Context context, @Nullable TaskListener<HttpResult> listener, Class<HttpResult> clz, String blackUserId, String action) {
        super(context, listener, clz);
        this.blackUserId = blackUserId;
        this.action = action;
    }

    @Override
    protected void addParam(List<AbNameValuePair> httpParams) {
        httpParams.add(new AbNameValuePair("blackUserId", blackUserId));
        httpParams.add(new AbNameValuePair("action", action));
    }

    @Override
    protected String getPath() {
        return ApiPaths.BLACK_USER;
    }
}
