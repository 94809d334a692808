/*
 * Same request shape as the non-search task, but typed to PinterestSearchResult: the constructor
 * stores a parameter map and URL, addParam forwards non-empty entries, getPath returns the URL,
 * and isGetMethod reports false to the SDHttpRequest base.
 */
package com.alvalia.kt.ktandroid.task.discover.pinterest;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PinterestSearchFragmentTask extends SDHttpRequest<PinterestSearchResult> {

    Map<String, String> params;

    private String url;

    public PinterestSearchFragmentTask(@Nullable Context context, @Nullable TaskListener<PinterestSearchResult> taskListener, Class<PinterestSearchResult> clazz, Map<String, String> params, String url) {
        super(context, taskListener, clazz);
        this.params = params;
        this.url = url;
    }

    @Override
    protected void addParam(List<AbNameValuePair> params) {
        // TextUtils.isEmpty treats null and "" alike, so {keyword: "cat", page: null} sends only
        // keyword; a null params map would throw here, so the constructor must receive one.
        Iterator<String> it = this.params.keySet().iterator();
        while (it.hasNext()) {
            String key = it.next();
            if (!TextUtils.isEmpty(this.params.get(key))) {
                params.add(new AbNameValuePair(key, this.params.get(key)));
            }

        }

    }

    @Override
    protected String getPath() {
        return url;
    }

    @Override
    protected boolean isGetMethod() {
        return false;
    }
}
