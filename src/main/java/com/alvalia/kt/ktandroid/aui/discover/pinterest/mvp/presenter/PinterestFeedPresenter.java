package com.alvalia.kt.ktandroid.aui.discover.pinterest.mvp.presenter;

import android.content.Context;

import java.util.Map;

public interface PinterestFeedPresenter {


    /**
     * 拉取信息流
     *
     * @param context  上下文
     * @param taskTags 请求参数
     */
    void showFeed(Context context, Map<String, String> taskTags, String filePath);

    /**
     * 发送点赞请求
     *
     * @param context  上下文
     * @param taskTags 请求参数
     */
    void like(Context context, Map<String, String> taskTags);

    /**
     * Search counterpart of showFeed. Its results reach the view under a separate tag.
     */
    void showSearch(Context context, Map<String, String> taskTags, String filePath);
}
