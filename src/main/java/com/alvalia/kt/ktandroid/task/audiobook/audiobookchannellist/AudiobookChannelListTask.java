/*
 * Requests the channel list from CHANNEL_LIST with raw generic types, a non-GET method and no
 * request parameters.
 */
package com.alvalia.kt.ktandroid.task.audiobook.audiobookchannellist;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

public class AudiobookChannelListTask extends SDHttpRequest {
    public AudiobookChannelListTask(@Nullable Context context, @Nullable TaskListener listener, Class tClass) {
        super(context, listener, tClass);
    }

    @Override
    protected String getPath() {
        return ApiPaths.CHANNEL_LIST;
    }

    @Override
    protected boolean isGetMethod() {
        return false;
    }

    /**
     * Left empty, so this request adds no parameters of its own to the list it is given.
     */
    @Override
    protected void addParam(List list) {

    }
}
