/*
 * Checks the per-user bookshelf stored in the local GreenDao database through BookShelfDaoService.
 * The current user is the "uid" preference, so switching that value switches whose shelf is read
 * or replaced. setUp clears the static DAO session, initialises it again and saves a shelf for
 * user 7 with one single book and one book list holding two books. The tests then read it back by
 * product id, by type and as book lists.
 */
package com.alvalia.kt.ktandroid.aui.bookshelf.service;

import android.app.Application;

import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.helper.PrefUtils;
import com.alvalia.kt.ktandroid.sdk.GreenDaoUtil;
import com.alvalia.kt.ktandroid.task.bookshelf.BookBean;
import com.alvalia.kt.ktandroid.task.bookshelf.BookShelfBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * J09: the bookshelf kept in the local database per user: single books, and book lists that hold
 * their books; saving a shelf replaces the user's old one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BookShelfDaoServiceTest {

    private BookShelfDaoService service;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BaseApplication.mAppContext = app;
        // User 7 owns the shelf saved below, and every service call reads the user from this
        // preference.
        PrefUtils.putValue("uid", 7L);
        // a fresh database for each test's application
        Field session = GreenDaoUtil.class.getDeclaredField("daoSession");
        session.setAccessible(true);
        // daoSession is static, so the first null is the ignored target and the second clears the
        // field before init.
        session.set(null, null);
        GreenDaoUtil.init(app);
        service = new BookShelfDaoService();
        // The seeded shelf for user 7 has book 5 (type 1) and list 100 (type 3), which holds book
        // 8 (type 1) and book 9 (type 2).
        service.saveBookShelf(Arrays.asList(shelf(5, 1, "活着"),
                list(100, "我的书单", book(8, 1), book(9, 2))));
    }

    @Test
    public void savedShelfComesBackWithTheListHoldingItsBooks() {
        Map<Long, BookShelfBean> shelf = byProductId(service.loadAllBookShelves());
        assertEquals(new TreeSet<>(Arrays.asList(5L, 100L)), shelf.keySet());
        // A single book is expected to come back with the list id "-6".
        assertEquals("-6", shelf.get(5L).getBookListId());
        assertNull(shelf.get(5L).getBooks());
        List<BookBean> books = shelf.get(100L).getBooks();
        assertEquals(new TreeSet<>(Arrays.asList(8L, 9L)), productIds(books));
        // The books inside a list carry that list's id, which is how they are tied back to it.
        assertEquals(shelf.get(100L).getBookListId(), books.get(0).getBookListId());

        List<BookShelfBean> lists = service.loadBookShelfByType(3);
        assertEquals(1, lists.size());
        assertEquals(2, lists.get(0).getBooks().size());
        // One result is expected for type 2, even though no top-level entry has type 2; only book
        // 9 inside list 100 does.
        assertEquals(1, service.loadBookShelfByType(2).size());
    }

    @Test
    public void savingReplacesTheUsersShelfAndLeavesOtherUsersAlone() {
        // User 8 gets a separate shelf first, so the following save for user 7 can be checked not
        // to touch it.
        PrefUtils.putValue("uid", 8L);
        service.saveBookShelf(Arrays.asList(shelf(6, 2, "三体")));
        PrefUtils.putValue("uid", 7L);
        // User 7 saves only book 5, which replaces the earlier shelf and drops list 100 along with
        // its books.
        service.saveBookShelf(Arrays.asList(shelf(5, 1, "活着")));

        assertEquals(new TreeSet<>(Arrays.asList(5L)), byProductId(service.loadAllBookShelves()).keySet());
        // After the replacing save, no book lists remain for user 7.
        assertTrue(service.queryBookLists().isEmpty());
        PrefUtils.putValue("uid", 8L);
        // User 8's shelf still holds only book 6, untouched by user 7's saves.
        assertEquals(new TreeSet<>(Arrays.asList(6L)), byProductId(service.loadAllBookShelves()).keySet());
    }

    private static BookShelfBean shelf(long productId, int type, String title) {
        BookShelfBean bean = new BookShelfBean();
        bean.setProductId(productId);
        bean.setProductType(type);
        bean.setTitle(title);
        return bean;
    }

    private static BookShelfBean list(long productId, String title, BookBean... books) {
        BookShelfBean bean = shelf(productId, 3, title);
        bean.setBooks(new ArrayList<>(Arrays.asList(books)));
        return bean;
    }

    private static BookBean book(long productId, int type) {
        BookBean bean = new BookBean();
        bean.setProductId(productId);
        bean.setProductType(type);
        bean.setTitle("书" + productId);
        return bean;
    }

    /**
     * Keys the beans by product id and fails if two share an id, because the map would then be
     * smaller than the list.
     */
    private static Map<Long, BookShelfBean> byProductId(List<BookShelfBean> beans) {
        Map<Long, BookShelfBean> map = new HashMap<>();
        for (BookShelfBean bean : beans) {
            map.put(bean.getProductId(), bean);
        }
        assertEquals(beans.size(), map.size());
        return map;
    }

    /**
     * A TreeSet makes the comparison ignore the order in which the database returns the books.
     */
    private static TreeSet<Long> productIds(List<BookBean> books) {
        TreeSet<Long> ids = new TreeSet<>();
        for (BookBean book : books) {
            ids.add(book.getProductId());
        }
        return ids;
    }
}
