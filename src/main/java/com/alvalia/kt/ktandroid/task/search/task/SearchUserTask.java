/*
 * Runs a user search against a path chosen by the caller and parses the reply into
 * SearchUserResult. The caller also builds the map of parameters to send. isGetMethod returns
 * false.
 */
package com.alvalia.kt.ktandroid.task.search.task;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.task.search.result.SearchUserResult;

import java.util.List;
import java.util.Map;

public class SearchUserTask extends SDHttpRequest<SearchUserResult> {
    /**
     * Read only in addParam. It must not be null there, or the loop throws NullPointerException.
     */
    Map<String, String> params;
    private String url;

    public SearchUserTask(@Nullable Context context, @Nullable TaskListener<SearchUserResult> listener, Class<SearchUserResult> resultClass, Map<String, String> params, String url) {
        super(context, listener, resultClass);
        this.params = params;
        this.url = url;
    }

    @Override
    protected void addParam(List<AbNameValuePair> list) {
        // Only non-empty values are sent
        for (String key : params.keySet()) {
            // Example: {keyword=abc, page=""} sends only keyword. Null values are dropped too,
            // because TextUtils.isEmpty treats null as empty.
            if (!TextUtils.isEmpty(params.get(key))) {
                list.add(new AbNameValuePair(key, params.get(key)));
            }
        }
    }

    @Override
    protected String getPath() {
        // The whole path comes from the constructor, so a null url reaches the base request
        // unchanged.
        return url;
    }

    @Override
    protected boolean isGetMethod() {
        return false;
    }


}
