/*
 * Mutable record: lessonId starts at 0, and every other field, including bookTypeInfo, is nullable
 * and starts null.
 */
package com.alvalia.kt.ktandroid.model.master

import com.alvalia.kt.ktandroid.task.vip.BookTypeInfo

/**
 * 大咖推荐的有声书
 */
class MasterRelationAudioBook {
    var lessonId: Long = 0
    var lessonWhaleId: String? = null
    var title: String? = null
    var imgUrl: String? = null
    var bookTypeInfo: BookTypeInfo? = null
}
