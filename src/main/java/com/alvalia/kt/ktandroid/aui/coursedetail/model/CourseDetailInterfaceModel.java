/*
 * Contract for starting the detail load of a lesson by its id.
 */
package com.alvalia.kt.ktandroid.aui.coursedetail.model;

import android.content.Context;

public interface CourseDetailInterfaceModel {
    void loadCourseDetail(Context context, String lessonId);
}
