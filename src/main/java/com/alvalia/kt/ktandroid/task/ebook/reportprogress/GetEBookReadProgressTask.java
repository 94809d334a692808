/*
 * Requests the saved reading progress of one ebook. The stored ebookId becomes the only request
 * field, and the reply is typed as GetEBookReadProgressResult.
 */
package com.alvalia.kt.ktandroid.task.ebook.reportprogress;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

public class GetEBookReadProgressTask extends SDHttpRequest<GetEBookReadProgressResult> {

    /**
     * This field is package-private and not final, so code in this package can reassign it after
     * construction.
     */
    String ebookId;


    public GetEBookReadProgressTask(@Nullable Context context, @Nullable TaskListener<GetEBookReadProgressResult> listener, Class<GetEBookReadProgressResult> clazz, String ebookId) {
        super(context, listener, clazz);
        this.ebookId = ebookId;
    }

    @Override
    protected void addParam(List<AbNameValuePair> nameValuePairs) {
        // A null ebookId is not filtered out and goes into the pair as null.
        nameValuePairs.add(new AbNameValuePair("ebookId", ebookId));
    }

    @Override
    protected String getPath() {
        return ApiPaths.EBOOK_GET_READ_PROGRESS;
    }
}
