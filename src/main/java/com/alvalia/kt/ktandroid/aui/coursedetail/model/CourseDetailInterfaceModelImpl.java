/*
 * Loads one lesson's details by running three tasks together through a TaskExecutor: group-buying
 * info, lesson detail and lesson punch info. Each task is wrapped in a TaskPair whose converter
 * returns its result unchanged. The executor returns the results in a map keyed by each task's
 * class name. When all three results are present, they are merged into a CourseDetailModel and
 * sent to the presenter as success; otherwise the presenter gets a failure. The lesson-detail task
 * also carries its own listener, which checks for a lesson that does not exist.
 */
package com.alvalia.kt.ktandroid.aui.coursedetail.model;

import android.content.Context;

import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.net.executor.ResultConverter;
import com.alvalia.kt.corelibrary.net.executor.TaskExecutor;
import com.alvalia.kt.corelibrary.net.executor.TaskPair;
import com.alvalia.kt.ktandroid.aui.coursedetail.presenter.CourseDetailPresenter;
import com.alvalia.kt.ktandroid.model.coursedetail.CourseDetailModel;
import com.alvalia.kt.ktandroid.task.ebook.group_buying.BookDetailGroupBuyingResult;
import com.alvalia.kt.ktandroid.task.ebook.group_buying.DetailPageGroupBuyingInfoTask;
import com.alvalia.kt.ktandroid.task.lessondetail.LessonDetailResult;
import com.alvalia.kt.ktandroid.task.lessondetail.LessonDetailTask;
import com.alvalia.kt.ktandroid.task.lessondetail.LessonPunchResult;
import com.alvalia.kt.ktandroid.task.lessondetail.LessonPunchTask;

import java.util.List;
import java.util.Map;

public class CourseDetailInterfaceModelImpl implements CourseDetailInterfaceModel {


    /**
     * Receives every outcome of a load; set once in the constructor.
     */
    private CourseDetailPresenter courseDetailPresenter;
    /**
     * Holds the model built by the latest successful load; each success overwrites it.
     */
    private CourseDetailModel courseDetailModel;

    public CourseDetailInterfaceModelImpl(CourseDetailPresenter courseDetailPresenter) {
        this.courseDetailPresenter = courseDetailPresenter;
    }

    @Override
    public void loadCourseDetail(Context context, String lessonId) {


        // The identity converter means the map value under this task's class name is the
        // BookDetailGroupBuyingResult itself; the task gets a null listener, the lesson id and
        // "1".
        TaskPair<Object, BookDetailGroupBuyingResult> bookDetailGroupBuyingResultTaskPair = new
                TaskPair<>(new ResultConverter<BookDetailGroupBuyingResult, Object>() {
                    @Override
                    public Object convert(BookDetailGroupBuyingResult result) {
                        return result;
                    }
                }, new DetailPageGroupBuyingInfoTask(context, null, BookDetailGroupBuyingResult
                .class, lessonId, "1"));


        // Unlike the other two tasks, this one has a listener of its own, used only to catch the
        // missing-lesson state.
        LessonDetailTask lessonDetailTask = new LessonDetailTask(context, new TaskListener
                <LessonDetailResult>() {
            @Override
            public void onTaskStart(TaskListener<LessonDetailResult> listener) {

            }

            // This listener reports state "E05400" to the presenter as empty. The executor
            // callback below reports nothing further for that state.
            @Override
            public void onTaskComplete(TaskListener<LessonDetailResult> listener, LessonDetailResult
                    result, Exception exception) {
                // A null result is ignored here; failures reach the presenter through the executor
                // callback instead.
                if (result != null) {
                    // lesson does not exist
                    if (result.getState().equals("E05400")) {
                        courseDetailPresenter.getCourseDetailEmpty();
                    }
                }
            }

            @Override
            public void onCancel() {

            }
        }, LessonDetailResult.class, lessonId, 0);


        // Wraps the listener-bearing lesson task so that its result also lands in the executor's
        // map.
        TaskPair<Object, LessonDetailResult> courseDetailResultTaskPair = new TaskPair<>(new
                ResultConverter<LessonDetailResult, Object>() {
            @Override
            public Object convert(LessonDetailResult result) {
                return result;
            }
        }, lessonDetailTask);


        // The punch-info task also gets a null listener and depends only on the lesson id.
        TaskPair<Object, LessonPunchResult> courseDetailPunchResultTaskPair = new TaskPair<>(new
                ResultConverter<LessonPunchResult, Object>() {
            @Override
            public Object convert(LessonPunchResult result) {
                return result;
            }
        }, new LessonPunchTask(context, null, LessonPunchResult.class, lessonId));


        new TaskExecutor(new TaskExecutor.Callback() {
            @Override
            public void onStart() {
                // Lets the presenter show its loading views before the results arrive.
                courseDetailPresenter.onLoadViews();

            }

            @Override
            public void onSuccess(Map<String, Object> resultMap) {

                // The casts rely on the identity converters, and the keys must match the task
                // classes' full names exactly.
                BookDetailGroupBuyingResult bookDetailGroupBuyingResult = (BookDetailGroupBuyingResult)
                        resultMap.get(DetailPageGroupBuyingInfoTask.class.getName());
                LessonDetailResult lessonDetailResult = (LessonDetailResult) resultMap.get(LessonDetailTask
                        .class.getName());
                LessonPunchResult lessonPunchResult = (LessonPunchResult) resultMap.get(LessonPunchTask
                        .class.getName());

                // lesson does not exist: the empty state has already been reported
                if (lessonDetailResult != null && "E05400".equals(lessonDetailResult.getState())) {
                    return;
                }

                // All three results are required; for example, if the lesson detail and
                // group-buying info arrive but the punch result is null, the presenter gets a
                // failure.
                if (lessonDetailResult != null && bookDetailGroupBuyingResult != null && lessonPunchResult !=
                        null) {
                    // The lesson detail supplies the base model, and the group-buying data and
                    // punch info are then attached to it.
                    courseDetailModel = lessonDetailResult.transResult2Model();
                    courseDetailModel.setSafeBookDetailGroupBuying(bookDetailGroupBuyingResult
                            .getSafeDate());
                    courseDetailModel.setLessonPunchInfo(lessonPunchResult.transResult2Info());
                    courseDetailPresenter.getCourseDetailSuccess(courseDetailModel);
                } else {
                    courseDetailPresenter.getCourseDetailFail();
                }
            }

            @Override
            public void onError() {
                // Errors and exceptions both lead to the same failure report as an incomplete
                // result set.
                courseDetailPresenter.getCourseDetailFail();

            }

            @Override
            public void onException(List<Exception> exceptions) {
                courseDetailPresenter.getCourseDetailFail();

            }
        }, bookDetailGroupBuyingResultTaskPair, courseDetailResultTaskPair, courseDetailPunchResultTaskPair).execute();
    }
}
