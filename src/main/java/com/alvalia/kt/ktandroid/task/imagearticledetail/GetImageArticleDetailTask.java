/*
 * Fetches one image article's detail, identified by a chip id and a type that the constructor
 * captures, and parses the reply into ImageArticleDetailResult.
 */
package com.alvalia.kt.ktandroid.task.imagearticledetail;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

public class GetImageArticleDetailTask extends SDHttpRequest<ImageArticleDetailResult> {

    private String type;
    private String chipId;

    /**
     * Both strings are stored unchanged and later sent as chipId and type; they are not checked
     * for null here.
     */
    public GetImageArticleDetailTask(@Nullable Context context, @Nullable TaskListener<ImageArticleDetailResult> taskListener, Class<ImageArticleDetailResult> resultClass,String chipID,String type) {
        super(context, taskListener, resultClass);
        this.chipId = chipID;
        this.type = type;
    }

    @Override
    protected void addParam(List<AbNameValuePair> params) {
        params.add(new AbNameValuePair("chipId",chipId));
        params.add(new AbNameValuePair("type",type));
    }

    /**
     * Returns false so the base class does not send this request as a GET.
     */
    @Override
    protected boolean isGetMethod() {
        return false;
    }

    @Override
    protected String getPath() {
        return ApiPaths.imageArticleDetail;
    }
}
