/*
 * Fetches lesson information for a set of lessons. It posts the caller-built lessonIds string to
 * the LESSON_INFO_LIST path, and the reply is parsed into LessonInfoListResult.
 */
package com.alvalia.kt.ktandroid.task.download.lessoninfolist;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

/**
 * desc: 获取课节信息
 */

public class LessonInfoListTask extends SDHttpRequest<LessonInfoListResult> {

    private String lessonIds;

    public LessonInfoListTask(@Nullable Context context, @Nullable TaskListener<LessonInfoListResult> listener, Class<LessonInfoListResult> clazz, String lessonIds) {
        super(context, listener, clazz);
        this.lessonIds = lessonIds;
    }

    @Override
    protected boolean isGetMethod() {
        // Returning false makes SDHttpRequest send this as a non-GET request.
        return false;
    }

    @Override
    protected void addParam(List<AbNameValuePair> list) {
        // The id string is sent unchanged, so its separator and format are whatever the caller
        // built.
        list.add(new AbNameValuePair("lessonIds", lessonIds));
    }

    @Override
    protected String getPath() {
        return ApiPaths.LESSON_INFO_LIST;
    }
}
