/*
 * Binds each privilege entry to a grid cell: name, optional subtitle and icon, with styling that
 * depends on the user's login and audio VIP state. Every time a cell is bound it also sends an
 * ad-view tracking event. Because cells are recycled, each branch sets both the icon alpha and the
 * name color.
 */
package com.alvalia.kt.ktandroid.aui.home.listenmember.adapter

import android.graphics.Color
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.alvalia.ds.sdtrace.event.SensorsEventTracker
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils
import com.alvalia.kt.ktandroid.R
import com.alvalia.kt.ktandroid.helper.UserInfoUtil
import com.alvalia.kt.ktandroid.task.homelistenmember.VipRightsListResp

/**
 * 听书会员页 特权专区 网格数据适配器
 *
 */
class HomeMemberGridAdapter : BaseQuickAdapter<VipRightsListResp, BaseViewHolder>(R.layout.item_home_listen_member_grid) {

    override fun convert(holder: BaseViewHolder, item: VipRightsListResp) {
        holder.setText(R.id.tv_content, item.rightsName)
        // When the subtitle is null or empty, it is hidden. Otherwise it is shown again and
        // filled, which undoes a hide left over from a recycled cell.
        if (TextUtils.isEmpty(item.rightsSubhead)) holder.setVisible(
            R.id.tv_subtitle,
            false
        ) else {
            holder.setVisible(R.id.tv_subtitle, true)
            holder.setText(R.id.tv_subtitle, item.rightsSubhead)
        }

        val ivIcon = holder.getView<ImageView>(R.id.iv_icon)
        ImageLoaderUtils.loadIfValid(ivIcon.context, item.rightsCover, ivIcon)

        val tvContent = holder.getView<TextView>(R.id.tv_content)
        val tvSubTitle = holder.getView<TextView>(R.id.tv_subtitle)
        // Only logged-in audio VIPs see enabled and disabled entries differently: disabled entries
        // get a 0.4 icon alpha and a different name color. Everyone else sees every entry at full
        // alpha with one fixed color, whatever isEnabled is.
        if (UserInfoUtil.isLoggedIn() && UserInfoUtil.isAudioVip()) {
            if (item.isEnabled) {
                ivIcon.alpha = 1.0f
                holder.setTextColor(R.id.tv_content, Color.parseColor("#000000"))

            } else {
                holder.setTextColor(R.id.tv_content, Color.parseColor("#66000000"))
                ivIcon.alpha = 0.4f
            }
        } else {
            ivIcon.alpha = 1.0f
            holder.setTextColor(R.id.tv_content, Color.parseColor("#724A2B"))
        }
        val title = "听书聚合页金刚区"
        // This runs on every bind, so a cell that scrolls back into view is reported again. The
        // reported position is 1-based: for example, the first cell reports 1.
        SensorsEventTracker.trackAdView(
            holder.adapterPosition+1,
            item.id.toString(),
            title,
            "1002"
        )
    }
}
