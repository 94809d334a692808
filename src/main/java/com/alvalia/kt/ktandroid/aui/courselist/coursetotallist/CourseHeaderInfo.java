/*
 * Holds the data for the course list page's header: one recommended course and an image URL, each
 * set and read through plain accessors.
 */
package com.alvalia.kt.ktandroid.aui.courselist.coursetotallist;

import com.alvalia.kt.ktandroid.model.course.RecommandCourseInfo;

public class CourseHeaderInfo {
    private RecommandCourseInfo courseInfo;

    private String imageUrl;


    public RecommandCourseInfo getCourseInfo() {
        return courseInfo;
    }

    public void setCourseInfo(RecommandCourseInfo courseInfo) {
        this.courseInfo = courseInfo;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
