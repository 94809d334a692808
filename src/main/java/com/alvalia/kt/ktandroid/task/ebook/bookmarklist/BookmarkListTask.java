/*
 * Requests one page of a book's bookmarks. It reuses the list request base class with the caller's
 * map, and through its overrides it names the bookmark-list endpoint and copies three entries from
 * that map into the request parameters.
 */
package com.alvalia.kt.ktandroid.task.ebook.bookmarklist;

import android.content.Context;

import com.alvalia.kt.corelibrary.net.AbNameValuePair;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.api.ApiPaths;
import com.alvalia.kt.ktandroid.base.list.baselist.ListApiRequest;

import java.util.List;
import java.util.Map;

/**
 * @title: 获取图书书签内容
 */

public class BookmarkListTask extends ListApiRequest<BookmarkListResult> {

    public BookmarkListTask(Context context, TaskListener<BookmarkListResult> listener, Class<BookmarkListResult> clazz, Map<String, Object> map) {
        super(context, listener, clazz, map);
    }

    @Override
    protected String getPath() {
        return ApiPaths.BOOKMARK_LIST;
    }

    @Override
    protected void addParam(List<AbNameValuePair> list, Map<String, Object> map) {
        // Each value must be a String or the cast throws ClassCastException, and a missing key
        // becomes a null parameter value.
        list.add(new AbNameValuePair("pageNum", (String)map.get("pageNum")));
        list.add(new AbNameValuePair("pageCount", (String)map.get("pageCount")));
        list.add(new AbNameValuePair("bookId", (String)map.get("bookId")));
    }

}
