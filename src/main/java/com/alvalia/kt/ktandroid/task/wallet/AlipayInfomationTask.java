/*
 * Sends caller-built form fields to the Alipay information path as a non-GET request, with each
 * map entry becoming one parameter; the reply is typed as AlipayInfomationResult.
 */
package com.alvalia.kt.ktandroid.task.wallet;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;
import java.util.Map;

public class AlipayInfomationTask extends SDHttpRequest<AlipayInfomationResult> {
    private Map<String, String> rmap;

    /**
     * @param context         Activity或Fragment的上下文。
     * @param listener        任务请求的回调。
     * @param cls             类对象。
     */
    public AlipayInfomationTask(@Nullable Context context, @Nullable TaskListener<AlipayInfomationResult> listener, Class<AlipayInfomationResult> cls, Map<String, String> rmap) {
        super(context, listener, cls);
        this.rmap=rmap;
    }

    @Override
    protected void addParam(List<AbNameValuePair> postParams) {
        // Copies every key of rmap with its value, in the map's iteration order; rmap must not be
        // null or this loop throws NullPointerException, while an empty map adds nothing.
        for (String key : rmap.keySet()) {
            postParams.add(new AbNameValuePair(key, rmap.get(key)));
        }
    }

    @Override
    protected boolean isGetMethod() {
        return false;
    }

    @Override
    protected String getPath() {
        return ApiPaths.ALIPAY_INFORMATION;
    }
}
