/*
 * Requests the per-module host configuration. It sends no parameters and parses the reply as a
 * HostResult, which HostResult.transResult2Model turns into a HostModel.
 */
package com.alvalia.kt.ktandroid.task.basehost;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;

import java.util.List;

/**
 * 获取各个服务配置
 */
public class HostTask extends SDHttpRequest<HostResult> {
    public HostTask(@Nullable Context context, @Nullable TaskListener<HostResult> responseListener, Class<HostResult> responseClass) {
        super(context, responseListener, responseClass);
    }

    /**
     * Adds no parameters.
     */
    @Override
    protected void addParam(List<AbNameValuePair> params) {

    }


    /**
     * Returns a full address rather than an ApiPaths constant. isGetMethod is not overridden here,
     * so the base class's default applies.
     */
    @Override
    protected String getPath() {
        return "https://hosts.example/apis";
    }
}
