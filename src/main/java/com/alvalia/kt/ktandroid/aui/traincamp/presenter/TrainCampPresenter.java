/*
 * Fetches training-camp lessons one page at a time with LessonListTask and passes the results to
 * TrainCampView. Results for page 0 go to the first-page callbacks, and results for later pages go
 * to the load-more callbacks. pageNum holds the next page to request and moves forward only on
 * success, so a call after a failure or cancel asks for the same page again. When a page-0 request
 * starts, the view's showLoadingError is called.
 */
package com.alvalia.kt.ktandroid.aui.traincamp.presenter;

import android.content.Context;

import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.aui.traincamp.TrainCampView;
import com.alvalia.kt.ktandroid.task.home.LessonInfoBean;
import com.alvalia.kt.ktandroid.task.lessonlist.LessonListResult;
import com.alvalia.kt.ktandroid.task.lessonlist.LessonListTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 训练营课程分页加载。pageNum 从 0 开始，只有请求成功才翻到下一页，失败后再次请求还是同一页。
 */
public class TrainCampPresenter {

    /**
     * LessonListTask 每页固定 10 条，不足 10 条就是最后一页
     */
    private static final int PAGE_SIZE = 10;

    private TrainCampView view;
    private int pageNum = 0;

    public TrainCampPresenter(TrainCampView view) {
        this.view = view;
    }

    /**
     * 请求下一页训练营课程，第一次调用请求第一页
     */
    public void loadLessons(Context context) {
        // Captured at call time, so each callback routes by the page it actually requested,
        // whatever pageNum has become since.
        final int requestPage = pageNum;
        new LessonListTask(context, new TaskListener<LessonListResult>() {
            @Override
            public void onTaskStart(TaskListener<LessonListResult> listener) {
                if (requestPage == 0) {
                    view.showLoadingError();
                }
            }

            @Override
            public void onTaskComplete(TaskListener<LessonListResult> listener, LessonListResult result, Exception exception) {
                if (result == null || !result.isSuccess()) {
                    onFailed(requestPage);
                    return;
                }
                List<LessonInfoBean> lessons = new ArrayList<>();
                // Missing data is treated as an empty page. That counts as the end of the list.
                if (result.data != null && result.data.information != null) {
                    lessons.addAll(result.data.information);
                }
                // Example: 7 lessons means the end of the list. Exactly 10 does not, so the next
                // request may come back empty, and that response then reports the end with an
                // empty list.
                boolean isEnd = lessons.size() < PAGE_SIZE;
                // Set from the requested page rather than incremented, so two completions for the
                // same page leave the same value.
                pageNum = requestPage + 1;
                if (requestPage == 0) {
                    view.onLessonsLoaded(lessons, isEnd);
                } else {
                    view.onMoreLessonsLoaded(lessons, isEnd);
                }
            }

            @Override
            public void onCancel() {
                // A cancelled request is reported the same way as a failed one.
                onFailed(requestPage);
            }
        }, LessonListResult.class, requestPage, LessonListTask.TYPE_TRAIN_COURSE).execute();
    }

    private void onFailed(int requestPage) {
        if (requestPage == 0) {
            view.showEmptyState();
        } else {
            view.onLoadMoreFinished();
        }
    }
}
