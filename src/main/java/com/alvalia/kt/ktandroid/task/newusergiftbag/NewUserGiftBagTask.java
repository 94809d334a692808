/*
 * Defines the new-user gift bag request. It tells the base SDHttpRequest not to use GET, takes its
 * path from ApiPaths, and has its reply parsed into NewUserGiftBagResult.
 */
package com.alvalia.kt.ktandroid.task.newusergiftbag;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

/**
 * 新用户礼包
 */
public class NewUserGiftBagTask extends SDHttpRequest<NewUserGiftBagResult> {
    public NewUserGiftBagTask(@Nullable Context context, @Nullable TaskListener<NewUserGiftBagResult> taskListener, Class<NewUserGiftBagResult> newUserGiftBagResultClass) {
        super(context, taskListener, newUserGiftBagResultClass);
    }

    @Override
    protected boolean isGetMethod() {
        return false;
    }

    @Override
    protected String getPath() {
        return ApiPaths.NEW_USER_GIFT_BAG_PATH;
    }

    /**
     * Adds no parameters of its own, so the request carries only what the base class supplies.
     */
    @Override
    protected void addParam(List<AbNameValuePair> list) {

    }
}
