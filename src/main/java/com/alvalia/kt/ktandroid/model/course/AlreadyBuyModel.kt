/*
 * Values are fixed at construction; progressType, progress, author, subTitle and num have
 * defaults, and the other seven must be passed.
 */
package com.alvalia.kt.ktandroid.model.course

import com.alvalia.kt.ktandroid.model.audiobook.ProgressInfo

/**
 * 已购列表与推荐列表共用的一项。构造参数按接口字段命名，属性按列表展示命名：
 * img 为封面 imgUrl，desc 为提示 tip，bookType 为 alreadyBuyType，author 为 authorName，
 * subTitle 为播放信息 playData，num 为购买人数 buyCount。
 */
class AlreadyBuyModel(
        lessonId: String?,
        img: String?,
        title: String?,
        desc: String?,
        bookType: AlreadyBuyType,
        progressType: ProgressType = ProgressType.none,
        progress: String = "0",
        price: String?,
        author: String = "",
        subTitle: String = "",
        num: String? = "",
        progressInfo: ProgressInfo?
) {
    /**
     * A null lessonId becomes an empty string, so this property is never null.
     */
    val lessonId: String = lessonId ?: ""
    val imgUrl: String? = img
    val title: String? = title
    val tip: String? = desc
    val alreadyBuyType: AlreadyBuyType = bookType
    val progressType: ProgressType = progressType
    val progress: String = progress
    /**
     * A null price also becomes an empty string, while buyCount keeps a null that is passed in.
     */
    val price: String = price ?: ""
    val authorName: String = author
    val playData: String = subTitle
    val buyCount: String? = num
    val progressInfo: ProgressInfo? = progressInfo
}
