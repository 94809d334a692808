/*
 * Fetches one atlas by chip id from ApiPaths.ATLAS_DETAIL_PATH, not as GET, and parses the reply
 * into AtlasDetailResult. Each request sends the chip id with a constant type value.
 */
package com.alvalia.kt.ktandroid.task.atlasdetail;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

/**
 * 获取图集详情
 */
public class GetAtlasDetailTask extends SDHttpRequest<AtlasDetailResult>{

    private String chipId;

    public GetAtlasDetailTask(@Nullable Context context, @Nullable TaskListener<AtlasDetailResult> l, Class<AtlasDetailResult> clazz,String chipId) {
        super(context, l, clazz);
        // Stored as given and sent later by addParam; a null chip id is not checked.
        this.chipId = chipId;
    }

    @Override
    protected void addParam(List<AbNameValuePair> pairs) {
        pairs.add(new AbNameValuePair("chipId",chipId));
        // Constant; the class offers no way to send another type.
        pairs.add(new AbNameValuePair("type","1"));
    }

    @Override
    protected String getPath() {
        return ApiPaths.ATLAS_DETAIL_PATH;
    }

    @Override
    protected boolean isGetMethod() {
        return false;
    }
}
