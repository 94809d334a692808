/*
 * Issues a POST request to the push setting show-state path with no parameters of its own. The
 * reply is typed as PushSettingShowStateResult.
 */
package com.alvalia.kt.ktandroid.task.pushsetting;

import android.content.Context;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

/**
 * 查询是否展示
 */
public class PushSettingShowStateTask extends SDHttpRequest<PushSettingShowStateResult> {

    public PushSettingShowStateTask(Context context, TaskListener<PushSettingShowStateResult> taskListener, Class<PushSettingShowStateResult> c) {
        super(context, taskListener, c);
    }

    @Override
    protected String getPath() {
        return ApiPaths.pushSettingShowStatePath;
    }

    /**
     * Leaves params unchanged, because this query takes no arguments from this class.
     */
    @Override
    protected void addParam(List<AbNameValuePair> params) {

    }

    @Override
    protected boolean isGetMethod() {
        return false;
    }
}
