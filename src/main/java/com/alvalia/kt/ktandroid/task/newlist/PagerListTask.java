/*
 * Requests one page of list content; unlike the header task, its parameters arrive as a map handed
 * to ListApiRequest, and addParam copies seven keys from the map it receives into request pairs
 * for ApiPaths.PAGER_LIST, with the result typed as ListHttpResult.
 */
package com.alvalia.kt.ktandroid.task.newlist;

import android.content.Context;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;
import com.alvalia.kt.ktandroid.base.list.baselist.ListApiRequest;
import com.alvalia.kt.ktandroid.base.list.baselist.ListHttpResult;

import java.util.List;
import java.util.Map;

/**
 * 新音课列表页面内容请求
 */

public class PagerListTask extends ListApiRequest<ListHttpResult> {

    /**
     * Same string values as the matching constants in PagerHeaderTask, here under LESSON_TYPE
     * names for the lessonType key.
     */
    public final static String SORT_TYPE_UPDATE_TIME = "1";//排序方式（更新时间）

    public final static String SORT_TYPE_BUY_OR_PLAY_COUNT = "2";//排序方式（购买量或者播放量）

    public final static String SORT_TYPE_RECOMMAND = "3";//排序方式（推荐）

    public final static String TAG_TYPE_FIRST_LABEL = "0";//一级标签

    public final static String TAG_TYPE_SECOND_LABEL = "1";//二级标签

    public final static String LESSON_TYPE_LESSON = "1";//课程

    public final static String LESSON_TYPE_AUDIO_BOOK = "2";//听书

    public final static String LESSON_TYPE_EBOOK = "3";//电子书

    /**
     * The params map is handed to the superclass unchanged; this class keeps no state of its own.
     */
    public PagerListTask(Context context, TaskListener<ListHttpResult> listener,
                         Class<ListHttpResult> clazz, Map<String, Object> params) {
        super(context, listener, clazz, params);

    }

    @Override
    protected String getPath() {
        return ApiPaths.PAGER_LIST;
    }

    @Override
    protected void addParam(List<AbNameValuePair> list, Map<String, Object> map) {
        // Each value is cast to String, so a map entry holding another type, such as an Integer
        // page number, throws ClassCastException; a missing key gives a null value in the pair.
        list.add(new AbNameValuePair("pageNum", (String) map.get("pageNum")));
        list.add(new AbNameValuePair("pageCount", (String) map.get("pageCount")));

        list.add(new AbNameValuePair("tagType", (String) map.get("tagType")));

        list.add(new AbNameValuePair("tagId", (String) map.get("tagId")));

        list.add(new AbNameValuePair("sortType", (String) map.get("sortType")));

        list.add(new AbNameValuePair("lessonType", (String) map.get("lessonType")));

        list.add(new AbNameValuePair("isFilterPurchase", (String) map.get("isFilterPurchase")));

    }
}
