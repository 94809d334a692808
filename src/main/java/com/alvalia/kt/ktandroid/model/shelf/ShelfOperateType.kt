/*
 * Two constants that switch the shelf between browsing and editing.
 */
package com.alvalia.kt.ktandroid.model.shelf

/**
 * 书架的操作状态：普通浏览或编辑
 */
enum class ShelfOperateType {
    normal,
    edit
}
