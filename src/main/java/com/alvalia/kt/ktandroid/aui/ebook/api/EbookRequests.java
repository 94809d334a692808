/*
 * Wraps each ebook network task in a method that starts it and relays its outcome to a
 * caller-supplied TaskListener3. Most methods build a TaskListener whose onTaskStart and onCancel
 * pass straight through. Its onTaskComplete routes through a local dispatchResult, which turns the
 * raw result and exception into either onTaskComplete or onTaskFailure with a message. likeEbook
 * and the two progress methods instead use HttpResultListener, mapping onSuccess and onError onto
 * the same TaskListener3 calls with a null task listener. Each method starts its task before
 * returning, so outcomes arrive later through the callback rather than as a return value.
 */
package com.alvalia.kt.ktandroid.aui.ebook.api;

import android.content.Context;

import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.net.TaskListener3;
import com.alvalia.kt.ktandroid.epub.act.EbookProgressModel;
import com.alvalia.kt.ktandroid.helper.SpHelper;
import com.alvalia.kt.ktandroid.net.HttpResultListener;
import com.alvalia.kt.ktandroid.task.bookshelf.AddBookRackTask;
import com.alvalia.kt.ktandroid.task.bookshelf.UpdateLastReadTimeTask;
import com.alvalia.kt.ktandroid.task.ebook.addidea.EBookAddNewIdeaResult;
import com.alvalia.kt.ktandroid.task.ebook.addidea.EBookAddNewIdeaTask;
import com.alvalia.kt.ktandroid.task.ebook.chapterthought.ChapterThoughtListResult;
import com.alvalia.kt.ktandroid.task.ebook.chapterthought.ChapterThoughtListTask;
import com.alvalia.kt.ktandroid.task.ebook.detail.EBookDetailResult;
import com.alvalia.kt.ktandroid.task.ebook.detail.GetEBookDetailTask;
import com.alvalia.kt.ktandroid.task.ebook.ideaornoticelist.EbookIdOrNoticeListResult;
import com.alvalia.kt.ktandroid.task.ebook.ideaornoticelist.EbookIdeaOrScribeOrBookmarkListTask;
import com.alvalia.kt.ktandroid.task.ebook.like.EbookLikeResult;
import com.alvalia.kt.ktandroid.task.ebook.like.EbooklikeTask;
import com.alvalia.kt.ktandroid.task.ebook.removeidea.EbookRemoveIdeaResult;
import com.alvalia.kt.ktandroid.task.ebook.removeidea.EbookRemoveIdeaTask;
import com.alvalia.kt.ktandroid.task.ebook.reportprogress.ReportEbookProgressTask;

import java.util.Map;

/**
 * The class has no fields, so one instance can serve any number of requests at once; all
 * per-request state lives in the listeners created inside each call.
 */
public class EbookRequests {
    /**
     * Fetches ebook details for the given query params. The callback sees onTaskStart, then
     * onTaskComplete with a successful result, or onTaskFailure, or onCancel.
     */
    public void getEBookDetail(Context context, Map<String, String> params, final TaskListener3<EBookDetailResult> callback) {
        GetEBookDetailTask task = new GetEBookDetailTask(context, new TaskListener<EBookDetailResult>() {
            @Override
            public void onTaskStart(TaskListener<EBookDetailResult> taskTaskListener) {
                callback.onTaskStart(taskTaskListener);
            }

            @Override
            public void onTaskComplete(TaskListener<EBookDetailResult> taskListener, EBookDetailResult result, Exception exception) {
                dispatchResult(taskListener, result, exception);
            }

            // Cancellation passes through directly and skips dispatchResult, so a cancelled task
            // produces onCancel and never onTaskFailure.
            @Override
            public void onCancel() {
                callback.onCancel();
            }

            // Decides the outcome in priority order: a non-null result whose isSuccess() is true
            // wins even if an exception is also present, then an exception's message, then a fixed
            // fallback. For example, a null result with an exception whose message is "timeout"
            // reports onTaskFailure("timeout"), while a result with isSuccess() false and no
            // exception reports the fallback text.
            public void dispatchResult(TaskListener<EBookDetailResult> taskListener, EBookDetailResult result, Exception exception) {
                if (result != null && result.isSuccess()) {
                    // The exception is forwarded as received, so on success the caller may still
                    // get a non-null exception argument.
                    callback.onTaskComplete(taskListener, result, exception);
                } else if (exception != null && exception.getMessage() != null) {
                    callback.onTaskFailure(exception.getMessage());
                } else {
                    // Fixed not-connected message. It is also used when the server replied but
                    // isSuccess() was false, so callers cannot tell those two cases apart from
                    // this text alone.
                    callback.onTaskFailure("未连接网络");
                }
            }
        }, EBookDetailResult.class, params);
        // The task is built and started in one step; the wrapper listener is its only link back to
        // the caller.
        task.execute();
    }

    /**
     * Same dispatch rules as getEBookDetail, but bookApiId and token go to the task as separate
     * arguments instead of a params map.
     */
    public void updateLastReadTime(Context context, String bookApiId, String token, final TaskListener3<HttpResult> callback) {
        UpdateLastReadTimeTask task = new UpdateLastReadTimeTask(context, new TaskListener<HttpResult>() {
            @Override
            public void onTaskStart(TaskListener<HttpResult> taskTaskListener) {
                callback.onTaskStart(taskTaskListener);
            }

            @Override
            public void onTaskComplete(TaskListener<HttpResult> taskListener, HttpResult result, Exception exception) {
                dispatchResult(taskListener, result, exception);
            }

            @Override
            public void onCancel() {
                callback.onCancel();
            }

            public void dispatchResult(TaskListener<HttpResult> taskListener, HttpResult result, Exception exception) {
                if (result != null && result.isSuccess()) {
                    callback.onTaskComplete(taskListener, result, exception);
                } else if (exception != null && exception.getMessage() != null) {
                    callback.onTaskFailure(exception.getMessage());
                } else {
                    callback.onTaskFailure("未连接网络");
                }
            }
        }, HttpResult.class, bookApiId, token);
        task.execute();
    }

    /**
     * Same flow as updateLastReadTime, keyed by isbn instead of a book api id.
     */
    public void addBookRack(Context context, String isbn, String token, final TaskListener3<HttpResult> callback) {
        AddBookRackTask task = new AddBookRackTask(context, new TaskListener<HttpResult>() {
            @Override
            public void onTaskStart(TaskListener<HttpResult> taskTaskListener) {
                callback.onTaskStart(taskTaskListener);
            }

            @Override
            public void onTaskComplete(TaskListener<HttpResult> taskListener, HttpResult result, Exception exception) {
                dispatchResult(taskListener, result, exception);
            }

            @Override
            public void onCancel() {
                callback.onCancel();
            }

            public void dispatchResult(TaskListener<HttpResult> taskListener, HttpResult result, Exception exception) {
                if (result != null && result.isSuccess()) {
                    callback.onTaskComplete(taskListener, result, exception);
                } else if (exception != null && exception.getMessage() != null) {
                    callback.onTaskFailure(exception.getMessage());
                } else {
                    callback.onTaskFailure("未连接网络");
                }
            }
        }, HttpResult.class, isbn, token);
        task.execute();
    }

    /**
     * Unlike the TaskListener-based methods, this path never calls onTaskStart or onCancel on the
     * listener. onTaskComplete receives null for both the task listener and the exception, so
     * callers must not rely on those arguments here.
     */
    public void likeEbook(Context context, String apiId, String ideaId, int type, final TaskListener3<EbookLikeResult> listener) {
        new EbooklikeTask(context, new HttpResultListener<EbookLikeResult>() {
            @Override
            public void onSuccess(EbookLikeResult result) {
                // Whatever HttpResultListener treats as success arrives here; this class does not
                // repeat any isSuccess() check.
                listener.onTaskComplete(null, result, null);
            }

            @Override
            public void onError(String err) {
                listener.onTaskFailure(err);
            }
        }, EbookLikeResult.class, apiId, ideaId, type)
                .execute();
    }

    /**
     * Removes one idea by id; failures follow the same message priority as dispatchResult in
     * getEBookDetail.
     */
    public void removeIdea(Context context, String ideaId, final TaskListener3<EbookRemoveIdeaResult> listener) {
        EbookRemoveIdeaTask task = new EbookRemoveIdeaTask(context, new TaskListener<EbookRemoveIdeaResult>() {
            @Override
            public void onTaskStart(TaskListener<EbookRemoveIdeaResult> taskTaskListener) {
                listener.onTaskStart(taskTaskListener);
            }

            @Override
            public void onTaskComplete(TaskListener<EbookRemoveIdeaResult> taskListener, EbookRemoveIdeaResult result, Exception exception) {
                dispatchResult(taskListener, result, exception);
            }

            @Override
            public void onCancel() {
                listener.onCancel();
            }

            public void dispatchResult(TaskListener<EbookRemoveIdeaResult> taskListener, EbookRemoveIdeaResult result, Exception exception) {
                if (result != null && result.isSuccess()) {
                    listener.onTaskComplete(taskListener, result, exception);
                } else if (exception != null && exception.getMessage() != null) {
                    listener.onTaskFailure(exception.getMessage());
                } else {
                    listener.onTaskFailure("未连接网络");
                }
            }
        }, EbookRemoveIdeaResult.class, ideaId);
        task.execute();
    }

    /**
     * Params are Map<String, Object> here, unlike the String maps of the detail and add-idea
     * calls, so non-string values can be passed to this task.
     */
    public void listIdeasOrNotices(Context context, Map<String, Object> params, final TaskListener3<EbookIdOrNoticeListResult> listener) {
        EbookIdeaOrScribeOrBookmarkListTask task = new EbookIdeaOrScribeOrBookmarkListTask(context, new TaskListener<EbookIdOrNoticeListResult>() {
            @Override
            public void onTaskStart(TaskListener<EbookIdOrNoticeListResult> taskTaskListener) {
                listener.onTaskStart(taskTaskListener);
            }

            @Override
            public void onTaskComplete(TaskListener<EbookIdOrNoticeListResult> taskListener, EbookIdOrNoticeListResult result, Exception exception) {
                dispatchResult(taskListener, result, exception);
            }

            @Override
            public void onCancel() {
                listener.onCancel();
            }

            public void dispatchResult(TaskListener<EbookIdOrNoticeListResult> taskListener, EbookIdOrNoticeListResult result, Exception exception) {
                if (result != null && result.isSuccess()) {
                    listener.onTaskComplete(taskListener, result, exception);
                } else if (exception != null && exception.getMessage() != null) {
                    listener.onTaskFailure(exception.getMessage());
                } else {
                    listener.onTaskFailure("未连接网络");
                }
            }
        }, EbookIdOrNoticeListResult.class, params);
        task.execute();
    }

    /**
     * Posts a new idea built from params; on success the caller receives the result object the
     * task produced.
     */
    public void addNewIdea(Context context, Map<String, String> params, final TaskListener3<EBookAddNewIdeaResult> listener) {
        EBookAddNewIdeaTask task = new EBookAddNewIdeaTask(context, new TaskListener<EBookAddNewIdeaResult>() {
            @Override
            public void onTaskStart(TaskListener<EBookAddNewIdeaResult> taskTaskListener) {
                listener.onTaskStart(taskTaskListener);
            }

            @Override
            public void onTaskComplete(TaskListener<EBookAddNewIdeaResult> taskListener, EBookAddNewIdeaResult result, Exception exception) {
                dispatchResult(taskListener, result, exception);
            }

            @Override
            public void onCancel() {
                listener.onCancel();
            }

            public void dispatchResult(TaskListener<EBookAddNewIdeaResult> taskListener, EBookAddNewIdeaResult result, Exception exception) {
                if (result != null && result.isSuccess()) {
                    listener.onTaskComplete(taskListener, result, exception);
                } else if (exception != null && exception.getMessage() != null) {
                    listener.onTaskFailure(exception.getMessage());
                } else {
                    listener.onTaskFailure("未连接网络");
                }
            }
        }, EBookAddNewIdeaResult.class, params);
        task.execute();
    }

    /**
     * Lists thoughts for one chapter, identified by both the book apiId and chapterId.
     */
    public void listChapterThoughts(Context context, String apiId, String chapterId, final TaskListener3<ChapterThoughtListResult> listener) {
        ChapterThoughtListTask task = new ChapterThoughtListTask(context, new TaskListener<ChapterThoughtListResult>() {
            @Override
            public void onTaskStart(TaskListener<ChapterThoughtListResult> taskTaskListener) {
                listener.onTaskStart(taskTaskListener);
            }

            @Override
            public void onTaskComplete(TaskListener<ChapterThoughtListResult> taskListener, ChapterThoughtListResult result, Exception exception) {
                dispatchResult(taskListener, result, exception);
            }

            @Override
            public void onCancel() {
                listener.onCancel();
            }

            public void dispatchResult(TaskListener<ChapterThoughtListResult> taskListener, ChapterThoughtListResult result, Exception exception) {
                if (result != null && result.isSuccess()) {
                    listener.onTaskComplete(taskListener, result, exception);
                } else if (exception != null && exception.getMessage() != null) {
                    listener.onTaskFailure(exception.getMessage());
                } else {
                    listener.onTaskFailure("未连接网络");
                }
            }
        }, ChapterThoughtListResult.class, apiId, chapterId);
        task.execute();
    }

    /**
     * After a successful report, the cached progress entry is removed before the listener runs, so
     * a listener that reads that cache will already find it gone.
     */
    public void reportProgress(Context context, EbookProgressModel progressModel,
                               final TaskListener3<HttpResult> listener) {
        ReportEbookProgressTask task = new ReportEbookProgressTask(context, new HttpResultListener<HttpResult>() {
            @Override
            public void onSuccess(HttpResult result) {
                // The locally cached progress has been reported, so drop it
                SpHelper.removeValue("ebook_read_progress");
                listener.onTaskComplete(null, result, null);
            }

            @Override
            public void onError(String err) {
                listener.onTaskFailure(err);
            }
        }, HttpResult.class, progressModel);
        // This task is started with execute(false), while reportProgressIfSet calls execute() with
        // no argument. The two methods therefore depend on whatever difference the task draws
        // between those overloads.
        task.execute(false);
    }

    /**
     * Sends progress only when a model is given. With a null model no task starts and the listener
     * is never called, so callers must not wait on it in that case.
     */
    public void reportProgressIfSet(Context context, EbookProgressModel progressModel,
                                    final TaskListener3<HttpResult> listener) {
        if (progressModel != null) {
            ReportEbookProgressTask task = new ReportEbookProgressTask(context, new HttpResultListener<HttpResult>() {
                @Override
                public void onSuccess(HttpResult result) {
                    // Unlike reportProgress, success here leaves the cached "ebook_read_progress"
                    // entry in place.
                    listener.onTaskComplete(null, result, null);
                }

                @Override
                public void onError(String err) {
                    listener.onTaskFailure(err);
                }
            }, HttpResult.class, progressModel);
            // The listener gets the same null task listener and null exception on success as in
            // reportProgress, and onTaskStart is never called.
            task.execute();
        }
    }
}
