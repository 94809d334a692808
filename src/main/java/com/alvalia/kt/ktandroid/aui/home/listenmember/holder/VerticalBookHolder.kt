/*
 * Shows every lesson of a home block as a vertical list inside this holder. The nested
 * RecyclerView, its adapter, the click listener and the spacing are set up once in init.
 * bindNewHomeInfo only stores the block info and page name and swaps the adapter's list. The click
 * listener reads those stored values when a tap happens.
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

class VerticalBookHolder(view: View): HomeBaseHolder(view) {
    private val recyclerView: RecyclerView = itemView.findViewById(R.id.view_recycle)
    private val adapter: DailyCarefullyChosenAdapter
    init {
        val context = itemView.context
        recyclerView.layoutManager = LinearLayoutManager(context)
        adapter = DailyCarefullyChosenAdapter(R.layout.item_home_listen_daily_vertical_book_child)
        recyclerView.adapter = adapter
        // Items that are not BlockLessonCommonVo are ignored. info and pageName are read at tap
        // time, so they reflect the latest bind rather than the one current when init ran.
        adapter.setOnItemClickListener { quickAdapter, v, position ->
            val NewHomeRowInfo = quickAdapter.data[position]
            if (NewHomeRowInfo is BlockLessonCommonVo) {
               targetClick(
                   recyclerView.context,NewHomeRowInfo.targetType,NewHomeRowInfo.lessonId,info?.title,
                   pageName,NewHomeRowInfo.whaleId,NewHomeRowInfo.title)
            }
        }
        recyclerView.addItemDecoration(
            HVItemDecoration(
                1,
                DensityUtil2.dp(16f),
                DensityUtil2.dp(16f),
                DensityUtil2.dp(0f),
                DensityUtil2.dp(24f),
                DensityUtil2.dp(16f)
            )
        )

    }

    /**
     * Set on each bind and read by the click listener. Both stay null until the first bind.
     */
    private var info: NewHomeInfo?=null
    private var pageName: String?=null
    override fun bindNewHomeInfo(mContext: Context?, info: NewHomeInfo?, pageName: String) {
        super.bindNewHomeInfo(mContext, info, pageName)
        this.info = info
        this.pageName = pageName
        // The whole lessonList goes to the adapter, unlike the single-book holder, which uses only
        // the first lesson.
        adapter.setList(info?.lessonList)
    }

}
