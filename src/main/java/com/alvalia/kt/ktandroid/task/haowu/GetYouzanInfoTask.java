/*
 * Defines a request to ApiPaths.YOUZAN_INFO that sends no parameters and parses its reply into
 * YouzanInfoResult. The base SDHttpRequest runs the call and reads the parameters, method and path
 * from the three overrides here.
 */
package com.alvalia.kt.ktandroid.task.haowu;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

public class GetYouzanInfoTask extends SDHttpRequest<YouzanInfoResult> {


    public GetYouzanInfoTask(@Nullable Context context, @Nullable TaskListener<YouzanInfoResult> taskListener, Class<YouzanInfoResult> resultClass) {
        super(context, taskListener, resultClass);
    }

    /**
     * Adds nothing, so the request carries no parameters of its own.
     */
    @Override
    protected void addParam(List<AbNameValuePair> params) {

    }

    /**
     * Returning false tells the base class that this is not a GET request.
     */
    @Override
    protected boolean isGetMethod() {
        return false;
    }

    @Override
    protected String getPath() {
        return ApiPaths.YOUZAN_INFO;
    }
}
