/*
 * Sets up the home label request for the shared base request. The request goes to HOME_LABEL_PATH,
 * and isGetMethod returns false so GET is not used. It adds no parameters, and the response is
 * parsed into HomeLabelResult.
 */
package com.alvalia.kt.ktandroid.task.homelabel;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

public class HomeLabelTask extends SDHttpRequest<HomeLabelResult> {


    /**
     * Either the context or the listener may be null.
     */
    public HomeLabelTask(@Nullable Context context, @Nullable TaskListener<HomeLabelResult> taskListener, Class<HomeLabelResult> mClass) {
        super(context, taskListener, mClass);
    }

    @Override
    protected boolean isGetMethod() {
        return false;
    }

    @Override
    protected String getPath() {
        return ApiPaths.HOME_LABEL_PATH;
    }

    /**
     * Left empty, so this class adds no parameters to the request.
     */
    @Override
    protected void addParam(List<AbNameValuePair> parameterList) {

    }
}
