/*
 * Asks the exchangeTips endpoint for tip text tied to a location string and has SDHttpRequest
 * parse the reply into GetExchangeTipsResult. Callers read the text at data.information.text.
 */
package com.alvalia.kt.ktandroid.task.exchange;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

public class GetExchangeTipsTask extends SDHttpRequest<GetExchangeTipsResult> {
    private String location;
    public GetExchangeTipsTask(@Nullable Context context, @Nullable TaskListener<GetExchangeTipsResult> taskListener, Class<GetExchangeTipsResult> getExchangeTipsResultClass, String location) {
        super(context, taskListener, getExchangeTipsResultClass);
        this.location=location;
    }

    @Override
    protected void addParam(List<AbNameValuePair> params) {
        // The location given to the constructor is the only parameter and is sent as-is under the
        // key location, with no null or empty check.
        params.add(new AbNameValuePair("location",location));
    }

    @Override
    protected String getPath() {
        return ApiPaths.exchangeTips;
    }

    @Override
    protected boolean isGetMethod() {
        return false;
    }
}
