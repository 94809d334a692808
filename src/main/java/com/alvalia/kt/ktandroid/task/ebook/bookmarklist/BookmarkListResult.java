/*
 * Returns a fixed list of two BookmarkItem objects with the same content, chapter name and
 * progress "1"; convert reads no response data.
 */
package com.alvalia.kt.ktandroid.task.ebook.bookmarklist;

import com.alvalia.kt.ktandroid.aui.ebook.bookmark.BookmarkItem;
import com.alvalia.kt.ktandroid.base.list.baselist.BaseListResult;

import java.util.ArrayList;
import java.util.List;

public class BookmarkListResult extends BaseListResult {
    @Override
    public Object convert() {
        // A new list is built on each call, so callers can change it without affecting later
        // calls.
        List<BookmarkItem> list = new ArrayList<>();
        BookmarkItem testItem = new BookmarkItem();
        testItem.setContent("这里是打飞机啊老公发了拿辣椒啊肌肤大量水分啦家乐福啦家乐福家啦就是多放辣椒啦");
        testItem.setChapterName("asdfajdsfaj ljljsflajfl ajldjfal j");
        testItem.setProgress("1");
        BookmarkItem testItem1 = new BookmarkItem();
        testItem1.setContent("这里是打飞机啊老公发了拿辣椒啊肌肤大量水分啦家乐福啦家乐福家啦就是多放辣椒啦");
        testItem1.setChapterName("asdfajdsfaj ljljsflajfl ajldjfal j");
        testItem1.setProgress("1");
        list.add(testItem);
        list.add(testItem1);
        return list;
    }
}
