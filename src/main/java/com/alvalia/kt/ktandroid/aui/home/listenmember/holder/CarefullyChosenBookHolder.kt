/*
 * Shows one home-page block as a horizontal row of quick-start entries, and turns a tap on an
 * entry into a tracking event plus a jump. The constructor sets up the list, spacing and click
 * listener once. bindNewHomeInfo then stores the block data and page name and replaces the
 * adapter's contents each time the holder is reused. The click listener reads those stored fields
 * when the tap happens, so it reports the values from the most recent bind.
 */
package com.alvalia.kt.ktandroid.aui.home.listenmember.holder

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alvalia.ds.sdtrace.event.SensorsEventTracker
import com.alvalia.kt.ktandroid.R
import com.alvalia.kt.ktandroid.aui.HomeBolck.HomeBaseHolder
import com.alvalia.kt.ktandroid.aui.home.listenmember.adapter.CarefullyChosenBookAdapter
import com.alvalia.kt.ktandroid.aui.pinterest.action.HomeJumpUtils
import com.alvalia.kt.ktandroid.task.homelistenmember.NewHomeInfo
import com.alvalia.kt.ktandroid.task.homelistenmember.QuickStart
import com.alvalia.kt.ktandroid.widget.HVItemDecoration
import com.alvalia.kt.util.util.DensityUtil2

class CarefullyChosenBookHolder(view: View) : HomeBaseHolder(view) {

    private val recyclerView: RecyclerView = itemView.findViewById(R.id.view_recycle)

    private val adapter: CarefullyChosenBookAdapter = CarefullyChosenBookAdapter()

    private var context: Context? = null

    private var pageName: String? = null
    private var info: NewHomeInfo? = null

    init {
        // The 15 dp top padding is applied only when the row root is a ViewGroup; any other root
        // is left untouched.
        if(itemView is ViewGroup){
            itemView.setPadding(0, DensityUtil2.dpToPx(15f), 0,0)
        }
        val context = itemView.context

        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        recyclerView.addItemDecoration(
            HVItemDecoration(
                LinearLayoutManager.HORIZONTAL,
                DensityUtil2.dpToPx(0f),
                DensityUtil2.dpToPx(0f),
                DensityUtil2.dpToPx(16f),
                DensityUtil2.dpToPx(16f),
                DensityUtil2.dpToPx(4f)
            )
        )
        // The lambda's own adapter parameter shadows the field, so the field is reached through
        // this.adapter. The cast assumes that each item at the tapped position is a QuickStart.
        adapter.setOnItemClickListener { adapter, v, position ->
            val quickStart = this.adapter.data[position] as QuickStart
            // The block title and pageName are read at tap time, so before the first bind both are
            // null.
            SensorsEventTracker.trackHomeModuleClickDetailed(
                info?.title,
                "",
                quickStart.id.toString(),
                quickStart.title,
                "内容点击",
                pageName
            )
            HomeJumpUtils.dispatchJump(
                recyclerView.context,
                quickStart.skipType,
                quickStart.skipTarget,
                false
            )
        }

    }

    override fun bindNewHomeInfo(context: Context?, info: NewHomeInfo?, pagename: String) {
        super.bindNewHomeInfo(context, info, pagename)
        this.pageName = pagename
        this.info = info
        this.context = context
        // A null info, or null quickStarts, empties the list.
        adapter.setList(info?.quickStarts)
    }
}
