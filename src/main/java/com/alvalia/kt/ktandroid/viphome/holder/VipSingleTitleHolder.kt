/*
 * Binds the header row of one VIP home block. The title is set with fake bold and the description
 * text is shown. skipType decides whether the description is a grey plain label or a highlighted
 * link with a visible arrow icon. When it is a link, taps go through SkipClickListener, which
 * passes the block's skipType and skipTarget to HomeJumpUtils.jump.
 */
package com.alvalia.kt.ktandroid.viphome.holder

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alvalia.ds.sdtrace.eventbean.MoreClickModel
import com.alvalia.kt.ktandroid.R
import com.alvalia.kt.ktandroid.aui.pinterest.action.HomeJumpUtils
import com.alvalia.kt.ktandroid.task.member.HomeVipInfo
import com.alvalia.kt.ktandroid.widget.TextSemibold

/**
 * VIP首页-标题ViewHolder
 */
class VipSingleTitleHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private var tvTitle: TextSemibold = itemView.findViewById(R.id.tv_title)
    private var tvDescription: TextView = itemView.findViewById(R.id.tv_description)
    private var ivIconInto: ImageView = itemView.findViewById(R.id.iv_icon_into)

    private var mContext: Context? = null

    fun bindTo(context: Context, homeVipInfo: HomeVipInfo) {
        mContext = context
        tvTitle.setFakeBoldTextStr(homeVipInfo.title)

        tvDescription.text = homeVipInfo.blockDesc
        // The arrow is hidden first so that a recycled holder that last showed a linked block does
        // not keep its arrow; the when below sets it again.
        ivIconInto.visibility = View.GONE

        when (homeVipInfo.skipType) {
            //无跳转
            0 -> {
                tvDescription.setTextColor(context.resources.getColor(R.color.color_999999))
                // Clearing the listener matters on reuse, because a holder recycled from a linked
                // block would otherwise still jump on tap.
                tvDescription.setOnClickListener(null)
                ivIconInto.visibility = View.GONE
            }
            else -> {
                ivIconInto.visibility = View.VISIBLE
                tvDescription.setTextColor(context.resources.getColor(R.color.color_cf8b60))
                tvDescription.setOnClickListener(SkipClickListener(context, homeVipInfo))
            }
        }
    }

    /**
     * The listener captures the context and block at bind time, so each bind installs a new
     * listener tied to the current item.
     */
    private class SkipClickListener(private val context: Context, private val homeVipInfo: HomeVipInfo) :
        View.OnClickListener {
        override fun onClick(view: View?) {
            HomeJumpUtils.jump(context, homeVipInfo.skipType, homeVipInfo.skipTarget)
            //神策埋点
            val moreClickModel = MoreClickModel(homeVipInfo.blockId.toString(), "", "")
        }
    }
}
