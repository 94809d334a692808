/*
 * Defines a request to ApiPaths.HEAT_WORDS that sends no parameters and parses its reply into
 * GetHeatWordsResult; the base SDHttpRequest runs it through these overrides.
 */
package com.alvalia.kt.ktandroid.task.heatwords;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

public class GetHeatWordsTask extends SDHttpRequest<GetHeatWordsResult> {


    public GetHeatWordsTask(@Nullable Context context, @Nullable TaskListener<GetHeatWordsResult> taskListener, Class<GetHeatWordsResult> resultClass) {
        super(context, taskListener, resultClass);
    }

    /**
     * Leaves the list untouched, so no parameters are sent.
     */
    @Override
    protected void addParam(List params) {

    }

    /**
     * False tells the base class not to treat this as a GET request.
     */
    @Override
    protected boolean isGetMethod() {
        return false;
    }

    @Override
    protected String getPath() {
        return ApiPaths.HEAT_WORDS;
    }
}
