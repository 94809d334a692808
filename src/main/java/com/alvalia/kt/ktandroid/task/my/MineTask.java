/*
 * Calls ApiPaths.MINE with no parameters and types the reply as MineResult, whose data.information
 * is a MineChoseInfo.
 */
package com.alvalia.kt.ktandroid.task.my;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

public class MineTask extends SDHttpRequest<MineResult> {


    /**
     * Context and listener may be null; clazz is typed Class<MineResult>, so only MineResult.class
     * or null fits.
     */
    public MineTask(@Nullable Context context, @Nullable TaskListener<MineResult> iRequestListener, Class<MineResult> clazz) {
        super(context, iRequestListener, clazz);
    }

    @Override
    protected String getPath() {
        return ApiPaths.MINE;
    }

    @Override
    protected boolean isGetMethod() {
        return false;
    }

    @Override
    protected void addParam(List<AbNameValuePair> requestParams) {

    }
}
