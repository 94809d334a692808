/*
 * Posts a request with no parameters to the new day-sign endpoint, parsing the reply into the same
 * NewDaySignResult type that DaySignListTask uses.
 */
package com.alvalia.kt.ktandroid.task.newdaysign;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

public class NewDaySignTask extends SDHttpRequest<NewDaySignResult> {
    public NewDaySignTask(@Nullable Context context, @Nullable TaskListener<NewDaySignResult> taskListener, Class<NewDaySignResult> clazz) {
        super(context, taskListener, clazz);
    }

    @Override
    protected String getPath() {
        return ApiPaths.NEW_DAY_SIGN_PATH;
    }

    /**
     * Left empty: this request sends no parameters of its own.
     */
    @Override
    protected void addParam(List<AbNameValuePair> list) {

    }

    @Override
    protected boolean isGetMethod() {
        return false;
    }
}
