/*
 * Holds a single constant, all, so no other filter value exists.
 */
package com.alvalia.kt.ktandroid.model.shelf

/**
 * 书架的分类筛选
 */
enum class ShelfClassifyType {
    all
}
