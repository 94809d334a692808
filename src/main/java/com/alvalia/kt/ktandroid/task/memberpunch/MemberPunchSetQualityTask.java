/*
 * Sends a feedId with its topic id and a type string to the quality-setting path and reads back a
 * plain HttpResult.
 */
package com.alvalia.kt.ktandroid.task.memberpunch;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

/**
 * desc: 设置精品
 */

public class MemberPunchSetQualityTask extends SDHttpRequest<HttpResult> {


    private String punchInfoId;
    private String feedId;
    /**
     * An opaque string passed straight through; its accepted values are not checked here.
     */
    private String type;

    public MemberPunchSetQualityTask(@Nullable Context context, String punchInfoId, String feedId, String type, @Nullable TaskListener<HttpResult> listener, Class<HttpResult> clazz) {
        super(context, listener, clazz);
        this.punchInfoId = punchInfoId;
        this.feedId = feedId;
        this.type = type;
    }

    @Override
    protected boolean isGetMethod() {
        // Answers false to the base class's GET check.
        return false;
    }

    @Override
    protected void addParam(List<AbNameValuePair> list) {
        list.add(new AbNameValuePair("punchInfoId", punchInfoId));
        list.add(new AbNameValuePair("feedId", feedId));
        // Parameters go out in the order topic id, feed id, type, with nulls allowed.
        list.add(new AbNameValuePair("type", type));
    }

    @Override
    protected String getPath() {
        return ApiPaths.MEMBER_PUNCH_SET_QUALITY;
    }
}
