package com.alvalia.kt.ktandroid.aui.allcourse.presenter;

import android.content.Context;

/**
 * 全部课程 presenter
 */
public interface CoursePresenterContract {
    /**
     * 请求下一页课程，第一次调用请求第一页
     */
    void requestCourses(Context context);
}
