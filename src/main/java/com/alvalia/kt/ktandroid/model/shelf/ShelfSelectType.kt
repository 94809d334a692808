package com.alvalia.kt.ktandroid.model.shelf

/**
 * 全选按钮的状态：selectAll 点击后全选，unselectAll 点击后取消全选
 */
enum class ShelfSelectType {
    selectAll,
    unselectAll
}
