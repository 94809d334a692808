package com.alvalia.kt.ktandroid.task.courselist;

import com.alvalia.kt.ktandroid.task.newlist.CoursePagerListResult;

/**
 * 频道下的课程列表，与新音课列表页课程同一结构，转换为 CourseItem
 */
public class CourseListResult extends CoursePagerListResult {
}
