/*
 * Requests the detail of one music item and parses the reply into MusicDetailsResult. The
 * constructor stores chipId and type, and addParam sends them with each request. getPath selects
 * the music detail endpoint, and isGetMethod returns false.
 */
package com.alvalia.kt.ktandroid.task.pinterestmusic;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

public class MusicDetailsTask extends SDHttpRequest<MusicDetailsResult> {
    /**
     * Package-private and not final, so code in the same package can change these before the
     * parameters are built.
     */
    String chipId;
    String type;

    public MusicDetailsTask(@Nullable Context context, @Nullable TaskListener<MusicDetailsResult> listener, Class<MusicDetailsResult> clazz, String chipId,String type) {
        super(context, listener, clazz);
        this.chipId=chipId;
        this.type=type;
    }
    @Override
    protected void addParam(List<AbNameValuePair> pairs) {
        // Both values are sent as given, under the keys "chipId" and "type".
        pairs.add(new AbNameValuePair("chipId", chipId));
        pairs.add(new AbNameValuePair("type",type));
    }

    @Override
    protected boolean isGetMethod() {
        return false;
    }

    @Override
    protected String getPath() {
        return ApiPaths.MUSIC_DETAILS;
    }
}
