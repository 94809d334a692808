/*
 * Request task for ApiPaths.ANSWER_RESULT with an empty parameter list. The context, listener and
 * result class clazz go straight to SDHttpRequest, which runs the request.
 */
package com.alvalia.kt.ktandroid.task.answerbook;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

/**
 * Note：答题结果数据获取任务
 */

public class AnswerResultGetTask extends SDHttpRequest {
    public AnswerResultGetTask(@Nullable Context context, @Nullable TaskListener taskListener, Class clazz) {
        super(context, taskListener, clazz);
    }

    @Override
    protected String getPath() {
        return ApiPaths.ANSWER_RESULT;
    }

    /**
     * Adds no parameters of its own.
     */
    @Override
    protected void addParam(List params) {

    }
}
