/*
 * Builds the label info request from a page type and a tag id. It sends them as two named
 * parameters to the LABEL_INFO path, as a non-GET request. HomeLabelResult is the result class
 * handed to the base request.
 */
package com.alvalia.kt.ktandroid.task.homelabel;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

public class LabelInfoTask extends SDHttpRequest<HomeLabelResult> {
    private String pageType;
    private String tagId;

    public LabelInfoTask(@Nullable Context context, @Nullable TaskListener<HomeLabelResult> listener, Class<HomeLabelResult> clazz, String pageType, String tagId) {
        super(context, listener, clazz);
        this.pageType = pageType;
        this.tagId = tagId;
    }

    @Override
    protected boolean isGetMethod() {
        // False tells the base request not to use GET for this call.
        return false;
    }

    @Override
    protected String getPath() {
        return ApiPaths.LABEL_INFO;
    }

    @Override
    protected void addParam(List<AbNameValuePair> list) {
        // Both values are added as given, null included, in this order: pageType, then tagId.
        list.add(new AbNameValuePair("pageType", pageType));
        list.add(new AbNameValuePair("tagId", tagId));
    }
}
