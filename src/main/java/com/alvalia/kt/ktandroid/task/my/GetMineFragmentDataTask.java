/*
 * Requests ApiPaths.MINE_FRAGMENT_DATA as an SDHttpRequest typed to MineFragmentResult with no
 * parameters; GetSelfCenterTask hits the same path but adds pageType.
 */
package com.alvalia.kt.ktandroid.task.my;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

public class GetMineFragmentDataTask extends SDHttpRequest<MineFragmentResult> {
    /**
     * All three arguments pass to SDHttpRequest; context and listener may be null.
     */
    public GetMineFragmentDataTask(@Nullable Context context, @Nullable TaskListener<MineFragmentResult> iRequestListener, Class<MineFragmentResult> clazz) {
        super(context, iRequestListener, clazz);
    }

    @Override
    protected String getPath() {
        return ApiPaths.MINE_FRAGMENT_DATA;
    }

    /**
     * Returns false, so the call is not marked GET.
     */
    @Override
    protected boolean isGetMethod() {
        return false;
    }

    @Override
    protected void addParam(List<AbNameValuePair> requestParams) {

    }
}
