/*
 * Mutable bean pairing a header title with one CourseItem; both fields are null until set, and the
 * setters store values as given.
 */
package com.alvalia.kt.ktandroid.model.course;

import com.alvalia.kt.ktandroid.aui.courselist.CourseItem;

/**
 * 课程列表页头部的推荐课程：标题文字与课程信息
 */
public class RecommandCourseInfo {

    private String titleName;
    private CourseItem courseInfoModel;

    public String getTitleName() {
        return titleName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public CourseItem getCourseInfoModel() {
        return courseInfoModel;
    }

    public void setCourseInfoModel(CourseItem courseInfoModel) {
        this.courseInfoModel = courseInfoModel;
    }
}
