/*
 * Mutable list row whose itemType is fixed at 1; the adapter uses it to pick the row's layout,
 * apart from TomorrowBookBean's 2.
 */
package com.alvalia.kt.ktandroid.model.dailybook.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * 已上线的一本书。type 为 2 时直接进详情页，否则按 canPlay 决定进详情页还是会员购买页
 */
class TodayBookBean : MultiItemEntity {
    var lessonId: Long = 0
    var whaleId: String? = null
    var title: String? = null
    var type: Int = 0
    var canPlay: Boolean = false

    /**
     * 在列表中的序号，由 DailyBookResult.convert 设置
     */
    var position: Int = 0

    override val itemType: Int
        get() = ITEM_TYPE

    companion object {
        const val ITEM_TYPE = 1
    }
}
