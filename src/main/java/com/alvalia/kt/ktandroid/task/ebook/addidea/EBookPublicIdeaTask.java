/*
 * Posts an e-book idea and parses the reply into EBookPublicIdeaResult. It sends to the same
 * EBOOK_ADD_IDEA path as EBookAddNewIdeaTask, with the same parameter filtering and non-GET
 * method.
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
public class EBookPublicIdeaTask extends SDHttpRequest<EBookPublicIdeaResult> {

    Map<String,String> params;

    public EBookPublicIdeaTask(@Nullable Context context, @Nullable TaskListener<EBookPublicIdeaResult> listener, Class<EBookPublicIdeaResult> clazz, Map<String, String> params) {
        super(context, listener, clazz);
        this.params = params;
    }

    @Override
    protected void addParam(List<AbNameValuePair> list) {
        // A null params map throws a NullPointerException here. Each key is sent in the map's
        // iteration order.
        Set<String> keySet = params.keySet();
        for(String key:keySet){
            // Null or empty values are left out. A map of {ebookId:"5", content:""} sends only
            // ebookId.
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
