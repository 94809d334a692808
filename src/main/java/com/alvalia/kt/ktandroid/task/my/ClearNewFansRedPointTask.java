/*
 * Sends a parameterless request to ApiPaths.CLEAR_NEW_FANS_RED_POINT and types the reply as
 * MessageRead, the same bare HttpResult subclass the two message-read tasks use.
 */
package com.alvalia.kt.ktandroid.task.my;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

public class ClearNewFansRedPointTask extends SDHttpRequest<MessageRead> {
    /**
     * Context and listener are nullable; clazz is forwarded as given.
     */
    public ClearNewFansRedPointTask(@Nullable Context context, @Nullable TaskListener<MessageRead> iRequestListener, Class<MessageRead> clazz) {
        super(context, iRequestListener, clazz);
    }

    @Override
    protected String getPath() {
        return ApiPaths.CLEAR_NEW_FANS_RED_POINT;
    }

    /**
     * Not flagged as GET.
     */
    @Override
    protected boolean isGetMethod() {
        return false;
    }

    @Override
    protected void addParam(List<AbNameValuePair> requestParams) {

    }
}
