/*
 * Holds one nullable field, so callers must handle a null list.
 */
package com.alvalia.kt.ktandroid.model.booklistnew.bean

/**
 * 书单列表的一页；list 缺失时为 null
 */
class AudioBookListResult {
    var list: List<AudioBookItemListBean>? = null
}
