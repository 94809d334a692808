/*
 * Sends a non-GET request to the member home path and parses the reply into MemberResult. It
 * shares that result type with MemberListenTask but adds no parameters of its own.
 */
package com.alvalia.kt.ktandroid.task.member;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

public class MemberTask extends SDHttpRequest<MemberResult> {

    private String pageType;

    public MemberTask(@Nullable Context context, @Nullable TaskListener<MemberResult> listener, Class<MemberResult> clazz) {
        super(context, listener, clazz);
    }

    @Override
    protected String getPath() {
        return ApiPaths.MEMBER_HOME;
    }

    @Override
    protected boolean isGetMethod() {
        return false;
    }

    @Override
    protected void addParam(List<AbNameValuePair> localParams) {

    }
}
