/*
 * Same shape as GetPrivacyTask but aimed at the home-privacy path. It sends no parameters,
 * isGetMethod returns false, and the reply is parsed into HomePrivacyResult for transResult2Bean
 * to convert.
 */
package com.alvalia.kt.ktandroid.task.privacy;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

public class HomePrivacyTask extends SDHttpRequest<HomePrivacyResult> {

    public HomePrivacyTask(@Nullable Context context, @Nullable TaskListener<HomePrivacyResult> taskListener, Class<HomePrivacyResult> cls) {
        super(context, taskListener, cls);
    }

    @Override
    protected String getPath() {
        return ApiPaths.HOME_PRIVACY;
    }

    /**
     * Adds nothing, so the endpoint is called with an empty parameter list.
     */
    @Override
    protected void addParam(List<AbNameValuePair> params) {

    }

    @Override
    protected boolean isGetMethod() {
        return false;
    }
}
