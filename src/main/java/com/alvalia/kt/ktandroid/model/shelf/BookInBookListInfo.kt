/*
 * All three fields are nullable; lastId is a boxed Long, so a page can carry no id at all.
 */
package com.alvalia.kt.ktandroid.model.shelf

/**
 * 书架（或书单）的一页书：progressTabs 为各进度分类的数量，lastId 为本页最后一条的 id
 */
class BookInBookListInfo {
    var books: List<BookModel>? = null
    var progressTabs: List<ClassifyTabModel>? = null
    var lastId: Long? = null
}
