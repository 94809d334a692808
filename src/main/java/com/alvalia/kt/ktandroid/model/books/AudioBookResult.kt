/*
 * list starts as an empty list, not null; total and showGiftButton default to 0 and false.
 */
package com.alvalia.kt.ktandroid.model.books

/**
 * 有声书筛选结果的一页：list 为本页的书，total 为符合条件的总数，showGiftButton 为是否显示年卡会员赠送按钮
 */
class AudioBookResult {
    var list: List<AudioBookModel> = emptyList()
    var total: Int = 0
    var showGiftButton: Boolean = false
}
