/*
 * Fetches the home page popup into HomePopupResult from ApiPaths.HOME_POPUP, posting four fixed
 * parameters so that every call sends the same query.
 */
package com.alvalia.kt.ktandroid.task.homepopup;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

public class HomePopupTask extends SDHttpRequest<HomePopupResult> {

    public HomePopupTask(@Nullable Context context, @Nullable TaskListener<HomePopupResult> taskListener, Class<HomePopupResult> aClass) {
        super(context, taskListener, aClass);
    }

    @Override
    protected void addParam(List<AbNameValuePair> params) {
        // pageId, bannerType, type and sourceType are constant strings. Changing any of them
        // changes what is asked for on every call, and no caller can override them.
        params.add(new AbNameValuePair("pageId", "1"));
        params.add(new AbNameValuePair("bannerType", "5"));
        params.add(new AbNameValuePair("type", "2"));
        // This is the same sourceType "3" that HomeTask sends.
        params.add(new AbNameValuePair("sourceType", "3"));
    }

    @Override
    protected boolean isGetMethod() {
        return false;
    }

    @Override
    protected String getPath() {
        return ApiPaths.HOME_POPUP;
    }
}
