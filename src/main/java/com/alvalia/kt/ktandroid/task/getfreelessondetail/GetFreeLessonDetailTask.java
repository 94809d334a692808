/*
 * Describes the request for a free lesson's detail. It targets the free-lesson-detail path, parses
 * the reply as GetFreeLessonDetailResult, and is not marked as a GET.
 */
package com.alvalia.kt.ktandroid.task.getfreelessondetail;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

public class GetFreeLessonDetailTask extends SDHttpRequest<GetFreeLessonDetailResult> {
    public GetFreeLessonDetailTask(@Nullable Context context, @Nullable TaskListener<GetFreeLessonDetailResult> taskListener, Class<GetFreeLessonDetailResult> trClass) {
        super(context, taskListener, trClass);
    }

    @Override
    protected String getPath() {
        return ApiPaths.GET_FREE_LESSON_DETAIL;
    }

    /**
     * Leaves paramList untouched, so this class contributes no request parameters.
     */
    @Override
    protected void addParam(List<AbNameValuePair> paramList) {

    }

    @Override
    protected boolean isGetMethod() {
        return false;
    }
}
