/*
 * Posts a request with no parameters of its own to the day-sign list endpoint and parses the reply
 * into NewDaySignResult. The base request class drives it through getPath, isGetMethod and
 * addParam.
 */
package com.alvalia.kt.ktandroid.task.newdaysign;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

public class DaySignListTask extends SDHttpRequest<NewDaySignResult> {
    public DaySignListTask(@Nullable Context context, @Nullable TaskListener<NewDaySignResult> taskListener, Class<NewDaySignResult> clazz) {
        super(context, taskListener, clazz);
    }

    @Override
    protected String getPath() {
        return ApiPaths.DAY_SIGN_LIST_PATH;
    }

    /**
     * Adds nothing, so the request carries no parameters of its own.
     */
    @Override
    protected void addParam(List<AbNameValuePair> list) {

    }

    @Override
    protected boolean isGetMethod() {
        return false;
    }
}
