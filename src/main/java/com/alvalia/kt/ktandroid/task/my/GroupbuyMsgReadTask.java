/*
 * Calls ApiPaths.GROUPBUY_MSG_READ with no parameters as a non-GET SDHttpRequest and reads the
 * reply into MessageRead, which adds no fields to HttpResult.
 */
package com.alvalia.kt.ktandroid.task.my;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

/**
 * 标记消息已读
 */

public class GroupbuyMsgReadTask extends SDHttpRequest<MessageRead> {
    /**
     * Nullable context and listener, plus the result class, go straight to the base constructor.
     */
    public GroupbuyMsgReadTask(@Nullable Context context, @Nullable TaskListener<MessageRead> iRequestListener, Class<MessageRead> clazz) {
        super(context, iRequestListener, clazz);
    }

    @Override
    protected String getPath() {
        return ApiPaths.GROUPBUY_MSG_READ;
    }

    @Override
    protected boolean isGetMethod() {
        return false;
    }

    /**
     * Nothing is appended here.
     */
    @Override
    protected void addParam(List<AbNameValuePair> requestParams) {

    }
}
