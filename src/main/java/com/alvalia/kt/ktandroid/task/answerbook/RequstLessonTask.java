/*
 * Request task that sends a non-GET request with no parameters to ApiPaths.ANSWER_QUESTIONS. It is
 * typed to RequestLessonResult, whose transResult2Bean builds the AnswerBookInfo from the reply.
 */
package com.alvalia.kt.ktandroid.task.answerbook;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

public class RequstLessonTask extends SDHttpRequest<RequestLessonResult> {
    public RequstLessonTask(@Nullable Context context, @Nullable TaskListener<RequestLessonResult> taskListener, Class<RequestLessonResult> c) {
        super(context, taskListener, c);
    }

    @Override
    protected void addParam(List<AbNameValuePair> mParams) {
    }

    @Override
    protected String getPath() {
        return ApiPaths.ANSWER_QUESTIONS;
    }

    /**
     * Returning false makes the base class use a non-GET request.
     */
    @Override
    protected boolean isGetMethod() {
        return false;
    }

}
