/*
 * Mutable holder for one book list; audioBookList is nullable, and bookCount is a separate number.
 */
package com.alvalia.kt.ktandroid.model.booklistnew.bean

/**
 * 一个书单：标题、简介、书的数量，以及用来展示封面的前几本书
 */
class AudioBookItemListBean {
    var id: Long = 0
    var title: String? = null
    var subtitle: String? = null
    var bookCount: Int = 0
    var audioBookList: List<AudioBookItemBean>? = null

    /**
     * 书单里的一本书，只用到封面
     */
    class AudioBookItemBean {
        var imgUrl: String? = null
    }
}
