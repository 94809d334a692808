/*
 * Asks ApiPaths.PLAY_AUTH whether the current user may play an article, optionally within a
 * lesson. The reply is parsed as a PlayAuthResult. Two constructors differ only in whether a
 * lessonId is given. addParam always sends all three fields.
 */
package com.alvalia.kt.ktandroid.task.avplayauth;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

/**
 * 音视频播放鉴权接口
 */
public class PlayAuthTask extends SDHttpRequest<PlayAuthResult> {

    private String articleId;
    /**
     * Sent as the decimal text of the int; for example, 2 becomes "2".
     */
    private int playRightType;

    private String lessonId;

    /**
     * Use this form when there is no lesson; lessonId then stays null and is later sent as an
     * empty string.
     */
    public PlayAuthTask(@Nullable Context context, @Nullable TaskListener<PlayAuthResult> responseListener, Class<PlayAuthResult> responseClass, String articleId, int playRightType) {
        super(context, responseListener, responseClass);
        this.articleId = articleId;
        this.playRightType = playRightType;
    }

    /**
     * lessonId comes before articleId, and both are Strings, so swapped arguments still compile
     * and would send the wrong ids.
     */
    public PlayAuthTask(@Nullable Context context, @Nullable TaskListener<PlayAuthResult> responseListener, Class<PlayAuthResult> responseClass,String lessonId, String articleId, int playRightType) {
        super(context, responseListener, responseClass);
        this.lessonId = lessonId;
        this.articleId = articleId;
        this.playRightType = playRightType;
    }

    @Override
    protected void addParam(List<AbNameValuePair> params) {
        params.add(new AbNameValuePair("articleId", articleId));
        params.add(new AbNameValuePair("playRightType", playRightType + ""));
        // A null lessonId becomes "", so the lessonId field is present in every request.
        params.add(new AbNameValuePair("lessonId", lessonId != null ? lessonId : ""));
    }

    @Override
    protected String getPath() {
        return ApiPaths.PLAY_AUTH;
    }

    @Override
    protected boolean isGetMethod() {
        return false;
    }
}
