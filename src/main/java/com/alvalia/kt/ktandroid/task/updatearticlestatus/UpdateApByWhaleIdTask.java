/*
 * Request task that reports playback progress for one audio item in a lesson. The constructor
 * stores the lesson id, the whale id and the progress. The three overrides then supply the
 * endpoint, the request method and the form fields.
 */
package com.alvalia.kt.ktandroid.task.updatearticlestatus;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

/**
 * 按音频 whaleId 上报播放进度（百分比）
 */
public class UpdateApByWhaleIdTask extends SDHttpRequest<HttpResult> {

    private String lessonId;
    private String whaleId;
    /**
     * Stored unchecked, so a value outside 0–100 reaches the server as given.
     */
    private int progress;

    public UpdateApByWhaleIdTask(@Nullable Context context, @Nullable TaskListener<HttpResult> listener, Class<HttpResult> clazz, String lessonId, String whaleId, int progress) {
        super(context, listener, clazz);
        this.lessonId = lessonId;
        this.whaleId = whaleId;
        this.progress = progress;
    }

    @Override
    protected String getPath() {
        return ApiPaths.UPDATE_AP_BY_WHALE_ID;
    }

    @Override
    protected boolean isGetMethod() {
        // False selects the base class's non-GET path.
        return false;
    }

    @Override
    protected void addParam(List<AbNameValuePair> params) {
        params.add(new AbNameValuePair("lessonId", lessonId));
        params.add(new AbNameValuePair("whaleId", whaleId));
        // The int is sent as text, so 45 goes out as "45" under the key articleReadProgress.
        params.add(new AbNameValuePair("articleReadProgress", String.valueOf(progress)));
    }
}
