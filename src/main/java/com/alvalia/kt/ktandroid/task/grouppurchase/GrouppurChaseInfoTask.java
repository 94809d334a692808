/*
 * Requests one group purchase's info, sending the id and configId given at construction to the
 * GROUPPURCHASE_INFO path, and is typed to return GrouppurChaseInfoResult.
 */
package com.alvalia.kt.ktandroid.task.grouppurchase;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

public class GrouppurChaseInfoTask extends SDHttpRequest<GrouppurChaseInfoResult> {
    private String Id = "";
    private String configId = "";

    public GrouppurChaseInfoTask(@Nullable Context context, @Nullable TaskListener<GrouppurChaseInfoResult> listener, Class<GrouppurChaseInfoResult> cls, String id, String configId) {
        super(context, listener, cls);
        this.Id = id;
        this.configId = configId;
    }

    /**
     * The values are added as given. A null id or configId passed to the constructor replaces the
     * "" default, so that pair gets a null value.
     */
    @Override
    protected void addParam(List<AbNameValuePair> params) {
        params.add(new AbNameValuePair("id", Id));
        params.add(new AbNameValuePair("configId", configId));
    }

    @Override
    protected String getPath() {
        return ApiPaths.GROUPPURCHASE_INFO;
    }
}
