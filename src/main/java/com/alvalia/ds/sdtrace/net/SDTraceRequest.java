/*
 * Abstract request base that adds nothing of its own. It passes the nullable context, the nullable
 * listener and the result class straight to SDHttpRequest, and T must extend HttpResult.
 */
package com.alvalia.ds.sdtrace.net;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;

/**
 * 旧埋点上报请求的基类
 */
public abstract class SDTraceRequest<T extends HttpResult> extends SDHttpRequest<T> {

    public SDTraceRequest(@Nullable Context context, @Nullable TaskListener<T> listener, Class<T> clazz) {
        super(context, listener, clazz);
    }
}
