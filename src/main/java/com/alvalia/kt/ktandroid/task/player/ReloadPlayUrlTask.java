/*
 * Requests an online playback URL for one content item as a non-GET call to the reload path,
 * parsed into ReloadPlayUrlResult. Before sending, the static changeType translates the player's
 * music type into the server's content type.
 */
package com.alvalia.kt.ktandroid.task.player;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

public class ReloadPlayUrlTask extends SDHttpRequest<ReloadPlayUrlResult> {
    private String articleid;
    private int musicType;

    public ReloadPlayUrlTask(@Nullable Context pContext, @Nullable TaskListener<ReloadPlayUrlResult> pTaskListener, Class<ReloadPlayUrlResult> pEntityClass, String articleid, int musicType) {
        super(pContext, pTaskListener, pEntityClass);
        this.articleid = articleid;
        this.musicType = musicType;
    }

    @Override
    protected void addParam(List<AbNameValuePair> list) {
        // The article id is sent as contentId. Concatenating with an empty string turns a null id
        // into the text "null" rather than throwing.
        list.add(new AbNameValuePair("contentId",""+articleid));
        // The mapped value is sent as text, e.g. musicType 111 maps to 3 and is sent as
        // contentType "3".
        list.add(new AbNameValuePair("contentType",""+changeType(musicType)));
    }

    @Override
    protected String getPath() {
        return ApiPaths.RELOAD_PLAY_URL;
    }

    @Override
    protected boolean isGetMethod() {
        return false;
    }

    // Maps the player's music type to the server's content type
    public static int changeType(int type){
        switch (type){
            case 110:
                return 1;
            case 111:
                return 3;
            case 115:
                return 6;
            case 112:
                return 4;
            case 113:
                return 5;
            case 210:
                return 9;
            // Any unlisted type, including 0 and negative values, maps to 0, which is then sent
            // like any other value.
            default:
                return 0;
        }
    }
}
