/*
 * Fetches recommended audiobooks. It merges three fixed fields with caller-supplied pairs and
 * sends them to ApiPaths.RECOMMEND_AUDIO_BOOK. The reply is parsed as a RecommendAudioBookResult.
 */
package com.alvalia.kt.ktandroid.task.audiobook.recommend;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;
import java.util.Map;

/**
 * 获取推荐的有声书
 */
public class GetRecommendAudioBookTask extends SDHttpRequest<RecommendAudioBookResult> {

    /**
     * Extra fields from the caller; this must not be null, because addParam iterates its keys.
     */
    private Map<String, String> params;

    private String type;

    public GetRecommendAudioBookTask(@Nullable Context context, @Nullable TaskListener<RecommendAudioBookResult> responseListener, Class<RecommendAudioBookResult> responseClass, Map<String, String> params, String type) {
        super(context, responseListener, responseClass);
        this.params = params;
        this.type = type;
    }

    @Override
    protected void addParam(List<AbNameValuePair> params) {
        // The page size is always 3 and the direction always DOWN, whatever the caller passes.
        params.add(new AbNameValuePair("pageSize", "3"));
        params.add(new AbNameValuePair("type", type));
        params.add(new AbNameValuePair("upOrDown", "DOWN"));
        // Copies each caller entry whose value is non-empty. For example, {page:"2", tag:""} adds
        // only page=2. Entries go after the three fixed ones, so a caller key such as pageSize is
        // appended a second time rather than replacing the fixed value.
        for (String key : this.params.keySet()){
            if (!TextUtils.isEmpty(this.params.get(key))){
                params.add(new AbNameValuePair(key, this.params.get(key)));
            }
        }
    }

    @Override
    protected String getPath() {
        return ApiPaths.RECOMMEND_AUDIO_BOOK;
    }

    @Override
    protected boolean isGetMethod() {
        return false;
    }
}
