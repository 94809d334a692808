/*
 * Shows a home-page block of lessons as a horizontal list and routes taps through the inherited
 * targetClick. The constructor sets up the layout, click handling and spacing once.
 * bindNewHomeInfo keeps the block and page name for later taps and replaces the list with the
 * block's lessonList on every reuse.
 */
package com.alvalia.kt.ktandroid.aui.home.listenmember.holder

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alvalia.kt.ktandroid.R
import com.alvalia.kt.ktandroid.aui.HomeBolck.HomeBaseHolder
import com.alvalia.kt.ktandroid.aui.home.listenmember.adapter.DailyCarefullyChosenAdapter
import com.alvalia.kt.ktandroid.task.homelistenmember.BlockLessonCommonVo
import com.alvalia.kt.ktandroid.task.homelistenmember.NewHomeInfo
import com.alvalia.kt.ktandroid.widget.HVItemDecoration
import com.alvalia.kt.util.util.DensityUtil2

class DailyCarefullyChosenHolder(view: View) : HomeBaseHolder(view) {

    private val recyclerView: RecyclerView = itemView.findViewById(R.id.view_recycle)

    private val adapter: DailyCarefullyChosenAdapter =
        DailyCarefullyChosenAdapter(R.layout.item_home_listen_daily_carefully_chosen_child)
    private var pageName: String? = null
    private var info: NewHomeInfo? = null

    init {
        val context = itemView.context

        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        // Taps on items that are not BlockLessonCommonVo are ignored, so the row does nothing
        // instead of failing on other data.
        adapter.setOnItemClickListener { adapter, v, position ->
            val any = adapter.data[position]
            if (any is BlockLessonCommonVo) {
                // info and pageName are read when the tap happens, so they come from the latest
                // bind, or are null if none has run yet.
                targetClick(recyclerView.context, any.targetType, any.lessonId, info?.title, pageName, any.whaleId, any.title)
            }
        }
        recyclerView.addItemDecoration(
            HVItemDecoration(
                LinearLayoutManager.HORIZONTAL,
                DensityUtil2.dpToPx(0f),
                DensityUtil2.dpToPx(0f),
                DensityUtil2.dpToPx(16f),
                DensityUtil2.dpToPx(16f),
                DensityUtil2.dpToPx(12f)
            )
        )
    }

    override fun bindNewHomeInfo(context: Context?, info: NewHomeInfo?, pagename: String) {
        super.bindNewHomeInfo(context, info, pagename)
        this.info = info
        this.pageName = pagename
        // A null info or a null lessonList clears the row rather than keeping the previous block's
        // lessons.
        adapter.setList(info?.lessonList)
    }
}
