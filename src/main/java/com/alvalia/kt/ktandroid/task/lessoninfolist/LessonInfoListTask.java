/*
 * Looks up lesson details for the given ids at ApiPaths.LESSON_INFO_LIST and parses them into
 * LessonInfoListResult, with isGetMethod returning false.
 */
package com.alvalia.kt.ktandroid.task.lessoninfolist;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

public class LessonInfoListTask extends SDHttpRequest<LessonInfoListResult> {
    /**
     * The ids arrive as one string and are sent as-is, so any joining of several ids is done by
     * the caller.
     */
    private String lessonIds;

    public LessonInfoListTask(@Nullable Context context, @Nullable TaskListener<LessonInfoListResult> taskListener, Class<LessonInfoListResult> aClass,String lessonIds) {
        super(context, taskListener, aClass);
        this.lessonIds=lessonIds;
    }

    @Override
    protected void addParam(List<AbNameValuePair> params) {
        // The field is added without checks, so a null or empty lessonIds is passed straight
        // through.
        params.add(new AbNameValuePair("lessonIds", lessonIds));
    }

    @Override
    protected boolean isGetMethod() {
        return false;
    }

    @Override
    protected String getPath() {
        return ApiPaths.LESSON_INFO_LIST;
    }
}
