/*
 * Requests the detail of one audiobook lesson by lessonId, sent as a non-GET request to
 * ApiPaths.audioBookDetail. It is typed to AudiobookDetailResult, whose getSafetyDate then
 * produces a SafeAudioBookDetail with defaults filled in.
 */
package com.alvalia.kt.ktandroid.task.audiobook.console;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

/**
 * 听书网络请求类
 */

public class GetAudiobookDetailTask extends SDHttpRequest<AudiobookDetailResult> {

    private String lessonId;


    public GetAudiobookDetailTask(@Nullable Context context, @Nullable TaskListener<AudiobookDetailResult> listener, Class<AudiobookDetailResult> resultClass, String lessonId) {
        super(context, listener, resultClass);
        this.lessonId = lessonId;
    }

    @Override
    protected boolean isGetMethod() {
        return false;
    }

    @Override
    protected String getPath() {
        return ApiPaths.audioBookDetail;
    }

    @Override
    protected void addParam(List<AbNameValuePair> list) {
        // lessonId is the only parameter and is sent as given, even when it is null.
        list.add(new AbNameValuePair("lessonId",lessonId));
    }
}
