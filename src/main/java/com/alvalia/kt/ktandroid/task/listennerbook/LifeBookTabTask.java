/*
 * Builds the classification-tab request: path ApiPaths.LIFE_BOOK_TAB, no parameters, reply typed
 * as LifeBookTabResult, and false from isGetMethod.
 */
package com.alvalia.kt.ktandroid.task.listennerbook;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

public class LifeBookTabTask extends SDHttpRequest<LifeBookTabResult> {
    public LifeBookTabTask(@Nullable Context context, @Nullable TaskListener<LifeBookTabResult> taskListener, Class<LifeBookTabResult> clazz) {
        super(context, taskListener, clazz);
    }

    @Override
    protected String getPath() {
        return ApiPaths.LIFE_BOOK_TAB;
    }

    /**
     * Adds nothing, so this class contributes no request parameters.
     */
    @Override
    protected void addParam(List<AbNameValuePair> params) {

    }

    /**
     * Answers false to the base class's isGetMethod check, as the book-list and detail tasks also
     * do.
     */
    @Override
    protected boolean isGetMethod() {
        return false;
    }
}
