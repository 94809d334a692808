/*
 * Posts a book-list record to ADD_BOOK_LIST with an id and a title and parses the reply as
 * AddBookListResult. The fields set in the constructor are the only input; addParam sends them as
 * the id and title pairs and getPath names the endpoint.
 */
package com.alvalia.kt.ktandroid.task.bookshelf;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

/**
 * Describe:创建书单
 */
public class AddBookListTask extends SDHttpRequest<AddBookListResult> {
    private String id;
    private String title;

    /**
     * id and title are stored without checks, so null or empty values reach the pairs as they are.
     */
    public AddBookListTask(@Nullable Context context, @Nullable TaskListener<AddBookListResult> listener, Class<AddBookListResult> clz, String id, String title) {
        super(context, listener, clz);
        this.id = id;
        this.title = title;
    }

    @Override
    protected boolean isGetMethod() {
        return false;
    }

    @Override
    protected void addParam(List<AbNameValuePair> httpParams) {
        httpParams.add(new AbNameValuePair("id", id));
        httpParams.add(new AbNameValuePair("title", title));
    }

    @Override
    protected String getPath() {
        return ApiPaths.ADD_BOOK_LIST;
    }
}
