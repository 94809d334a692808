/*
 * Requests the MY_GROUPPURCHASE_JUMP_TYPE path with no parameters of its own, and is typed to
 * return MyGrouppurChaseJumpTypeResult.
 */
package com.alvalia.kt.ktandroid.task.grouppurchase;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

public class MyGrouppurChaseJumpTypeTask extends SDHttpRequest<MyGrouppurChaseJumpTypeResult> {

    public MyGrouppurChaseJumpTypeTask(@Nullable Context context, @Nullable TaskListener<MyGrouppurChaseJumpTypeResult> listener, Class<MyGrouppurChaseJumpTypeResult> cls) {
        super(context, listener, cls);
    }

    /**
     * Left empty on purpose, so this request carries only what the base class adds, if anything.
     */
    @Override
    protected void addParam(List<AbNameValuePair> params) {

    }

    @Override
    protected String getPath() {
        return ApiPaths.MY_GROUPPURCHASE_JUMP_TYPE;
    }
}
