/*
 * Requests a user's topics from USER_TOPICS_PATH, with uid as the only parameter, and parses the
 * reply into MyDynamicsUserThemesResult.
 */
package com.alvalia.kt.ktandroid.task.myDynamics;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

public class MyDynamicsUserThemesTask extends SDHttpRequest<MyDynamicsUserThemesResult> {

    private String uid;

    public MyDynamicsUserThemesTask(@Nullable Context context, @Nullable TaskListener listener, Class clz, String uid) {
        super(context, listener, clz);
        this.uid = uid;
    }

    @Override
    protected void addParam(List<AbNameValuePair> list) {
        // A null uid is still added as a pair with a null value.
        list.add(new AbNameValuePair("uid", uid));
    }

    @Override
    protected String getPath() {
        return ApiPaths.USER_TOPICS_PATH;
    }
}
