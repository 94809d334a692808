/*
 * Parses one page of a list response whose entries sit under data.information.lessonList, and
 * turns them into display objects through convert. lessons() is the shared null-safe way to reach
 * the entries. The course and e-book subclasses reuse it and override only convert to build their
 * own item types. This class maps each entry to a BookInfo filled with audiobook fields.
 */
package com.alvalia.kt.ktandroid.task.newlist;

import com.alvalia.kt.ktandroid.base.list.baselist.ListHttpResult;
import com.alvalia.kt.ktandroid.model.audiobook.BookInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 新音课列表页的一页内容（听书），位于 data.information.lessonList。
 * 课程、电子书列表的返回同一结构，见 CoursePagerListResult、EbookPagerListResult。
 */
public class AudiobookPagerListResult extends ListHttpResult {

    /**
     * Protected, so subclasses inherit the parsed data. It stays null when no data object was
     * assigned, which lessons() handles.
     */
    protected DataBean data;

    public static class DataBean {

        public InformationBean information;
    }

    public static class InformationBean {

        public List<LessonBean> lessonList;
    }

    /**
     * 列表中的一项，字段与 PagerHeaderResult 的推荐内容相同
     */
    public static class LessonBean {
        public long lessonId;
        public String title;
        public String desc;
        public String imgUrl;
        public String buyCount;
        public int price;
        public int orgPrice;
        public int vipPrice;
        public int vipRightsType;
        public int articleTotal;
        public String author;
        public String studio;
        public String teacherDesc;
        public String playCount;
        public int duraTion;
        public String readCount;
        public String wordCount;
    }

    /**
     * Never null: a missing list gives an empty one. Null entries are skipped.
     */
    protected List<LessonBean> lessons() {
        // Builds a new list on each call, so callers may change it without touching data.
        List<LessonBean> lessons = new ArrayList<>();
        // Each level is checked in order, so a response missing data, information or lessonList
        // yields the empty list rather than a NullPointerException.
        if (data != null && data.information != null && data.information.lessonList != null) {
            for (LessonBean bean : data.information.lessonList) {
                if (bean != null) {
                    lessons.add(bean);
                }
            }
        }
        return lessons;
    }

    /**
     * One BookInfo per audiobook, in server order.
     */
    @Override
    public Object convert() {
        List<BookInfo> books = new ArrayList<>();
        for (LessonBean bean : lessons()) {
            BookInfo bookInfo = new BookInfo();
            // The numeric id becomes a string; for example, 1024 gives "1024".
            bookInfo.bookId = String.valueOf(bean.lessonId);
            bookInfo.title = bean.title;
            bookInfo.desc = bean.desc;
            bookInfo.imageUrl = bean.imgUrl;
            // For audiobooks, the listen count comes from playCount; EbookPagerListResult fills
            // the same field from readCount instead.
            bookInfo.listenCountString = bean.playCount;
            bookInfo.articleCount = bean.articleTotal;
            bookInfo.originPrice = bean.orgPrice;
            bookInfo.discountPrice = bean.price;
            bookInfo.vipPrice = bean.vipPrice;
            bookInfo.vipRightsType = bean.vipRightsType;
            bookInfo.authorName = bean.author;
            bookInfo.anchorName = bean.studio;
            // Copied as a decimal string with no unit conversion; an unset duration of 0 becomes
            // "0".
            bookInfo.totalAudioDuration = String.valueOf(bean.duraTion);
            books.add(bookInfo);
        }
        return books;
    }
}
