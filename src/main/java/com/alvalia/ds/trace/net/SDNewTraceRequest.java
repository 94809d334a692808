/*
 * Abstract base for the new trace-report requests; it adds nothing to SDHttpRequest, so headers,
 * host, signing, activity binding and listener handling all come from there.
 */
package com.alvalia.ds.trace.net;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;

/**
 * 新埋点上报请求的基类
 */
public abstract class SDNewTraceRequest<T extends HttpResult> extends SDHttpRequest<T> {

    public SDNewTraceRequest(@Nullable Context context, @Nullable TaskListener<T> listener, Class<T> clazz) {
        super(context, listener, clazz);
    }
}
