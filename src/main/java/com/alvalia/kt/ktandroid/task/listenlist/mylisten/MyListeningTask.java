/*
 * Defines the listening-list request by overriding two hooks of SDHttpRequest: getPath returns
 * ApiPaths.MY_LISTENING and addParam adds nothing, with the reply typed as MyListeningResult.
 */
package com.alvalia.kt.ktandroid.task.listenlist.mylisten;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

public class MyListeningTask extends SDHttpRequest<MyListeningResult>{

    public MyListeningTask(@Nullable Context context, @Nullable TaskListener taskListener,Class clazz) {
        super(context, taskListener, clazz);
    }

    /**
     * Leaves params untouched, so this class adds no request parameters.
     */
    @Override
    protected void addParam(List<AbNameValuePair> params) {

    }

    @Override
    protected String getPath() {
        return ApiPaths.MY_LISTENING;
    }
}
