package com.alvalia.kt.ktandroid.model.newradiostation

/**
 * 电台频道；isSelect 为当前是否选中，只在本地使用
 */
data class Channel(
        val id: Long,
        val imgUrl: String?,
        val title: String?,
        var isSelect: Boolean = false
)
