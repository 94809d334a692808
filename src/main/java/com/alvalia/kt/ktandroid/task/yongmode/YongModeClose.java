/*
 * Sends a password to ApiPaths.YOUNG_MODE_CLOSE and returns a bare HttpResult. It keeps the base
 * request's default method, because isGetMethod is not overridden.
 */
package com.alvalia.kt.ktandroid.task.yongmode;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

public class YongModeClose extends SDHttpRequest<HttpResult> {

    private String password;

    /**
     * The password comes right after the context; the listener and result class follow.
     */
    public YongModeClose(@Nullable Context context, String password, @Nullable TaskListener<HttpResult> listener, Class<HttpResult> resultClass) {
        super(context, listener, resultClass);

        this.password = password;

    }

    @Override
    protected void addParam(List<AbNameValuePair> params) {
        params.add(new AbNameValuePair("password", password));
    }


    @Override
    protected String getPath() {
        return ApiPaths.YOUNG_MODE_CLOSE;
    }
}
