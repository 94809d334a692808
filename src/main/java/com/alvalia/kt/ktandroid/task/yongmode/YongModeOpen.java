/*
 * Sends a password to ApiPaths.YOUNG_MODE_OPEN with a bare HttpResult reply. Apart from its path
 * it matches YongModeClose, including the key "password" and the inherited default method.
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

/**
 * Description: 青少年模式开
 */
public class YongModeOpen extends SDHttpRequest<HttpResult> {

    private String password;

    public YongModeOpen(@Nullable Context context, String password, @Nullable TaskListener<HttpResult> listener, Class<HttpResult> resultClass) {
        super(context, listener, resultClass);

        this.password = password;

    }

    @Override
    protected void addParam(List<AbNameValuePair> params) {
        // The password is passed as given; any check of its length or format must happen before
        // the task is built.
        params.add(new AbNameValuePair("password", password));
    }


    @Override
    protected String getPath() {
        return ApiPaths.YOUNG_MODE_OPEN;
    }
}
