package com.alvalia.kt.ktandroid.model.shelf

/**
 * 书架的分类，tabType 为请求书架数据时传的类型（与 ShelfTabModel.type 一致）
 */
enum class ShelfType(val tabType: Int) {
    none(-1),
    vip(0),
    audio(1),
    ebook(2),
    bookList(3)
}
