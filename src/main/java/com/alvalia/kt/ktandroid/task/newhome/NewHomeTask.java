/*
 * Defines the request for the new home page. It tells the base SDHttpRequest not to use GET, takes
 * its path from ApiPaths, adds two parameters, and has its reply parsed into NewHomeResult.
 */
package com.alvalia.kt.ktandroid.task.newhome;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;
import com.alvalia.kt.ktandroid.util.PreferenceUtil;

import java.util.List;

/**
 * @desc 新版本首页网络的任务
 */
public class NewHomeTask extends SDHttpRequest<NewHomeResult> {
    public NewHomeTask(@Nullable Context context, @Nullable TaskListener<NewHomeResult> taskListener, Class<NewHomeResult> newHomeResultClass) {
        super(context, taskListener, newHomeResultClass);
    }

    @Override
    protected boolean isGetMethod() {
        return false;
    }

    @Override
    protected String getPath() {
        return ApiPaths.NEW_HOME_PATH;
    }

    @Override
    protected void addParam(List<AbNameValuePair> list) {
        list.add(new AbNameValuePair("sourceType", "3"));
        // phoneType is "1" only when the is_full_screen preference is stored as true. If the
        // preference was never stored, the default false gives "0".
        boolean is_full_screen = PreferenceUtil.getBoolean("is_full_screen", false);
        String s = is_full_screen ? "1" : "0";
        list.add(new AbNameValuePair("phoneType", s));
    }
}
