/*
 * Requests the popup check from ApiPaths.BIND_POPUPS with no parameters, leaving the HTTP method
 * to the SDHttpRequest default since isGetMethod is not overridden.
 */
package com.alvalia.kt.ktandroid.task.common;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

public class BindPopupsTask extends SDHttpRequest<BindPopupsResult> {
    public BindPopupsTask(@Nullable Context context, @Nullable TaskListener<BindPopupsResult> listener, Class<BindPopupsResult> clazz) {
        super(context, listener, clazz);
    }


    @Override
    protected String getPath() {
        return ApiPaths.BIND_POPUPS;
    }

    @Override
    protected void addParam(List<AbNameValuePair> pairs) {

    }
}
