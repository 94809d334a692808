/*
 * List row with itemType 2, which the adapter uses to tell it apart from TodayBookBean's 1.
 */
package com.alvalia.kt.ktandroid.model.dailybook.bean

import com.alvalia.kt.ktandroid.task.newhome.AudioBookCommonBean
import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * 明日预告：second 为距离上线的秒数，hour、min、sec 为倒计时当前显示的值；isReserve 为是否已预约提醒
 */
class TomorrowBookBean : MultiItemEntity {
    var termId: Int = 0
    var second: Long = 0
    var isReserve: Boolean = false
    var audioBookCommon: AudioBookCommonBean? = null

    /**
     * These three start at 0, and nothing in this class derives them from second.
     */
    var hour: Long = 0
    var min: Long = 0
    var sec: Long = 0

    /**
     * 在列表中的序号，由 DailyBookResult.convert 设置
     */
    var position: Int = 0

    override val itemType: Int
        get() = ITEM_TYPE

    companion object {
        const val ITEM_TYPE = 2
    }
}
