/*
 * Binds each MenuBean to one row of a menu list and switches the row between a selected and an
 * unselected look. A selected row shows the indicator and draws its name through the TextSemibold
 * bold call in blue, on a grey parent with a white content shape. An unselected row shows dark
 * plain text on a white parent, with a grey content shape whose corner rounding follows
 * item.radius.
 */
package com.alvalia.kt.ktandroid.aui.classification.adapter

import android.graphics.Color

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.alvalia.kt.ktandroid.R
import com.alvalia.kt.ktandroid.model.classification.bean.MenuBean
import com.alvalia.kt.ktandroid.widget.TextSemibold

class ClassificationDetailsMenuAdapter : BaseQuickAdapter<MenuBean, BaseViewHolder>(R.layout.item_classification_details_menu) {
    override fun convert(holder: BaseViewHolder, item: MenuBean) {
        holder.setText(R.id.tv_content, item.name)
        holder.setVisible(R.id.view_indicator, item.isSelect)
        val tv: TextSemibold = holder.getView(R.id.tv_content)
        if (item.isSelect) {
            tv.setFakeBoldTextStr(item.name)
            holder.setBackgroundColor(R.id.rl_parent, Color.parseColor("#f5f5f5"))
            holder.setBackgroundResource(R.id.rl_content, R.drawable.bg_radius_5_left_top_bottom_ffffff)
            tv.setTextColor(Color.parseColor("#6B8BFA"))
        } else {
            // Every property that the selected branch sets is reset here, because a recycled
            // holder may still carry a previous selected look.
            tv.text = item.name
            holder.setBackgroundColor(R.id.rl_parent, Color.parseColor("#ffffff"))
            tv.setTextColor(Color.parseColor("#333333"))
            when (item.radius) {
                MenuBean.Radius.NORMAL -> {
                    holder.setBackgroundResource(R.id.rl_content, R.drawable.bg_radius_0_f5f5f5)
                }
                MenuBean.Radius.TOP -> {
                    holder.setBackgroundResource(R.id.rl_content, R.drawable.bg_radius_5_top_right_f5f5f5)
                }
                MenuBean.Radius.BOTTOM -> {
                    holder.setBackgroundResource(R.id.rl_content, R.drawable.bg_radius_5_bottom_right_f5f5f5)
                }
            }
        }
    }
}
