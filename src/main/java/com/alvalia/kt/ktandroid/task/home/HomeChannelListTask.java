/*
 * Defines a request to ApiPaths.HOME_CHANNEL_LIST that sends no parameters and parses its reply
 * into HomeChannelListResult. Missing colors in that reply are filled only once a caller runs
 * transResult2Bean on it.
 */
package com.alvalia.kt.ktandroid.task.home;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

public class HomeChannelListTask extends SDHttpRequest<HomeChannelListResult> {

    public HomeChannelListTask(@Nullable Context context, @Nullable TaskListener<HomeChannelListResult> taskListener, Class<HomeChannelListResult> resultClass) {
        super(context, taskListener, resultClass);
    }

    @Override
    protected String getPath() {
        return ApiPaths.HOME_CHANNEL_LIST;
    }

    /**
     * Empty: the channel list request sends no parameters.
     */
    @Override
    protected void addParam(List<AbNameValuePair> params) {

    }

    /**
     * False tells the base class not to issue a GET.
     */
    @Override
    protected boolean isGetMethod() {
        return false;
    }

}
