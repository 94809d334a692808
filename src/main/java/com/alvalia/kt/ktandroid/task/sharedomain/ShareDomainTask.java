/*
 * Requests ApiPaths.SHARE_DOMAIN with no parameters of its own, parsing the reply as
 * ShareDomainResult. Unlike the sendsms tasks, it keeps the base request's default method.
 */
package com.alvalia.kt.ktandroid.task.sharedomain;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

public class ShareDomainTask extends SDHttpRequest<ShareDomainResult>{

    public ShareDomainTask(@Nullable Context context, @Nullable TaskListener<ShareDomainResult> taskListener, Class<ShareDomainResult> cls) {
        super(context, taskListener, cls);
    }

    @Override
    protected String getPath() {
        return ApiPaths.SHARE_DOMAIN;
    }

    /**
     * Takes a raw List and adds nothing to it.
     */
    @Override
    protected void addParam(List list) {

    }
}
