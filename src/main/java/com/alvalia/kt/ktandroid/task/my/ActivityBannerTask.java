/*
 * Configures an SDHttpRequest typed to ActivityBannerResult through three hooks: the
 * ApiPaths.ACTIVITY_BANNER path, a false GET flag and no parameters.
 */
package com.alvalia.kt.ktandroid.task.my;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

public class ActivityBannerTask extends SDHttpRequest<ActivityBannerResult> {
    /**
     * Context and listener may be null; all three arguments go straight to the base constructor.
     */
    public ActivityBannerTask(@Nullable Context context, @Nullable TaskListener<ActivityBannerResult> iRequestListener, Class<ActivityBannerResult> clazz) {
        super(context, iRequestListener, clazz);
    }

    @Override
    protected String getPath() {
        return ApiPaths.ACTIVITY_BANNER;
    }

    @Override
    protected boolean isGetMethod() {
        return false;
    }

    /**
     * Empty body: nothing is appended to requestParams.
     */
    @Override
    protected void addParam(List<AbNameValuePair> requestParams) {

    }
}
