/*
 * Builds a request to the trace-page path that sends three form parameters: a numeric type, a
 * product id and a fixed client value. The base SDHttpRequest calls the overridden hooks for path,
 * method and parameters, and this class only supplies their values.
 */
package com.alvalia.kt.ktandroid.task.trace;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

public class TracePageTask extends SDHttpRequest {

    private int type;
    private String productId;
    /**
     * Fixed value sent as the client parameter; no constructor or setter changes it.
     */
    private String client = "3";

    public TracePageTask(@Nullable Context context, @Nullable TaskListener listener, Class clazz, int type, String productId) {
        super(context, listener, clazz);
        this.type = type;
        this.productId = productId;
    }

    @Override
    protected String getPath() {
        return ApiPaths.TRACE_PAGE;
    }

    @Override
    protected boolean isGetMethod() {
        return false;
    }

    @Override
    protected void addParam(List params) {
        params.add(new AbNameValuePair("type", "" + this.type));
        params.add(new AbNameValuePair("productId", this.productId));
        params.add(new AbNameValuePair("client", this.client));
    }
}
