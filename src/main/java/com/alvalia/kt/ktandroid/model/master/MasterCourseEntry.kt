package com.alvalia.kt.ktandroid.model.master

/**
 * 讲书列表的一组：groupId 为 0 时为不分组显示
 */
class MasterCourseEntry(
        val groupId: Int,
        val groupName: String?,
        val model: ArrayList<MasterCourse>
)
