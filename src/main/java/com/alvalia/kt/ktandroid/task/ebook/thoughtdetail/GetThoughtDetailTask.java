/*
 * Fetches the detail of one thought. The id given to the constructor is sent to the THOUGHT_DETAIL
 * path, and the reply is typed as ThoughtDetailResult, whose getSafetyDate builds a null-tolerant
 * view.
 */
package com.alvalia.kt.ktandroid.task.ebook.thoughtdetail;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

public class GetThoughtDetailTask extends SDHttpRequest<ThoughtDetailResult> {

    private String thoughtId;

    public GetThoughtDetailTask(@Nullable Context context, @Nullable TaskListener<ThoughtDetailResult> listener, Class<ThoughtDetailResult> clazz,String thoughtId) {
        super(context, listener, clazz);
        this.thoughtId = thoughtId;
    }

    @Override
    protected void addParam(List<AbNameValuePair> nameValuePairs) {
        // The thought id travels under the field name "annId", not "thoughtId".
        nameValuePairs.add(new AbNameValuePair("annId",thoughtId));
    }

    @Override
    protected String getPath() {
        return ApiPaths.THOUGHT_DETAIL;
    }
}
