/*
 * Requests the home person-story tab data. The response is typed by the HomePersonStoryTabResult
 * class handed to the constructor, and the request carries no parameters of its own.
 */
package com.alvalia.kt.ktandroid.task.home;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

public class HomePersonStoryTabTask extends SDHttpRequest<HomePersonStoryTabResult> {

    public HomePersonStoryTabTask(@Nullable Context context,
            @Nullable TaskListener<HomePersonStoryTabResult> taskListener, Class<HomePersonStoryTabResult> mClass) {
        super(context, taskListener, mClass);
    }

    @Override
    protected String getPath() {
        return ApiPaths.HOME_PERSON_STORY_TAB;
    }

    /**
     * Adds nothing, so this request contributes no name/value pairs.
     */
    @Override
    protected void addParam(List<AbNameValuePair> mParams) {

    }

    @Override
    protected boolean isGetMethod() {
        return false;
    }
}
