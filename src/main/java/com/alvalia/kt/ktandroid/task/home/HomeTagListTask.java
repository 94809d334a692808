/*
 * Fetches the home tag list, which is parsed into HomeTagListResult. The request sends no
 * parameters and is not marked as a GET.
 */
package com.alvalia.kt.ktandroid.task.home;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

public class HomeTagListTask extends SDHttpRequest<HomeTagListResult> {

    public HomeTagListTask(@Nullable Context context,
            @Nullable TaskListener<HomeTagListResult> taskListener,
            Class<HomeTagListResult> mClass) {
        super(context, taskListener, mClass);
    }

    @Override
    protected String getPath() {
        return ApiPaths.HOME_TAG_LIST;
    }

    /**
     * Left empty because the tag list endpoint takes no name/value pairs from this class.
     */
    @Override
    protected void addParam(List<AbNameValuePair> mParams) {

    }

    @Override
    protected boolean isGetMethod() {
        return false;
    }
}
