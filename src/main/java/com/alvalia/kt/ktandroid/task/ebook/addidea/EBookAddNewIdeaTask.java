/*
 * Posts a new e-book idea. It sends every non-empty entry of the caller's parameter map to the
 * EBOOK_ADD_IDEA path as a non-GET request, and the reply is parsed into EBookAddNewIdeaResult.
 */
package com.alvalia.kt.ktandroid.task.ebook.addidea;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 电子书添加新想法
 */
public class EBookAddNewIdeaTask extends SDHttpRequest<EBookAddNewIdeaResult> {

    Map<String,String> params;

    public EBookAddNewIdeaTask(@Nullable Context context, @Nullable TaskListener<EBookAddNewIdeaResult> listener, Class<EBookAddNewIdeaResult> clazz, Map<String, String> params) {
        super(context, listener, clazz);
        this.params = params;
    }

    @Override
    protected void addParam(List<AbNameValuePair> list) {
        // params must not be null, or keySet throws a NullPointerException. Parameters are added
        // in the map's iteration order.
        Set<String> keySet = params.keySet();
        for(String key:keySet){
            // Drops null or empty values. For example, {content:"hi", refContent:""} sends only
            // content.
            if (!TextUtils.isEmpty(params.get(key))){
                list.add(new AbNameValuePair(key,params.get(key)));
            }
        }
    }

    @Override
    protected String getPath() {
        return ApiPaths.EBOOK_ADD_IDEA;
    }

    @Override
    protected boolean isGetMethod() {
        return false;
    }
}
