/*
 * Two constants; select applies once at least one book is chosen.
 */
package com.alvalia.kt.ktandroid.model.shelf

/**
 * 移动按钮的状态：没有选中的书时为 normal
 */
enum class ShelfMoveType {
    normal,
    select
}
