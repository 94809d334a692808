/*
 * Contract linking the course-detail model layer and its view: loadData starts a load, and the
 * other methods report its start, success with a model, failure, empty result or cancellation.
 */
package com.alvalia.kt.ktandroid.aui.coursedetail.presenter;

import android.content.Context;

import com.alvalia.kt.ktandroid.model.coursedetail.CourseDetailModel;

public interface CourseDetailPresenter {
    void loadData(Context context, String lessonId);

    void onLoadViews();

    void getCourseDetailSuccess(CourseDetailModel courseDetailModel);

    void getCourseDetailFail();

    void getCourseDetailEmpty();

    void getCourseDetailCancel();
}
