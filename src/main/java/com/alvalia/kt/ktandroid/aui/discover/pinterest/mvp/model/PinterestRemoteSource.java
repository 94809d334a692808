package com.alvalia.kt.ktandroid.aui.discover.pinterest.mvp.model;

import android.content.Context;

import com.alvalia.kt.corelibrary.net.TaskListener3;
import com.alvalia.kt.ktandroid.task.discover.pinterest.PinterestResult;
import com.alvalia.kt.ktandroid.task.discover.pinterest.PinterestSearchResult;

import java.util.Map;

public interface PinterestRemoteSource {

    /**
     * 拉取feed流信息
     *
     * @param context  上下文
     * @param taskTags 请求参数
     * @param callback 数据回调
     */
    void loadFeed(Context context, Map<String, String> taskTags, String filePath, TaskListener3<PinterestResult> callback);

    /**
     * 发送点赞接口
     *
     * @param context  上下文
     * @param taskTags 参数
     */
    void like(Context context, Map<String, String> taskTags);

    /**
     * Search counterpart of loadFeed. It takes the same parameters, but results arrive through the
     * callback as PinterestSearchResult.
     */
    void loadSearch(Context context, Map<String, String> taskTags, String filePath, TaskListener3<PinterestSearchResult> callback);
}
