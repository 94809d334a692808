/*
 * Requests the header of the list page for one content type, tag and sort order: the constructor
 * stores four strings and addParam sends them as "lessonType", "tagId", "sortType" and "tagType"
 * to ApiPaths.PAGER_HEADER, with the response bound to PagerHeaderResult.
 */
package com.alvalia.kt.ktandroid.task.newlist;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.SDHttpRequest;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;

import java.util.List;

/**
 * 新音课列表页面头部请求
 */

public class PagerHeaderTask extends SDHttpRequest<PagerHeaderResult> {

    /**
     * The SORT_TYPE, TAG_TYPE and CONTENT_TYPE values are the strings meant for sortType, tagType
     * and lessonType; nothing here checks the arguments against them.
     */
    public final static String SORT_TYPE_UPDATE_TIME = "1";//排序方式（更新时间）

    public final static String SORT_TYPE_BUY_OR_PLAY_COUNT = "2";//排序方式（购买量或者播放量）

    public final static String SORT_TYPE_RECOMMAND = "3";//排序方式（推荐）

    public final static String TAG_TYPE_FIRST_LABEL = "0";//一级标签

    public final static String TAG_TYPE_SECOND_LABEL = "1";//二级标签

    public final static String CONTENT_TYPE_LESSON = "1";//课程

    public final static String CONTENT_TYPE_AUDIO_BOOK = "2";//听书

    public final static String CONTENT_TYPE_EBOOK = "3";//电子书

    private String lessonType;

    private String tagId;

    private String sortType;

    private String tagType;

    /**
     * Arguments are stored as given; null values are not replaced and still reach addParam.
     */
    public PagerHeaderTask(@Nullable Context context, @Nullable TaskListener<PagerHeaderResult> listener,
                           Class<PagerHeaderResult> clazz, String lessonType, String tagId, String sortType, String tagType) {
        super(context, listener, clazz);
        this.lessonType = lessonType;
        this.tagId = tagId;
        this.sortType = sortType;
        this.tagType = tagType;
    }

    @Override
    protected void addParam(List<AbNameValuePair> list) {
        // All four pairs are added in a fixed order on every request.
        list.add(new AbNameValuePair("lessonType", lessonType));

        list.add(new AbNameValuePair("tagId", tagId));

        list.add(new AbNameValuePair("sortType", sortType));

        list.add(new AbNameValuePair("tagType", tagType));
    }

    @Override
    protected String getPath() {
        return ApiPaths.PAGER_HEADER;
    }
}
