package com.alvalia.kt.ktandroid.eventbean;

/**
 * Description:课程数据变更（如：添加/删除/提醒）事件
 */
public class CourseChangeEvent {
}
