/*
 * Sends an ids string and a type string to REMOVE_BOOK_RACK in a non-GET request, expecting a
 * plain HttpResult. The values come in through the constructor and leave as the ids and type
 * pairs.
 */
package com.alvalia.kt.ktandroid.task.bookshelf;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

/**
 * Describe:移除书架
 */
public class RemoveBookRackTask extends SDHttpRequest<HttpResult> {
    private String ids;
    private String type;

    public RemoveBookRackTask(@Nullable Context context, @Nullable TaskListener<HttpResult> listener, Class<HttpResult> clz, String ids, String type) {
        super(context, listener, clz);
        this.ids = ids;
        this.type = type;
    }

    @Override
    protected boolean isGetMethod() {
        return false;
    }

    @Override
    protected void addParam(List<AbNameValuePair> httpParams) {
        // The key here is type, while AddBookRackTask and UpdateLastReadTimeTask send productType,
        // so the two pair names are not interchangeable between these tasks.
        httpParams.add(new AbNameValuePair("ids", ids));
        httpParams.add(new AbNameValuePair("type", type));
    }

    @Override
    protected String getPath() {
        return ApiPaths.REMOVE_BOOK_RACK;
    }
}
