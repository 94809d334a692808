/*
 * Builds the recommended-lessons request: getPath supplies the endpoint, and addParam copies the
 * caller's map into the request parameter list. The map is kept by reference, so changes made to
 * it before addParam runs are sent.
 */
package com.alvalia.kt.ktandroid.task.knowledge;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;
import java.util.Map;

/**
 * 知识频道推荐课程（分页）。params 中的每一项（channelId、pageNum、pageCount）原样作为参数发送。
 */
public class KnowledgeRecommendTask extends SDHttpRequest<KnowledgeRecommendResult> {

    private Map<String, String> params;

    public KnowledgeRecommendTask(@Nullable Context context, @Nullable TaskListener<KnowledgeRecommendResult> listener, Class<KnowledgeRecommendResult> clazz, Map<String, String> params) {
        super(context, listener, clazz);
        this.params = params;
    }

    @Override
    protected String getPath() {
        return ApiPaths.KNOWLEDGE_RECOMMEND;
    }

    @Override
    protected void addParam(List<AbNameValuePair> list) {
        // params must be non-null because the loop dereferences it directly. Parameters are added
        // in the map's own iteration order, which a HashMap does not fix.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            list.add(new AbNameValuePair(entry.getKey(), entry.getValue()));
        }
    }
}
