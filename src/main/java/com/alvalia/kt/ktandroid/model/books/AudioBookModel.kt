/*
 * Mutable holder for one audiobook; productType is a nullable Int, so a missing value stays null
 * rather than 0, while the other numbers default to 0.
 */
package com.alvalia.kt.ktandroid.model.books

import com.alvalia.kt.ktandroid.task.vip.BookTypeInfo

/**
 * 有声书列表里的一本书
 */
class AudioBookModel {
    var id: Long = 0
    var whaleId: String? = null
    var productType: Int? = null
    var title: String? = null
    var desc: String? = null
    var imgUrl: String? = null
    //1:热门 2:最新 3:其他
    var tagType: Int = 0
    var tagInfo: String? = null
    var bookTypeInfo: BookTypeInfo? = null
    //1:音频书，按时长显示；其他按章节数显示
    var bookType: Int = 0
    //总时长，单位秒
    var totalAudioDuration: Long = 0
    var articleTotal: Int = 0
    var playCount: Long = 0
}
