/*
 * Requests the list behind HomeChoseResult from ApiPaths.HOME_CHOSE without adding any parameters
 * of its own, and turns off the GET method through isGetMethod.
 */
package com.alvalia.kt.ktandroid.task.homechose;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

public class HomeChoseTask extends SDHttpRequest<HomeChoseResult> {

    public HomeChoseTask(@Nullable Context context, @Nullable TaskListener<HomeChoseResult> taskListener, Class<HomeChoseResult> aClass) {
        super(context, taskListener, aClass);
    }

    @Override
    protected String getPath() {
        return ApiPaths.HOME_CHOSE;
    }

    @Override
    protected boolean isGetMethod() {
        return false;
    }

    /**
     * Left empty on purpose: the request adds nothing to the list, so only whatever the base class
     * adds is sent.
     */
    @Override
    protected void addParam(List<AbNameValuePair> params) {

    }
}
