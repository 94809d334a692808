/*
 * Shows one book entry from the punch rules data as a list row, with a cover image, a bold title
 * and a price. The click listener is installed once in init and reads the position and item fields
 * at click time, so each bindTo call changes what a click reports. A click before the first bind
 * passes position 0 and a null item.
 */
package com.alvalia.kt.ktandroid.aui.memberpunch.rules.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils
import com.alvalia.kt.ktandroid.R
import com.alvalia.kt.ktandroid.aui.memberpunch.rules.adapter.PunchBookAdapter
import com.alvalia.kt.ktandroid.helper.StringUtils
import com.alvalia.kt.ktandroid.task.memberpunch.MemberPunchRulesBean
import com.alvalia.kt.ktandroid.widget.TextMedium
import com.alvalia.kt.util.util.DensityUtil2

class PunchBookHolder(view: View, onClickListener: PunchBookAdapter.OnClickListener?) : RecyclerView.ViewHolder(view) {

    /**
     * Reassigned on every bind because RecyclerView recycles holders across rows, and the click
     * handler reads this field rather than a captured value.
     */
    var pos: Int = 0
        private set

    var item: MemberPunchRulesBean.ContentBookListBean? = null
        private set

    private val coverImage: ImageView = view.findViewById(R.id.iv_cover)
    private val descriptionView: TextMedium = view.findViewById(R.id.tv_description)
    private val originPriceView: TextView = view.findViewById(R.id.tv_origin_price)

    init {
        // Set once per holder, not per bind, so it must read pos and item at click time to report
        // the row currently shown.
        itemView.setOnClickListener {
            onClickListener?.onItemClick(pos, item)
        }
    }

    fun bindTo(position: Int, item: MemberPunchRulesBean.ContentBookListBean) {
        this.pos = position
        this.item = item
        // The corner radius is 5dp converted to pixels for the loader.
        ImageLoaderUtils.loadTransformedRounded(coverImage.context, item.contentImgUrl, DensityUtil2.dp2px(5f), coverImage)
        descriptionView.setFakeBoldTextStr(item.contentTitle)
        // The price goes through StringUtils.formatCents and gets a full-width currency sign in
        // front.
        originPriceView.text = "￥" + StringUtils.formatCents(item.price)
    }
}
