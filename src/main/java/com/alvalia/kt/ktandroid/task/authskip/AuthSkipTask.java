/*
 * Sends a skip type and a skip target to ApiPaths.AUTH_SKIP. The reply is parsed as an
 * AuthSkipResult, whose AuthSkipInfo echoes the same two fields. Both values are stored at
 * construction and added as parameters when the base class calls addParam.
 */
package com.alvalia.kt.ktandroid.task.authskip;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

public class AuthSkipTask extends SDHttpRequest<AuthSkipResult> {
    /**
     * Held as a String here, although AuthSkipInfo reads skipType back as an int; the caller must
     * pass the number as text.
     */
    private String skipType;
    private String skipTarget;
    public AuthSkipTask(@Nullable Context context, @Nullable TaskListener<AuthSkipResult> responseListener, Class<AuthSkipResult> responseClass,String skipType,String skipTarget) {
        super(context, responseListener, responseClass);
        this.skipType = skipType;
        this.skipTarget = skipTarget;
    }

    @Override
    protected void addParam(List<AbNameValuePair> params) {
        // Both values are sent exactly as given, with no null check; skipType goes first and
        // skipTarget second.
        params.add(new AbNameValuePair("skipType",skipType));
        params.add(new AbNameValuePair("skipTarget",skipTarget));

    }

    @Override
    protected String getPath() {
        return ApiPaths.AUTH_SKIP;
    }

    @Override
    protected boolean isGetMethod() {
        return false;
    }
}
