/*
 * Defines the HTTP request for the radio channel list. It gives the base request class an API path
 * and the RadioChannelListResult result type, and sends no parameters of its own.
 */
package com.alvalia.kt.ktandroid.task.radiostation;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

/**
 * Describe：电台频道列表
 */
public class RadioChannelListTask extends SDHttpRequest<RadioChannelListResult> {

    public RadioChannelListTask(@Nullable Context mContext, @Nullable TaskListener<RadioChannelListResult> listener,
                                Class<RadioChannelListResult> clazz) {
        super(mContext, listener, clazz);
    }

    @Override
    protected String getPath() {
        return ApiPaths.RADIO_CHANNEL_LIST_PATH;
    }

    /**
     * Leaves the parameter list unchanged.
     */
    @Override
    protected void addParam(List<AbNameValuePair> paramList) {

    }
}
