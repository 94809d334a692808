/*
 * Requests the same ApiPaths.MINE_FRAGMENT_DATA path as GetMineFragmentDataTask, also typed to
 * MineFragmentResult, but always adds one parameter, so the two calls differ only by it.
 */
package com.alvalia.kt.ktandroid.task.my;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

public class GetSelfCenterTask extends SDHttpRequest<SelfCenterResult> {
    public GetSelfCenterTask(@Nullable Context context, @Nullable TaskListener<SelfCenterResult> iRequestListener, Class<SelfCenterResult> clazz) {
        super(context, iRequestListener, clazz);
    }

    @Override
    protected void addParam(List<AbNameValuePair> requestParams) {
        // Appends the fixed pair pageType = "1" to the list it is handed, leaving any entries
        // already there in place.
        requestParams.add(new AbNameValuePair("pageType", "1"));
    }

    @Override
    protected boolean isGetMethod() {
        return false;
    }

    @Override
    protected String getPath() {
        return ApiPaths.MINE_FRAGMENT_DATA;
    }
}
