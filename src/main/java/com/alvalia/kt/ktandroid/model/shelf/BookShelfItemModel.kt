/*
 * Builds the rights and content labels for a shelf entry from BookTypeInfo and holds each entry's
 * book, progress type and labels; a null info yields none for both labels.
 */
package com.alvalia.kt.ktandroid.model.shelf

import com.alvalia.kt.ktandroid.model.label.ContentLabelType
import com.alvalia.kt.ktandroid.model.label.RightsLabelType
import com.alvalia.kt.ktandroid.task.vip.BookTypeInfo

fun getLabelType(info: BookTypeInfo?):Pair<RightsLabelType,ContentLabelType>{
    return if (info != null) {
        // Codes 1, 2 and 3 map to pay, listen_memmer and vip; any other code gives none.
        val rightLabelType = when (info.bookVipType) {
            1 -> RightsLabelType.pay
            2 -> RightsLabelType.listen_memmer
            3 -> RightsLabelType.vip
            else -> RightsLabelType.none
        }
        var contentLabelType = ContentLabelType.fromValue(info.bookTypeDesc)
        // 付费的全本内容显示为音频
        if (contentLabelType == ContentLabelType.entire && rightLabelType == RightsLabelType.pay) {
            contentLabelType = ContentLabelType.audio
        }
        // Example: bookVipType 1 with content label entire returns Pair(pay, audio).
        Pair(rightLabelType, contentLabelType)
    } else {
        Pair(RightsLabelType.none, ContentLabelType.none)
    }
}

/**
 * 书架列表的一项：书、进度和两个标签，isSelect 为编辑时是否选中
 */
class BookShelfItemModel(
        val bookModel: BookModel,
        val progressType: BookProgressType,
        val contentLabelType: ContentLabelType,
        val rightsLabelType: RightsLabelType
) {
    var isSelect: Boolean = false
}
