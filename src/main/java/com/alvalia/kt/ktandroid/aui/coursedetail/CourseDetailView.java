/*
 * Callbacks a course detail screen implements to show load results: success with its
 * CourseDetailModel, failure, loading in progress, cancellation, or empty data.
 */
package com.alvalia.kt.ktandroid.aui.coursedetail;

import com.alvalia.kt.ktandroid.model.coursedetail.CourseDetailModel;

public interface CourseDetailView {
    /**
     * 加载成功
     */
    void showLoadDataSuccess(CourseDetailModel data);

    /**
     * 加载失败
     */
    void showLoadDataFail();

    /**
     * 显示正在加载
     */
    void showLoadViews();

    /**
     * 取消加载
     */
    void showLoadDataCancel();

    /**
     * 数据为空
     */
    void showLoadDataEmpty();

}
