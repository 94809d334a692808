/*
 * Passes data between a CourseDetailView and a CourseDetailInterfaceModelImpl that it creates for
 * itself. loadData hands the lesson id to that model, and each callback method the model invokes
 * maps directly onto one display method of the view.
 */
package com.alvalia.kt.ktandroid.aui.coursedetail.presenter;

import android.content.Context;

import com.alvalia.kt.ktandroid.aui.coursedetail.CourseDetailView;
import com.alvalia.kt.ktandroid.aui.coursedetail.model.CourseDetailInterfaceModel;
import com.alvalia.kt.ktandroid.aui.coursedetail.model.CourseDetailInterfaceModelImpl;
import com.alvalia.kt.ktandroid.model.coursedetail.CourseDetailModel;

/**
 * 课详情
 */

public class CourseDetailPresenterImpl implements CourseDetailPresenter {

    private CourseDetailView courseDetailView;
    private CourseDetailInterfaceModel courseDetailInterfaceModel;

    public CourseDetailPresenterImpl(CourseDetailView courseDetailView) {
        this.courseDetailView = courseDetailView;
        // The model is built with this presenter as its callback, so load results return through
        // the methods below; no other model can be supplied.
        this.courseDetailInterfaceModel = new CourseDetailInterfaceModelImpl(this);
    }

    @Override
    public void loadData(Context context, String lessonId) {
        courseDetailInterfaceModel.loadCourseDetail(context, lessonId);
    }

    @Override
    public void onLoadViews() {
        courseDetailView.showLoadViews();
    }

    @Override
    public void getCourseDetailSuccess(CourseDetailModel courseDetailModel) {
        // The model built by the loader is passed to the view unchanged.
        courseDetailView.showLoadDataSuccess(courseDetailModel);
    }

    @Override
    public void getCourseDetailFail() {
        courseDetailView.showLoadDataFail();
    }

    @Override
    public void getCourseDetailEmpty() {
        courseDetailView.showLoadDataEmpty();
    }

    @Override
    public void getCourseDetailCancel() {
        courseDetailView.showLoadDataCancel();
    }
}
