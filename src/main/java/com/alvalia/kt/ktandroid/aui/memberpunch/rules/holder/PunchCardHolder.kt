/*
 * Shows an entry from the other-content list as a card, picking the background and title
 * visibility from its content type. The row is also padded by its place in the list. As in the
 * sibling holders, bindTo stores the position and item for the click listener that init installs
 * once. Callers must pass the full list size so the last row can be found.
 */
package com.alvalia.kt.ktandroid.aui.memberpunch.rules.holder

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.alvalia.kt.ktandroid.R
import com.alvalia.kt.ktandroid.aui.memberpunch.rules.adapter.PunchCardAdapter
import com.alvalia.kt.ktandroid.task.memberpunch.MemberPunchRulesBean
import com.alvalia.kt.ktandroid.widget.TextSemibold
import com.alvalia.kt.util.util.DensityUtil2

class PunchCardHolder(view: View, onClickListener: PunchCardAdapter.OnClickListener?) : RecyclerView.ViewHolder(view) {

    var positionI: Int = 0
        private set

    var item: MemberPunchRulesBean.ContentOtherListBean? = null
        private set

    private val backgroundImage = view.findViewById<ImageView>(R.id.iv_bg)
    private val titleView: TextSemibold = view.findViewById(R.id.tv_title)

    init {
        itemView.setOnClickListener {
            onClickListener?.onItemClick(positionI, item)
        }
    }

    fun bindTo(position: Int, item: MemberPunchRulesBean.ContentOtherListBean, size: Int) {
        this.positionI = position
        this.item = item
        // The top padding is 30dp for the first row and 15dp for the others. The bottom padding is
        // 15dp only when position equals size - 1. For size 3, only position 2 gets bottom
        // padding.
        itemView.setPadding(0,
                if (this.positionI == 0) DensityUtil2.dp2px(30f) else DensityUtil2.dp2px(15f),
                0,
                if (position == size - 1) DensityUtil2.dp2px(15f) else 0)
        // Content type 51 uses the service background without a title
        if (item.contentType == 51) {
            // Both branches set the image and the title visibility, so a recycled holder never
            // keeps the other type's background or hidden title.
            backgroundImage.setImageResource(R.drawable.bg_member_punch_vip_service)
            titleView.visibility = View.GONE
        } else {
            backgroundImage.setImageResource(R.drawable.bg_member_punch_vip_card)
            titleView.visibility = View.VISIBLE
            titleView.setFakeBoldTextStr(item.contentTitle)
        }
    }
}
