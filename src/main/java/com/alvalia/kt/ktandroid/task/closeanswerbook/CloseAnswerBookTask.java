/*
 * Sends a non-GET request with no parameters to ApiPaths.CLOSE_ANSWER_BOOK. The reply is typed as
 * plain HttpResult, so callers can read only the fields that HttpResult itself carries.
 */
package com.alvalia.kt.ktandroid.task.closeanswerbook;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

public class CloseAnswerBookTask extends SDHttpRequest<HttpResult> {

    public CloseAnswerBookTask(@Nullable Context context, @Nullable TaskListener<HttpResult> taskListener, Class<HttpResult> c) {
        super(context, taskListener, c);
    }

    /**
     * Adds no parameters; the path alone selects the action.
     */
    @Override
    protected void addParam(List<AbNameValuePair> mParams) {

    }

    @Override
    protected String getPath() {
        return ApiPaths.CLOSE_ANSWER_BOOK;
    }

    @Override
    protected boolean isGetMethod() {
        return false;
    }
}
