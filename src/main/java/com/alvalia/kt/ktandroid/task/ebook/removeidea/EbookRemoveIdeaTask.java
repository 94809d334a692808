/*
 * Asks the server to delete one idea. The constructor keeps the idea's id, and addParam sends it
 * as the single "id" field to the EBOOK_REMOVE_IDEA path.
 */
package com.alvalia.kt.ktandroid.task.ebook.removeidea;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

public class EbookRemoveIdeaTask extends SDHttpRequest<EbookRemoveIdeaResult> {

    private String id;


    public EbookRemoveIdeaTask(@Nullable Context context, @Nullable TaskListener<EbookRemoveIdeaResult> listener, Class<EbookRemoveIdeaResult> clazz, String id) {
        super(context, listener, clazz);
        this.id = id;
    }

    @Override
    protected void addParam(List<AbNameValuePair> nameValuePairs) {
        // The id is passed through unchecked, so a null or empty id is sent as it is.
        nameValuePairs.add(new AbNameValuePair("id", id));
    }

    @Override
    protected String getPath() {
        return ApiPaths.EBOOK_REMOVE_IDEA;
    }
}
