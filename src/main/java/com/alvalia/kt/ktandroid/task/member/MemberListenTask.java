/*
 * Sends a non-GET request to the member listen path and parses the reply into MemberResult. It
 * differs from MemberTask only in its path and in adding a fixed pageType parameter.
 */
package com.alvalia.kt.ktandroid.task.member;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

public class MemberListenTask extends SDHttpRequest<MemberResult> {

    private String pageType;

    public MemberListenTask(@Nullable Context context, @Nullable TaskListener<MemberResult> listener, Class<MemberResult> clazz) {
        super(context, listener, clazz);
    }

    @Override
    protected String getPath() {
        return ApiPaths.MEMBER_LISTEN;
    }

    @Override
    protected boolean isGetMethod() {
        return false;
    }

    @Override
    protected void addParam(List<AbNameValuePair> localParams) {
        // Every request from this task sends pageType with the literal value 8, added to the
        // parameter list the base class passes in.
        localParams.add(new AbNameValuePair("pageType", "8"));

    }
}
