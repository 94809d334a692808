/*
 * Runs book shelf and book list operations through the remote tasks and reports each outcome to a
 * single TaskCallback, tagging each callback call with a string key such as "book_shelf_list_type"
 * or "new_book_list". If the shelf response is missing or unusable, loading falls back to the
 * local shelf store; server data is saved locally on success. Creating a list can chain into
 * moving books into the new list. Removing books and deleting a list change the local store only
 * after the server reports success. Toasts appear only when the constructor flag allows them, and
 * the query helpers read the local store directly without a request.
 */
package com.alvalia.kt.ktandroid.aui.bookshelf.presenter;

import android.content.Context;

import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.net.TaskListener3;
import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.ktandroid.aui.bookshelf.BookShelfConverter;
import com.alvalia.kt.ktandroid.aui.bookshelf.entity.BookShelfItem;
import com.alvalia.kt.ktandroid.aui.bookshelf.service.BookDaoService;
import com.alvalia.kt.ktandroid.aui.bookshelf.service.BookShelfDaoService;
import com.alvalia.kt.ktandroid.aui.bookshelf.task.BookShelfTasks;
import com.alvalia.kt.ktandroid.aui.personalinfo.callback.TaskCallback;
import com.alvalia.kt.ktandroid.helper.StringUtils;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.task.bookshelf.AddBookListResult;
import com.alvalia.kt.ktandroid.task.bookshelf.BookShelfBean;
import com.alvalia.kt.ktandroid.task.bookshelf.BookShelfResult;
import com.sobot.chat.utils.MD5Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 书架/书单相关请求的Presenter，结合本地缓存处理结果，
 * 并通过TaskCallback回调给调用方。
 */
public class BookShelfPresenter {
    private Context context;
    private TaskCallback callback;
    /**
     * Controls showToast and is also passed to the remote shelf load. Messages are logged whether
     * or not it is set.
     */
    private boolean toastEnabled;
    private BookShelfTasks remoteSource;
    /**
     * Local shelf store shared by every operation here. getLocalStore exposes it so callers can
     * clear it.
     */
    private BookShelfDaoService localStore;
    private BookDaoService bookListStore;

    public BookShelfPresenter(Context context, TaskCallback callback, boolean toastClearEnabled) {
        this.context = context;
        this.callback = callback;
        this.toastEnabled = toastClearEnabled;
        this.remoteSource = new BookShelfTasks();
        this.localStore = new BookShelfDaoService();
        this.bookListStore = new BookDaoService();
    }

    private void showToast(String message) {
        // Logged before the flag check, so suppressed toasts still reach the log. A null message
        // is logged as "null" and never shown.
        AppLogger.logInfo("BookShelfPresenter", "show toast:" + message);
        if (toastEnabled && message != null) {
            ToastUtil.show(context, message);
        }
    }

    /**
     * 1. 如果服务端返回错误，回退到本地查询并返回
     * 2. 如果本地缓存为空，返回错误
     */
    public void loadBookShelf(int orderBy) {
        // onTaskFailure and onCancel are empty for this load, so after onTaskStart the caller
        // hears back only through onTaskComplete.
        remoteSource.loadBookShelf(context, orderBy, new TaskListener3<BookShelfResult>() {
            @Override
            public void onTaskStart(TaskListener task) {
                callback.onTaskStart("book_shelf_list_type");
            }

            @Override
            public void onTaskComplete(TaskListener task, BookShelfResult result, Exception error) {
                handleBookShelfResult(task, result, error);
            }

            @Override
            public void onTaskFailure(String failure) {
            }

            @Override
            public void onCancel() {

            }

            public void handleBookShelfResult(TaskListener task, BookShelfResult result, Exception error) {
                // No response at all: the cached shelves are returned, or, if the cache is null or
                // empty, a failure with a network hint.
                if (null == result) { //fallback to local
                    List<BookShelfBean> shelfBeans = localStore.loadAllBookShelves();
                    if (null == shelfBeans || shelfBeans.size() == 0) {
                        callback.onTaskFailure("book_shelf_list_type", "请连接网络");
                        return;
                    }
                    callback.onTaskComplete("book_shelf_list_type", shelfBeans);
                    return;
                }

                // A server error or a missing payload also falls back to the cache. The server's
                // message is reported only when the cache is empty.
                if (!result.isSuccess()
                        || result.getData() == null
                        || result.getData().getInformation() == null) {
                    List<BookShelfBean> shelfBeans = localStore.loadAllBookShelves();
                    if (null == shelfBeans || shelfBeans.size() == 0) {
                        callback.onTaskFailure("book_shelf_list_type", result.getMessage());
                        return;
                    } else {
                        callback.onTaskComplete("book_shelf_list_type", shelfBeans);
                        return;
                    }
                }
                // Saved before reporting, so a later fallback sees this data. The callback gets
                // the server list itself, not a copy re-read from the store.
                localStore.saveBookShelf(result.getData().getInformation());
                callback.onTaskComplete("book_shelf_list_type", result.getData().getInformation());
            }
        }, toastEnabled);

    }

    /**
     * 创建书单并移动书到该书单
     */
    public void createBookList(final String bookListName, final List<Long> bookIDList) {
        // Creation passes "0" as the id argument. renameBookList sends an existing list id through
        // the same addBookList call.
        remoteSource.addBookList(context, bookListName, "0", new TaskListener3<AddBookListResult>() {
            @Override
            public void onTaskStart(TaskListener task) {
                callback.onTaskStart("new_book_list");
            }

            @Override
            public void onTaskComplete(TaskListener task, AddBookListResult result, Exception error) {
                handleNewBookListResult(task, result, error);
            }

            @Override
            public void onTaskFailure(String failure) {
                callback.onTaskFailure("new_book_list", failure);
            }

            @Override
            public void onCancel() {
                callback.onCancel("new_book_list");
            }

            public void handleNewBookListResult(TaskListener task, AddBookListResult result, Exception error) {
                // A null result only shows a toast (when toasts are enabled); the callback
                // receives neither a completion nor a failure.
                if (result == null) {
                    showToast("请连接网络");
                    return;
                }
                if (!result.isSuccess() || result.getData() == null || result.getData().getInformation() == null) {
                    callback.onTaskFailure("new_book_list", result.getMessage());
                    return;
                }
                // With no books to move, completion is reported here with an empty string.
                // Otherwise it is deferred to addBooksToBookList, which receives the new list's
                // server id.
                if (bookIDList == null || bookIDList.size() == 0) {
                    showToast("成功创建书单");
                    callback.onTaskComplete("new_book_list", "");
                } else {
                    addBooksToBookList(bookIDList, bookListName, String.valueOf(result.getData().getInformation().getId()));
                }
            }
        });
    }

    /**
     * 移动书到书单
     */
    private void addBooksToBookList(final List<Long> bookIDList, final String bookListName, String bookListId) {
        // The ids are copied into a new list and sent as the one string returned by
        // StringUtils.joinLongsWithComma.
        final List<Long> idList = new ArrayList<>(bookIDList);
        remoteSource.moveToBookList(context, StringUtils.joinLongsWithComma(idList), bookListId, new TaskListener3<HttpResult>() {
            @Override
            public void onTaskStart(TaskListener task) {
                // Uses the "new_book_list" key again, so the caller sees a second start for the
                // same key during the chained move.
                callback.onTaskStart("new_book_list");
            }

            @Override
            public void onTaskComplete(TaskListener task, HttpResult result, Exception error) {
                handleAddBooksResult(task, result, error);
            }

            @Override
            public void onTaskFailure(String failure) {

            }

            @Override
            public void onCancel() {

            }

            public void handleAddBooksResult(TaskListener task, HttpResult result, Exception error) {
                if (result == null) {
                    callback.onTaskFailure("new_book_list", "请检查网络");
                    return;
                }
                if (!result.isSuccess()) {
                    callback.onTaskFailure("new_book_list", result.getMessage());
                    return;
                }
                // The toast names the target list using the name given to createBookList, not a
                // name from the response.
                showToast("成功移入" + bookListName);
                callback.onTaskComplete("new_book_list", "");
            }
        });
    }

    /**
     * 重命名书单，成功后回调新的书单项
     */
    public void renameBookList(final String bookListName, final String bookListId) {
        // Same remote call as creation, but with the existing list id; every callback here uses
        // "rename_book_list_type".
        remoteSource.addBookList(context, bookListName, bookListId, new TaskListener3<AddBookListResult>() {
            @Override
            public void onTaskStart(TaskListener task) {
                callback.onTaskStart("rename_book_list_type");
            }

            @Override
            public void onTaskComplete(TaskListener task, AddBookListResult result, Exception error) {
                handleNewBookListResult(task, result, error);
            }

            @Override
            public void onTaskFailure(String failure) {
                callback.onTaskFailure("rename_book_list_type", failure);
            }

            @Override
            public void onCancel() {
                callback.onCancel("rename_book_list_type");
            }

            public void handleNewBookListResult(TaskListener task, AddBookListResult result, Exception error) {
                if (result == null) {
                    showToast("请连接网络");
                    return;
                }
                if (!result.isSuccess() || result.getData() == null || result.getData().getInformation() == null) {
                    callback.onTaskFailure("rename_book_list_type", result.getMessage());
                    return;
                }

                // The reported item is built from the new name rather than read back: type 3,
                // bookListId from MD5Util.encode of the name, updateTime holding the user id, and
                // fileSize holding the server id. deleteBookList later reads fileSize as that
                // remote id.
                BookShelfItem item = new BookShelfItem();
                item.setTitle(bookListName);
                item.setType(3);
                item.setBookListId(MD5Util.encode(bookListName));
                item.setUpdateTime(UserInfoUtil.getUid());
                item.setFileSize(result.getData().getInformation().getId());
                callback.onTaskComplete("rename_book_list_type", item);
            }
        });
    }

    /**
     * 移除书架/书单上的书
     */
    public void removeBooksFromShelf(List<Long> bookIDs) {
        // The same copied ids are sent to the server and, after success, used to delete the local
        // rows.
        final List<Long> ids = new ArrayList<>(bookIDs);
        remoteSource.removeBookRack(context, StringUtils.joinLongsWithComma(ids), new TaskListener3<HttpResult>() {

            @Override
            public void onTaskStart(TaskListener task) {
                callback.onTaskStart("remove_book_shelf_type");
            }

            @Override
            public void onTaskComplete(TaskListener task, HttpResult result, Exception error) {
                handleRemoveResult(task, result, error);
            }

            @Override
            public void onTaskFailure(String failure) {

            }

            @Override
            public void onCancel() {
                callback.onCancel("remove_book_shelf_type");
            }

            public void handleRemoveResult(TaskListener task, HttpResult result, Exception error) {
                if (result == null) {
                    callback.onTaskFailure("remove_book_shelf_type", "请检查网络");
                    return;
                }
                if (!result.isSuccess()) {
                    callback.onTaskFailure("remove_book_shelf_type", result.getMessage());
                    return;
                }
                // Local rows are removed only after the server confirms, so a failed request
                // leaves the local shelf unchanged.
                localStore.deleteByRemoteIds(ids);
                callback.onTaskComplete("remove_book_shelf_type", "");
            }
        });
    }

    /**
     * 删除书单 -> 从本地、远程均删除。
     */
    public void deleteBookList(String bookListId) {
        // Finds the type-3 row for this local list id to get its server id from fileSize. get(0)
        // requires at least one match, and it runs before any request is sent.
        List<BookShelfItem> list = localStore.queryBooksInList(UserInfoUtil.getUid(),
                bookListId, 3);
        final long bookListRemoteId = list.get(0).getFileSize();
        final String bookListLocalId = bookListId;
        // The server id is sent as a decimal string, for example 57 becomes "57".
        remoteSource.deleteBookList(context, bookListRemoteId + "", new TaskListener3<HttpResult>() {
            @Override
            public void onTaskStart(TaskListener task) {
                callback.onTaskStart("delete_book_list_type");
            }

            @Override
            public void onTaskComplete(TaskListener task, HttpResult result, Exception error) {
                handleDeleteResult(task, result, error);
            }

            @Override
            public void onTaskFailure(String failure) {

            }

            @Override
            public void onCancel() {

            }

            public void handleDeleteResult(TaskListener<HttpResult> task, HttpResult result, Exception error) {
                if (result == null) {
                    callback.onTaskFailure("delete_book_list_type", "请检查网络");
                    return;
                }
                if (!result.isSuccess()) {
                    callback.onTaskFailure("delete_book_list_type", result.getMessage());
                    return;
                }
                // Runs only after success: setSyncTag with the local id, then markDeleted with
                // both the remote and the local id.
                localStore.setSyncTag(bookListLocalId);
                localStore.markDeleted(bookListRemoteId, bookListLocalId);
                callback.onTaskComplete("delete_book_list_type", "");
            }
        });
    }

    /**
     * 在书架/书单间移动书
     */
    public void moveBooks(List<Long> bookIDList, final String fromBookListId, String toBookListId) {
        final List<Long> idList = new ArrayList<>(bookIDList);
        remoteSource.moveToBookList(context, StringUtils.joinLongsWithComma(idList), fromBookListId, new TaskListener3<HttpResult>() {
            @Override
            public void onTaskStart(TaskListener task) {
                callback.onTaskStart("move_to_book_list");
            }

            @Override
            public void onTaskComplete(TaskListener task, HttpResult result, Exception error) {
                handleMoveResult(task, result, error);
            }

            @Override
            public void onTaskFailure(String failure) {

            }

            @Override
            public void onCancel() {

            }

            public void handleMoveResult(TaskListener task, HttpResult result, Exception error) {
                if (result == null) {
                    callback.onTaskFailure("move_to_book_list", "请检查网络");
                    return;
                }
                if (!result.isSuccess()) {
                    callback.onTaskFailure("move_to_book_list", result.getMessage());
                    return;
                }
                // A source id of "0" is reported under "remove_book_shelf_type" instead of
                // "move_to_book_list", so the caller handles it as a removal.
                if (fromBookListId.equals("0")) {
                    callback.onTaskComplete("remove_book_shelf_type", "");
                } else {
                    callback.onTaskComplete("move_to_book_list", "");
                }
            }
        });
    }

    /**
     * Reads the current user's rows for one list, optionally filtered by the given types, and
     * converts each row with BookShelfConverter. A null query result becomes an empty list, so
     * this method always returns a list.
     */
    public List<BookShelfBean> queryBooks(String bookListId, Integer... types) {
        List<BookShelfItem> bookItemList = localStore.queryBooksInList(UserInfoUtil.getUid(), bookListId, types);
        if (null == bookItemList) {
            return new ArrayList<>();
        }
        List<BookShelfBean> result = new ArrayList<>();
        for (BookShelfItem e : bookItemList) {
            result.add(BookShelfConverter.toBookShelfBean(e));
        }
        return result;
    }

    /**
     * Direct pass-through to the local store; unlike queryBooks, it does not turn a null result
     * into an empty list.
     */
    public List<BookShelfBean> queryBooksByType(int type) {
        return localStore.loadBookShelfByType(type);
    }

    public BookShelfDaoService getLocalStore() {
        return localStore;
    }
}
