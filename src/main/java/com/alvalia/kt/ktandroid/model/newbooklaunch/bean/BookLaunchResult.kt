/*
 * Page of new-book entries. Each entry can be turned into the shared BookInfoBean used by vertical
 * lists.
 */
package com.alvalia.kt.ktandroid.model.newbooklaunch.bean

import com.alvalia.kt.ktandroid.task.listennerbook.BookInfoBean
import com.alvalia.kt.ktandroid.task.vip.BookTypeInfo

/**
 * 新书上架列表
 */
class BookLaunchResult {
    var list: List<ListBean>? = null

    class ListBean {
        var lessonId: Long = 0
        var whaleId: String? = null
        var imgUrl: String? = null
        var title: String? = null
        var desc: String? = null
        var authorName: String? = null
        var bookTypeInfo: BookTypeInfo? = null
        var secondTagNames: List<String>? = null

        /**
         * 转成竖向列表用的书籍信息
         */
        fun convert(): BookInfoBean {
            // Builds a new BookInfoBean on each call. lessonId maps to id and imgUrl maps to
            // imageUrl; every other field is copied to the property of the same name.
            val info = BookInfoBean()
            info.id = lessonId
            info.whaleId = whaleId
            info.imageUrl = imgUrl
            info.title = title
            info.desc = desc
            info.authorName = authorName
            info.bookTypeInfo = bookTypeInfo
            info.secondTagNames = secondTagNames
            return info
        }
    }
}
