/*
 * Reads and writes the current user's bookshelf rows through greenDAO and converts between stored
 * BookShelfItem rows and BookShelfBean objects with BookShelfConverter. Type-3 rows are book
 * lists, and type 1 or 2 rows that share a list's bookListId are its books. A bookListId starting
 * with "-" marks a standalone book. saveBookShelf replaces all of a user's rows, the load methods
 * rebuild the list-with-books structure, and the delete methods remove rows by user or by remote
 * id.
 */
package com.alvalia.kt.ktandroid.aui.bookshelf.service;

import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.ktandroid.aui.bookshelf.BookShelfConverter;
import com.alvalia.kt.ktandroid.aui.bookshelf.entity.BookShelfItem;
import com.alvalia.kt.ktandroid.db.DBBookShelfDao;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.sdk.GreenDaoUtil;
import com.alvalia.kt.ktandroid.task.bookshelf.BookBean;
import com.alvalia.kt.ktandroid.task.bookshelf.BookShelfBean;
import com.sobot.chat.utils.MD5Util;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class BookShelfDaoService {
    private DBBookShelfDao bookShelfDao;
    public BookShelfDaoService(){
        bookShelfDao = GreenDaoUtil.getDaoSession().getDBBookShelfDao();
    }

    /**
     * 获取本地所有书架
     */
    public List<BookShelfBean> loadAllBookShelves(){
        Long userId = UserInfoUtil.getUid();
        // Raw SQL: GROUP BY book_list_id collapses each list and its member books into a single
        // row. The groups are then ordered by the most recent reading time within each group,
        // newest first.
        List<BookShelfItem> result = bookShelfDao.queryBuilder().where(new WhereCondition.StringCondition(
                "user_id" + "='" + userId + "' GROUP BY book_list_id ORDER BY MAX(last_reading_time) DESC"))
                .list();
        // Logs the row count at error level, or "null" if no list came back.
        AppLogger.logError("BookDaoService" , "sql:" +( result == null?"null": ""+result.size()));
        if(result == null){
            return new ArrayList<>();
        }
        return toBookShelfBeans(result, userId, true);
    }

    /**
     * When queryBooks is false, each row is converted directly. When it is true, a standalone row
     * (id starting with "-") is converted directly. Any other row is replaced by its list's type-3
     * row, and that list's type 1 and 2 books are attached, newest first.
     */
    private List<BookShelfBean> toBookShelfBeans(List<BookShelfItem> bookShelfItems, Long userId, boolean queryBooks) {
        List<BookShelfBean> bookShelfBeans = new ArrayList<>();
        BookShelfBean bookShelfBean;
        for(BookShelfItem bookShelfItem: bookShelfItems){
            List<BookBean> bookBeans = new ArrayList<>();
            if(queryBooks) {

                if (bookShelfItem.getBookListId().startsWith("-")) {
                    bookShelfBeans.add(BookShelfConverter.toBookShelfBean(bookShelfItem));
                } else {
                    String bookListId = bookShelfItem.getBookListId();
                    bookShelfBean = BookShelfConverter.toBookShelfBean(
                            queryBookShelfItem(userId, 3, bookListId));
                    List<BookShelfItem> books = queryBooksInList(userId, bookListId, 1, 2);
                    if (books != null && books.size() != 0) {
                        for (BookShelfItem item : books) {
                            bookBeans.add(BookShelfConverter.toBookBean(item));
                        }
                        // Books are attached only when the list has any, so an empty list keeps
                        // whatever the converter set.
                        bookShelfBean.setBooks(bookBeans);
                    }
                    bookShelfBeans.add(bookShelfBean);
                }
            }else{
                bookShelfBeans.add(BookShelfConverter.toBookShelfBean(bookShelfItem));
            }
        }
        return bookShelfBeans;
    }


    public List<BookShelfBean> loadBookShelfByType(int type) {
        // Type 0 means "everything", which goes through the grouped query instead.
        if(type == 0){
            return loadAllBookShelves();
        }
        StringBuilder builder = new StringBuilder();
        builder.append("user_id='");
        builder.append(UserInfoUtil.getUid());
        builder.append("' and ");
        builder.append("type='");
        builder.append(type);
        builder.append("'");
        builder.append(" ORDER BY last_reading_time DESC");
        AppLogger.logError("BookDaoService", builder.toString());
        // These are static greenDAO flags, so SQL and bound-value logging stay on for every later
        // query in the process.
        QueryBuilder.LOG_SQL = true;
        QueryBuilder.LOG_VALUES = true;
        List<BookShelfItem> bookShelfItems = bookShelfDao.queryBuilder().where(new WhereCondition.StringCondition(builder.toString())).build().list();
        if(bookShelfItems == null){
            return new ArrayList<>();
        }
        // Only type 3 needs member books attached. Example: type 3 returns each list with its
        // books, while type 1 returns a flat list of rows.
        boolean queryBooks = type == 3;
        return toBookShelfBeans(bookShelfItems, UserInfoUtil.getUid(), queryBooks);
    }

    /**
     * Returns the user's rows in one list whose type is any of the given values, ordered newest
     * read first.
     */
    public List<BookShelfItem> queryBooksInList(Long uid, String bookListId ,Integer... type){
        return bookShelfDao.queryBuilder().where(DBBookShelfDao.Properties.UserId.eq(uid))
                .where(DBBookShelfDao.Properties.BookListId.eq(bookListId))
                .where(DBBookShelfDao.Properties.Type.in((Object[]) type))
                .orderDesc(DBBookShelfDao.Properties.LastReadingTime).list();
    }

    /**
     * Returns the first matching row, or null when there is none.
     */
    private BookShelfItem queryBookShelfItem(Long uid, int type, String bookListId){
        List<BookShelfItem> list = bookShelfDao.queryBuilder().where(DBBookShelfDao.Properties.UserId.eq(uid))
                .where(DBBookShelfDao.Properties.BookListId.eq(bookListId))
                .where(DBBookShelfDao.Properties.Type.eq(type)).build().list();
        if(list != null && list.size()> 0 ){
            return list.get(0);
        }
        return null;
    }

    public void setSyncTag(String s) {
    }

    /**
     * 保存所有书架信息
     */
    public void saveBookShelf(List<BookShelfBean> items) {
        Long userId = UserInfoUtil.getUid();
        // A null argument returns before anything is deleted, so stored rows stay. An empty list
        // still clears all of the user's rows.
        if (items == null) {
            return;
        }

        // Runs as its own statement before the transactional insert, so the old rows are already
        // gone if the insert fails.
        deleteByUserId(userId);
        List<BookShelfItem> bookShelfItems = new ArrayList<>();
        for (BookShelfBean item : items) {
            if (item.getProductType() == 3) {
                // The list id is derived from the title, so two lists with the same title get the
                // same id, and their books all point to it.
                String bookListId = MD5Util.encode(item.getTitle());
                item.setBookListId(bookListId);
                bookShelfItems.add(BookShelfConverter.toRecord(item));
                List<BookBean> children = item.getBooks();
                if (children != null && children.size() != 0) {
                    for (BookBean child : children) {
                        child.setBookListId(bookListId);
                        bookShelfItems.add(BookShelfConverter.toRecordFromBook(child));
                    }
                }
            } else {
                bookShelfItems.add(BookShelfConverter.toRecord(item));
            }
        }
        // Inserts every list, book and child row in one transaction.
        bookShelfDao.insertInTx(bookShelfItems);
    }

    /**
     * 删除用户的所有书籍
     */
    public void deleteByUserId(Long userId) {
        // Deletes straight in SQL without detaching entities, so copies greenDAO has already
        // cached in the session stay in memory.
        bookShelfDao.queryBuilder().where(DBBookShelfDao.Properties.UserId.eq(userId))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public void deleteByRemoteIds(List<Long> deletedIds) {
        // Limited to the current user, so matching remote ids belonging to other users are kept.
        bookShelfDao.queryBuilder().where(DBBookShelfDao.Properties.UserId.eq(UserInfoUtil.getUid()))
                .where(DBBookShelfDao.Properties.RemoteId.in(deletedIds)).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * 将书单中的书移出书单，并删除 remoteId 对应的记录
     */
    public void markDeleted(long remoteId, String bookList) {
        // Books in the list get a bookListId equal to the complement of their own remote id.
        // Example: remoteId 7 becomes "-8". The load methods then treat them as standalone.
        // Afterwards the row with the given remoteId is deleted.
        List<BookShelfItem> children = queryBooksInList(UserInfoUtil.getUid(), bookList, 1, 2);
        if (children != null) {
            for (BookShelfItem item : children) {
                /**
                 * 书单 id 改为 remote id 按位取反，使书不再归属该书单
                 */
                item.setBookListId(String.valueOf(~item.getRemoteId()));
            }
        }
        bookShelfDao.updateInTx(children);
        bookShelfDao.queryBuilder().where(DBBookShelfDao.Properties.UserId.eq(UserInfoUtil.getUid()))
                .where(DBBookShelfDao.Properties.RemoteId.eq(remoteId)).buildDelete().executeDeleteWithoutDetachingEntities();
    }


    /**
     * 获取所有书单
     */
    public List<BookShelfItem> queryBookLists() {
        // Returns the user's type-3 rows in the order the database returns them, or an empty list.
        List<BookShelfItem> bookShelfItems = bookShelfDao.queryBuilder().where(DBBookShelfDao.Properties.UserId.eq(UserInfoUtil.getUid()))
                .where(DBBookShelfDao.Properties.Type.eq(3)).build().list();
        if (bookShelfItems == null) {
            return new ArrayList<>();
        }
        return bookShelfItems;
    }
}
