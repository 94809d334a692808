/*
 * Loads the home screen data into HomeResult from ApiPaths.HOME, sending a fixed sourceType with
 * isGetMethod returning false.
 */
package com.alvalia.kt.ktandroid.task.home;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

/**
 * 首页task
 */
public class HomeTask extends SDHttpRequest<HomeResult> {

    public HomeTask(@Nullable Context context, @Nullable TaskListener<HomeResult> taskListener,
                    Class<HomeResult> aClass) {
        super(context, taskListener, aClass);
    }

    @Override
    protected void addParam(List<AbNameValuePair> params) {
        // sourceType is the constant "3" on every call, the same value HomePopupTask sends.
        params.add(new AbNameValuePair("sourceType", "3"));
    }


    @Override
    protected String getPath() {
        return ApiPaths.HOME;
    }

    @Override
    protected boolean isGetMethod() {
        return false;
    }
}
