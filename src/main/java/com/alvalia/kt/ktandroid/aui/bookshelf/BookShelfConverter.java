/*
 * Maps shelf data between three shapes: the BookShelfBean and BookBean beans, the stored record
 * type entity.BookShelfItem, and this package's BookShelfItem list items. The record type is
 * written out in full because this package has its own class with that simple name. toRecord pairs
 * with toBookShelfBean, and toRecordFromBook pairs with toBookBean. In each pair a bean field
 * lands in a differently named record field and is read back from that same field; for example, id
 * goes to fileSize and back. Each method returns null for a null input, except toItemList, which
 * returns an empty list.
 */
package com.alvalia.kt.ktandroid.aui.bookshelf;

import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.task.bookshelf.BookBean;
import com.alvalia.kt.ktandroid.task.bookshelf.BookShelfBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Converts BookShelfBean and BookBean to and from stored shelf records,
 * and builds BookShelfItem lists from BookShelfBean lists.
 */
public class BookShelfConverter {

    public static com.alvalia.kt.ktandroid.aui.bookshelf.entity.BookShelfItem toRecord(BookShelfBean bean) {
        if (bean == null) {
            return null;
        }
        com.alvalia.kt.ktandroid.aui.bookshelf.entity.BookShelfItem record = new com.alvalia.kt.ktandroid.aui.bookshelf.entity.BookShelfItem();
        // Each record is tagged with the current uid from UserInfoUtil at conversion time, not
        // with any value from the bean.
        record.setUserId(UserInfoUtil.getUid());
        record.setType(bean.getProductType());
        record.setRemoteId(bean.getProductId());
        record.setFileSize(bean.getId());
        record.setCoverPath(bean.getImgUrl());
        record.setTitle(bean.getTitle());
        record.setPath(bean.getUrl());
        // Fields are stored under unrelated names: lastReadTime in bookId, code in author and
        // author in extraInfo. toBookShelfBean reads them back from the same fields, so the two
        // methods must change together.
        record.setBookId(bean.getLastReadTime());
        record.setAuthor(bean.getCode());
        record.setSelected(bean.isPurchased());
        record.setSortOrder(bean.getShouldBuyChapterIndex());
        record.setExtraInfo(bean.getAuthor());
        if (bean.getProductType() != 3) {
            //非书单时，BookListId 用商品 id 按位取反后的值
            long bookListId = ~bean.getProductId();
            record.setBookListId(String.valueOf(bookListId));
        } else {
            record.setBookListId(bean.getBookListId());
        }
        return record;
    }

    public static com.alvalia.kt.ktandroid.aui.bookshelf.entity.BookShelfItem toRecordFromBook(BookBean bean) {
        if (bean == null) {
            return null;
        }
        com.alvalia.kt.ktandroid.aui.bookshelf.entity.BookShelfItem record = new com.alvalia.kt.ktandroid.aui.bookshelf.entity.BookShelfItem();
        record.setUserId(UserInfoUtil.getUid());
        record.setType(bean.getProductType());
        record.setRemoteId(bean.getProductId());
        record.setFileSize(bean.getId());
        record.setCoverPath(bean.getImgUrl());
        record.setTitle(bean.getTitle());
        record.setBookId(bean.getLastReadTime());
        // Unlike toRecord, this keeps size in readingProgress and copies bookListId as it is, with
        // no NOT encoding. toBookBean reads size back from readingProgress.
        record.setReadingProgress(bean.getSize());
        record.setPath(bean.getUrl());
        record.setAuthor(bean.getCode());
        record.setSelected(bean.isPurchased());
        record.setExtraInfo(bean.getAuthor());
        record.setSortOrder(bean.getShouldBuyChapterIndex());
        record.setBookListId(bean.getBookListId());
        return record;
    }

    public static BookShelfBean toBookShelfBean(com.alvalia.kt.ktandroid.aui.bookshelf.entity.BookShelfItem record) {
        if (record == null) {
            return null;
        }
        BookShelfBean book = new BookShelfBean();
        book.setId(record.getFileSize());
        // bookListId comes back as stored, so for non-list items it holds the NOT-encoded text.
        book.setBookListId(record.getBookListId());
        book.setProductType(record.getType());
        book.setProductId(record.getRemoteId());
        book.setImgUrl(record.getCoverPath());
        book.setTitle(record.getTitle());
        book.setLastReadTime(record.getBookId());
        book.setUrl(record.getPath());
        book.setCode(record.getAuthor());
        book.setPurchased(record.isSelected());
        book.setShouldBuyChapterIndex(record.getSortOrder());
        book.setAuthor(record.getExtraInfo());
        return book;
    }

    public static BookBean toBookBean(com.alvalia.kt.ktandroid.aui.bookshelf.entity.BookShelfItem bookShelfRecord) {
        if (bookShelfRecord == null) {
            return null;
        }
        BookBean book = new BookBean();
        book.setId(bookShelfRecord.getFileSize());
        book.setProductType(bookShelfRecord.getType());
        book.setBookListId(bookShelfRecord.getBookListId());
        book.setProductId(bookShelfRecord.getRemoteId());
        book.setImgUrl(bookShelfRecord.getCoverPath());
        book.setTitle(bookShelfRecord.getTitle());
        book.setLastReadTime(bookShelfRecord.getBookId());
        book.setSize(bookShelfRecord.getReadingProgress());
        book.setUrl(bookShelfRecord.getPath());
        book.setCode(bookShelfRecord.getAuthor());
        book.setPurchased(bookShelfRecord.isSelected());
        book.setShouldBuyChapterIndex(bookShelfRecord.getSortOrder());
        book.setAuthor(bookShelfRecord.getExtraInfo());
        return book;
    }

    /**
     * A null input yields an empty list. Otherwise there is one item per bean, in the same order.
     */
    public static List<BookShelfItem> toItemList(List<BookShelfBean> records) {
        List<BookShelfItem> books = new ArrayList<>();
        if (records == null) {
            return books;
        }
        for (BookShelfBean book : records
        ) {
            BookShelfItem item = new BookShelfItem();
            item.setProductId(String.valueOf(book.getProductId()));
            item.setTitleAlt(book.getTitle());
            item.setCoverUrl(book.getImgUrl());
            // The 1024L literal makes the multiplication long; size 3 becomes 3072.
            item.setSize(book.getSize() * 1024L);
            // id and productId hold the same product id text, and titleAlt and coverUrl repeat
            // title and imgUrl.
            item.setId(String.valueOf(book.getProductId()));
            item.setTitle(book.getTitle());
            item.setImgUrl(book.getImgUrl());
            item.setUrl(book.getUrl());
            item.setPurchased(book.isPurchased());
            item.setShouldBuyChapterIndex(book.getShouldBuyChapterIndex());
            item.setCode(book.getCode());
            item.setAuthor(book.getAuthor());
            // Only productType 2 marks an item as an audiobook. The item's own productType and
            // downloadStatus are not set here.
            if (book.getProductType() == 2) {
                item.setAudiobook(true);
            } else {
                item.setAudiobook(false);
            }
            books.add(item);
        }
        return books;
    }
}
