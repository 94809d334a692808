/*
 * Sends one lesson id to ApiPaths.LESSON_PUNCH and parses the reply as LessonPunchResult. It
 * overrides only addParam and getPath, so the request method is whatever SDHttpRequest uses by
 * default.
 */
package com.alvalia.kt.ktandroid.task.lessondetail;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

public class LessonPunchTask extends com.alvalia.kt.corelibrary.net.SDHttpRequest<LessonPunchResult> {

    private String lessonId;

    public LessonPunchTask(@Nullable Context context, @Nullable TaskListener<LessonPunchResult> listener, Class<LessonPunchResult> toClass, String lessonId) {
        super(context, listener, toClass);
        this.lessonId = lessonId;
    }

    @Override
    protected void addParam(List<AbNameValuePair> list) {
        // This is the only parameter, and a null lessonId goes into the pair as it is.
        list.add(new AbNameValuePair("lessonId", lessonId));
    }

    @Override
    protected String getPath() {
        return ApiPaths.LESSON_PUNCH;
    }
}
