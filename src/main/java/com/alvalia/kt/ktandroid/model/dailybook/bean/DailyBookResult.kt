/*
 * Holds one page from the server and turns it into adapter rows, numbering each row across the
 * whole list.
 */
package com.alvalia.kt.ktandroid.model.dailybook.bean

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * 每日一书的一页：明日预告（只在第一页返回）和往期的每日书单
 */
class DailyBookResult {
    var subTitle: String? = null
    var tomorrowBook: TomorrowBookBean? = null
    var bookList: List<TodayBookBean>? = null

    /**
     * 转成列表的行：第一页以明日预告开头，其后是书单。position 为在整个列表中的序号，
     * 翻页时接着列表里已有的条数往下数。
     */
    fun convert(pageNo: Int, adapter: BaseQuickAdapter<MultiItemEntity, *>): List<MultiItemEntity> {
        val rows = mutableListOf<MultiItemEntity>()
        // Page 0 counts from 0, and later pages continue from the adapter's current size: with 11
        // rows shown, the next page gets 11, 12 and so on. convert must therefore run before the
        // new rows are added.
        var position = if (pageNo == 0) 0 else adapter.data.size
        if (pageNo == 0) {
            // The preview is added only on page 0 and only when present; a null tomorrowBook or
            // bookList adds no rows.
            tomorrowBook?.let {
                it.position = position++
                rows.add(it)
            }
        }
        bookList?.forEach {
            it.position = position++
            rows.add(it)
        }
        return rows
    }
}
