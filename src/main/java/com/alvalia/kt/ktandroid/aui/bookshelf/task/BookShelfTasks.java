/*
 * Starts network bookshelf operations: each method builds one task, gives it an anonymous
 * TaskListener that forwards start, completion and cancel events unchanged to the caller's
 * TaskListener3, and then calls execute. No state is kept between calls, so the methods are
 * independent.
 */
package com.alvalia.kt.ktandroid.aui.bookshelf.task;

import android.content.Context;

import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.net.TaskListener3;
import com.alvalia.kt.ktandroid.task.bookshelf.AddBookListResult;
import com.alvalia.kt.ktandroid.task.bookshelf.AddBookListTask;
import com.alvalia.kt.ktandroid.task.bookshelf.BookShelfResult;
import com.alvalia.kt.ktandroid.task.bookshelf.BookShelfTask;
import com.alvalia.kt.ktandroid.task.bookshelf.DeleteBookListTask;
import com.alvalia.kt.ktandroid.task.bookshelf.MoveToBookListTask;
import com.alvalia.kt.ktandroid.task.bookshelf.RemoveBookRackTask;

public class BookShelfTasks {
    /**
     * 从网络加载书架
     */
    public void loadBookShelf(Context context, int from, final TaskListener3 callback, boolean loadMore) {
        // The caller passed on in each event is the one the task supplies to this inner listener,
        // not the outer callback.
        BookShelfTask bookShelfTask = new BookShelfTask(context, new TaskListener<BookShelfResult>() {
            @Override
            public void onTaskComplete(TaskListener caller, BookShelfResult result, Exception ex) {
                callback.onTaskComplete(caller,result,ex);
            }

            @Override
            public void onTaskStart(TaskListener caller) {
                callback.onTaskStart(caller);
            }

            @Override
            public void onCancel() {
                callback.onCancel();
            }

        }, BookShelfResult.class,  from);
        bookShelfTask.execute(loadMore);

    }

    /**
     * 调用该方法创建书单
     */
    public void addBookList(Context context, String currentUserId, String listTitle, final TaskListener3<AddBookListResult> callback){
        // The constructor takes the title before the user id, the reverse of this method's
        // parameter order.
        AddBookListTask addBookListTask = new AddBookListTask(context, new TaskListener<AddBookListResult>() {
            @Override
            public void onTaskComplete(TaskListener caller, AddBookListResult result, Exception ex) {
                callback.onTaskComplete(caller,result,ex);
            }
            @Override
            public void onTaskStart(TaskListener caller) {
                callback.onTaskStart(caller);
            }
            @Override
            public void onCancel() {
                callback.onCancel();
            }
        }, AddBookListResult.class, listTitle, currentUserId);
        addBookListTask.execute();
    }

    /**
     * 删除书
     */
    public void removeBookRack(Context context, String bookId, final TaskListener3 callback) {
        // Every call sends the fixed second argument "0" along with the book id.
        RemoveBookRackTask removeBookRackTask = new RemoveBookRackTask(context, new TaskListener<HttpResult>() {
            @Override
            public void onTaskComplete(TaskListener caller, HttpResult result, Exception ex) {
                callback.onTaskComplete(caller,result,ex);
            }
            @Override
            public void onTaskStart(TaskListener caller) {
                callback.onTaskStart(caller);
            }
            @Override
            public void onCancel() {
                callback.onCancel();
            }
        }, HttpResult.class, bookId,"0");

        removeBookRackTask.execute();
    }

    /**
     * 删除书单
     */
    public void deleteBookList(Context context, String bookCaseId, final TaskListener3<HttpResult> callback){
        // Only the list id is sent to the server. The local rows are left untouched here.
        DeleteBookListTask deleteBookListTask = new DeleteBookListTask(context, new TaskListener<HttpResult>(){
            @Override
            public void onTaskComplete(TaskListener caller, HttpResult result, Exception ex) {
                callback.onTaskComplete(caller,result,ex);
            }
            @Override
            public void onTaskStart(TaskListener caller) {
                callback.onTaskStart(caller);
            }
            @Override
            public void onCancel() {
                callback.onCancel();
            }
        }, HttpResult.class, bookCaseId);
        deleteBookListTask.execute();
    }

    /**
     * 移到 某个书单
     */
    public void moveToBookList(Context context, String bookId, String bookListId, final TaskListener3 callback) {
        // The book id comes before the target list id in the constructor, matching this method's
        // parameters.
        MoveToBookListTask moveToBookListTask = new MoveToBookListTask(context, new TaskListener<HttpResult>() {
            @Override
            public void onTaskComplete(TaskListener caller, HttpResult result, Exception ex) {
                callback.onTaskComplete(caller, result, ex);
            }

            @Override
            public void onTaskStart(TaskListener caller) {
                callback.onTaskStart(caller);
            }

            @Override
            public void onCancel() {
                callback.onCancel();
            }
        }, HttpResult.class, bookId, bookListId);
        moveToBookListTask.execute();
    }
}
