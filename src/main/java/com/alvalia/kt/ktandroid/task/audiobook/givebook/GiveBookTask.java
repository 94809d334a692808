/*
 * Request that sends a single lessonId to ApiPaths.GIVE_BOOK and has its reply parsed as a
 * GiveBookResult. The three overrides give the SDHttpRequest base class its parameter list, its
 * path and its method flag. The id is fixed at construction and read only when addParam runs.
 */
package com.alvalia.kt.ktandroid.task.audiobook.givebook;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

public class GiveBookTask extends SDHttpRequest<GiveBookResult> {
    private String lessonId;

    public GiveBookTask(@Nullable Context context, @Nullable TaskListener<GiveBookResult> responseListener, Class<GiveBookResult> responseClass, String lessonId) {
        super(context, responseListener, responseClass);
        this.lessonId = lessonId;
    }

    @Override
    protected void addParam(List<AbNameValuePair> params) {
        // The id is passed through unchanged; no null or empty check is made here.
        params.add(new AbNameValuePair("lessonId", lessonId));
    }

    @Override
    protected String getPath() {
        return ApiPaths.GIVE_BOOK;
    }

    @Override
    protected boolean isGetMethod() {
        // Returning false marks this request as a non-GET call for the base class.
        return false;
    }
}
