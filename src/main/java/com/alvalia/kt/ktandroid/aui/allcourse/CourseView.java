package com.alvalia.kt.ktandroid.aui.allcourse;

import com.alvalia.kt.ktandroid.task.home.LessonInfoBean;

import java.util.List;

/**
 * 全部课程页，CoursePresenter 通过它显示分页结果
 */
public interface CourseView {

    /**
     * 第一页加载中
     */
    void showLoading();

    /**
     * 第一页返回
     * @param list 不为 null
     * @param isEnd 已经是最后一页
     */
    void showCourses(List<LessonInfoBean> list, boolean isEnd);

    /**
     * 后面的页返回
     */
    void appendCourses(List<LessonInfoBean> list, boolean isEnd);

    /**
     * 第一页加载失败
     */
    void showError();

    /**
     * 后面的页加载失败
     */
    void finishLoading();
}
