/*
 * Request for the task-center endpoint at ApiPaths.taskCenterPath, typed as TaskCenterResult; it
 * adds no parameters of its own and reports false from isGetMethod.
 */
package com.alvalia.kt.ktandroid.task.taskcenter;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

public class TaskCenterTask extends SDHttpRequest<TaskCenterResult> {

    public TaskCenterTask(@Nullable Context context, @Nullable TaskListener<TaskCenterResult> listener, Class<TaskCenterResult> clazz) {
        super(context, listener, clazz);
    }

    /**
     * Empty: the task list is requested with no parameters.
     */
    @Override
    protected void addParam(List<AbNameValuePair> params) {

    }

    /**
     * Returns false, overriding the inherited method choice that StartSettingTask leaves in place.
     */
    @Override
    protected boolean isGetMethod() {
        return false;
    }

    @Override
    protected String getPath() {
        return ApiPaths.taskCenterPath;
    }
}
