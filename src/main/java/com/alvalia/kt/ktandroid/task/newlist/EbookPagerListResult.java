/*
 * Reuses the parent's parsing and lessons() list, and maps each entry to a BookInfo with e-book
 * fields. Word count and read count take the place of the audiobook play count and duration, and
 * totalAudioDuration and anchorName are left unset.
 */
package com.alvalia.kt.ktandroid.task.newlist;

import com.alvalia.kt.ktandroid.model.audiobook.BookInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 新音课列表页的一页电子书，结构同 AudiobookPagerListResult
 */
public class EbookPagerListResult extends AudiobookPagerListResult {

    /**
     * One BookInfo per e-book, in server order.
     */
    @Override
    public Object convert() {
        List<BookInfo> books = new ArrayList<>();
        for (LessonBean bean : lessons()) {
            BookInfo bookInfo = new BookInfo();
            bookInfo.bookId = String.valueOf(bean.lessonId);
            bookInfo.title = bean.title;
            bookInfo.desc = bean.desc;
            bookInfo.imageUrl = bean.imgUrl;
            bookInfo.articleCount = bean.articleTotal;
            bookInfo.originPrice = bean.orgPrice;
            bookInfo.discountPrice = bean.price;
            bookInfo.vipPrice = bean.vipPrice;
            bookInfo.vipRightsType = bean.vipRightsType;
            bookInfo.authorName = bean.author;
            bookInfo.wordsCountString = bean.wordCount;
            // readCount goes into listenCountString, the same BookInfo field that audiobooks fill
            // from playCount.
            bookInfo.listenCountString = bean.readCount;
            books.add(bookInfo);
        }
        return books;
    }
}
