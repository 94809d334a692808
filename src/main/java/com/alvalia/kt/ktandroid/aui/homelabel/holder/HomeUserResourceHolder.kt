/*
 * Binds one home section from HomeChoseInfo. It loads the header image and title from
 * userResourceList, shows or hides the "more" text and arrow by skipType, sets the click listeners
 * and fills a nested list with the articleViews. Each bind builds a new layout manager and a new
 * HomeUserResourceAdapter, so the adapter's first-row flag state starts over on every rebind. It
 * also reports a view event each time it binds.
 */
package com.alvalia.kt.ktandroid.aui.homelabel.holder

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alvalia.ds.sdtrace.event.SensorsEventTracker
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils
import com.alvalia.kt.ktandroid.R
import com.alvalia.kt.ktandroid.aui.homelabel.adapter.HomeUserResourceAdapter
import com.alvalia.kt.ktandroid.task.homechose.HomeChoseInfo
import com.alvalia.kt.ktandroid.widget.TextSemibold

class HomeUserResourceHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val ivHead = itemView.findViewById<ImageView>(R.id.iv_head)
    private val ivIconInto = itemView.findViewById<ImageView>(R.id.iv_icon_into)
    private val tvAuthorName = itemView.findViewById<TextSemibold>(R.id.tv_author_name)
    private val recyclerView = itemView.findViewById<RecyclerView>(R.id.rv_listen_every_day)
    private var mContext: Context? = null
    private val tvMore = itemView.findViewById<TextView>(R.id.tv_more)
    /**
     * Looks up the same view id as ivIconInto, so this listener sits on the arrow whose visibility
     * follows skipType.
     */
    private val ivInto = itemView.findViewById<ImageView>(R.id.iv_icon_into)

    fun bindTo(context: Context, homeVipInfo: HomeChoseInfo) {
        mContext = context

        ImageLoaderUtils.loadWithPlaceholder(context, homeVipInfo.userResourceList.imgUrl, ivHead, 0)
        tvAuthorName.setFakeBoldTextStr(homeVipInfo.userResourceList.title)

        // Listeners are still attached below when skipType is 0, but views that are GONE receive
        // no clicks.
        if (homeVipInfo.userResourceList.skipType == 0) {
            ivIconInto.visibility = View.GONE
            tvMore.visibility = View.GONE
        } else {
            ivIconInto.visibility = View.VISIBLE
            tvMore.visibility = View.VISIBLE
        }
        tvMore.setOnClickListener(MoreClickListener(context, homeVipInfo))
        ivInto.setOnClickListener(IconClickListener(context, homeVipInfo))

        recyclerView.layoutManager = LinearLayoutManager(context)
        // An empty pageName never matches the adapter's page name check, so rows in this nested
        // list record no click trace.
        val adapter = HomeUserResourceAdapter(homeVipInfo.blockId.toString(), "")
        adapter.setNewInstance(homeVipInfo.userResourceList.articleViews)
        recyclerView.adapter = adapter
        // Runs on every bind, so a recycled holder that is bound again reports the view again.
        SensorsEventTracker.trackHeadLinesView(homeVipInfo.userResourceList.title)
    }
}
