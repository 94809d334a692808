/*
 * Request task that sends one parameter, personList, to ApiPaths.POST_INTEREST_FOLLOW and expects
 * a plain HttpResult back. The list arrives as one prebuilt string that this class neither formats
 * nor checks.
 */
package com.alvalia.kt.ktandroid.task.character;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

public class PostInterestFollowTask extends SDHttpRequest<HttpResult> {

    /**
     * Passed into AbNameValuePair as given, including null or an empty string.
     */
    private String personList;

    public PostInterestFollowTask(@Nullable Context context, @Nullable TaskListener<HttpResult> listener, Class<HttpResult> tClass, String personList) {
        super(context, listener, tClass);
        this.personList = personList;
    }

    @Override
    protected String getPath() {
        return ApiPaths.POST_INTEREST_FOLLOW;
    }

    @Override
    protected boolean isGetMethod() {
        return false;
    }

    @Override
    protected void addParam(List<AbNameValuePair> params) {
        params.add(new AbNameValuePair("personList",personList));
    }
}
