/*
 * Posts a caller-supplied token as the only parameter to ApiPaths.SY_LOGIN and parses the reply as
 * SyLoginResult.
 */
package com.alvalia.kt.ktandroid.task.login;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

public class SyLoginTask extends SDHttpRequest<SyLoginResult> {
    private String token;

    public SyLoginTask(@Nullable Context context, @Nullable TaskListener<SyLoginResult> listener, Class<SyLoginResult> clazz, String token) {
        super(context, listener, clazz);
        this.token=token;
    }


    @Override
    protected void addParam(List<AbNameValuePair> list) {
        // The token is sent exactly as it was given to the constructor. A null token still adds a
        // name-value pair to the list.
        list.add(new AbNameValuePair("token", token));
    }

    @Override
    protected boolean isGetMethod() {
        return false;
    }

    @Override
    protected String getPath() {
        return ApiPaths.SY_LOGIN;
    }

}
