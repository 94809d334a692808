/*
 * Binds one purchased product at checkout: cover image, title, description, price and an optional
 * coupon line. The price label depends on the build channel, and the coupon line with its divider
 * appears only when the item carries a coupon. A tap on the coupon group goes to the shared
 * child-click listener with the group view and the row position, so the outer adapter can react to
 * it.
 */
package com.alvalia.kt.ktandroid.aui.checkout.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils
import com.alvalia.kt.ktandroid.R
import com.alvalia.kt.ktandroid.aui.checkout.CheckoutNewActivity
import com.alvalia.kt.ktandroid.aui.checkout.CheckoutNewAdapter
import com.alvalia.kt.ktandroid.aui.checkout.bean.PurchaseDetailBean
import com.alvalia.kt.ktandroid.helper.ChannelUtils
import com.alvalia.kt.ktandroid.helper.StringUtils
import com.alvalia.kt.util.util.DensityUtil2

class PurchaseDetailHolder(itemView: View, activity: CheckoutNewActivity) : RecyclerView.ViewHolder(itemView) {
    private val ivCover: ImageView = itemView.findViewById(R.id.iv_cover)
    private val tvTitle: TextView = itemView.findViewById(R.id.tv_title)
    private val tvDescription: TextView = itemView.findViewById(R.id.tv_description)
    private val tvPrice: TextView = itemView.findViewById(R.id.tv_price)
    private val viewLine: View = itemView.findViewById(R.id.view_line)
    private val tvCoupons: TextView = itemView.findViewById(R.id.tv_coupons)
    private val tvDiscountAmount: TextView = itemView.findViewById(R.id.tv_discount_amount)
    private val group: Group = itemView.findViewById(R.id.group_visible)
    private var bean: PurchaseDetailBean? = null

    fun bindTo(
        item: PurchaseDetailBean?,
        position: Int,
        clickListener: CheckoutNewAdapter.OnItemChildClickListener?
    ) {
        bean = item
        item?.let {
            // 类型为 1 时调整封面宽高
            if (it.productType == 1) {
                // For this type the cover becomes 70 by 90 dp, turned into pixels by DensityUtil2;
                // assigning the params back makes the view lay out again at the new size.
                val params = ivCover.layoutParams
                params.width = DensityUtil2.dp2px(70f)
                params.height = DensityUtil2.dp2px(90f)
                ivCover.layoutParams = params
            }
            // The cover is loaded with corners rounded by 4 dp, also converted to pixels.
            ImageLoaderUtils.loadTransformedRounded(
                ivCover.context,
                it.coverUrl,
                DensityUtil2.dp2px(4f),
                ivCover
            )
            tvTitle.text = it.title
            tvDescription.text = it.description
            // The price goes through formatCents on both branches; the Huawei channel adds the 点币
            // suffix, every other channel adds the ￥ prefix.
            if (ChannelUtils.isHuawei()) {
                tvPrice.text = "${StringUtils.formatCents(it.price)}点币"
            } else {
                tvPrice.text = "￥${StringUtils.formatCents(it.price)}"
            }
            // With no coupon the divider is INVISIBLE rather than GONE, so it keeps its space and
            // the row height stays the same.
            if (it.coupon == null) {
                group.visibility = View.GONE
                viewLine.visibility = View.INVISIBLE
            } else {
                // Group 本身不响应点击，监听设置到其引用的各个子 View 上
                group.setAllOnClickListener(View.OnClickListener {
                    clickListener?.onItemChildClick(group, position)
                })
                group.visibility = View.VISIBLE
                viewLine.visibility = View.VISIBLE
                tvCoupons.text = "优惠券"
                // The amount gets a leading minus to read as a discount; if coupon or couponPrice
                // turns out null here, 0 is formatted instead.
                tvDiscountAmount.text = "-" + StringUtils.formatCents(it.coupon?.couponPrice ?: 0)
            }
        }
    }
}
