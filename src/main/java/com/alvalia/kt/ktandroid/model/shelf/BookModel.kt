/*
 * Mutable record. The numeric codes start at 0, a value outside the listed productType and
 * progressStatus codes, so an unset entry can be told apart.
 */
package com.alvalia.kt.ktandroid.model.shelf

import com.alvalia.kt.ktandroid.task.vip.BookTypeInfo

/**
 * 书架上的一本书：productType 1 有声书，2 电子书；progressStatus 1 未开始，2 进行中，3 已完成
 */
class BookModel {
    var id: Long = 0
    var productId: Long = 0
    var productType: Int = 0
    var title: String? = null
    var progressStatus: Int = 0
    var bookTypeInfo: BookTypeInfo? = null
}
