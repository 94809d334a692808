/*
 * Fetches the Shidian id channel list with a non-GET request to ApiPaths.SHIDIAN_ID_CHANNEL_LIST
 * that adds no parameters. The reply is parsed into ShidianIdChannelListResult and handed to the
 * listener.
 */
package com.alvalia.kt.ktandroid.task.shidianidlist;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

/**
 * 获取食电id频道列表
 */

public class GetShidianIdChannelListTask extends SDHttpRequest<ShidianIdChannelListResult>{
    public GetShidianIdChannelListTask(@Nullable Context context, @Nullable TaskListener<ShidianIdChannelListResult> taskListener, Class<ShidianIdChannelListResult> cls) {
        super(context, taskListener, cls);
    }

    /**
     * False selects the base request's non-GET path, as in the sendsms tasks.
     */
    @Override
    protected boolean isGetMethod() {
        return false;
    }

    @Override
    protected String getPath() {
        return ApiPaths.SHIDIAN_ID_CHANNEL_LIST;
    }

    /**
     * Adds no pairs, so nothing the caller passes shapes the request body.
     */
    @Override
    protected void addParam(List<AbNameValuePair> list) {

    }
}
