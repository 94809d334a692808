/*
 * Request for the start-settings endpoint: it names ApiPaths.startSettingPath, adds no parameters
 * of its own, and types its result as StartSettingResult through the class handed to the
 * constructor.
 */
package com.alvalia.kt.ktandroid.task.startsetting;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

public class StartSettingTask extends SDHttpRequest<StartSettingResult> {
    public StartSettingTask(@Nullable Context context, @Nullable TaskListener<StartSettingResult> listener, Class<StartSettingResult> clazz) {
        super(context, listener, clazz);
    }

    /**
     * Adds nothing, so the request carries no parameters of its own.
     */
    @Override
    protected void addParam(List params) {

    }

    @Override
    protected String getPath() {
        return ApiPaths.startSettingPath;
    }
}
