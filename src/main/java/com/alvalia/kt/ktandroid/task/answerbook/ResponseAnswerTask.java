/*
 * Submits answers to ApiPaths.ANSWER_COMMIT as a non-GET request typed to
 * RequestLessonCommitResult. The list given to the constructor is stored and added as the
 * "answers" parameter when addParam runs, together with a fixed "source" of "2".
 */
package com.alvalia.kt.ktandroid.task.answerbook;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

public class ResponseAnswerTask extends SDHttpRequest<RequestLessonCommitResult> {


    /**
     * Holds the caller's list reference, so changes made to that list before addParam runs are
     * sent.
     */
    private List Data;

    public ResponseAnswerTask(@Nullable Context context, @Nullable TaskListener<RequestLessonCommitResult> taskListener, Class<RequestLessonCommitResult> c, List data) {
        super(context, taskListener, c);
        Data = data;
    }

    @Override
    protected void addParam(List<AbNameValuePair> mParams) {
        mParams.add(new AbNameValuePair("answers", Data));
        mParams.add(new AbNameValuePair("source", "2"));
    }

    @Override
    protected String getPath() {
        return ApiPaths.ANSWER_COMMIT;
    }

    @Override
    protected boolean isGetMethod() {
        return false;
    }

}
