/*
 * Shows the group-buy status line at checkout: one text view with an icon above it, whose icon,
 * text color and wording depend on whether the group is complete.
 */
package com.alvalia.kt.ktandroid.aui.checkout.holder

import android.view.View
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.alvalia.kt.ktandroid.R
import com.alvalia.kt.ktandroid.aui.checkout.bean.GroupBuyCheckoutItem

/**
* 描述: 拼团信息
*/
class GroupPurchasingHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val groupPurchaseIngTv: TextView = itemView.findViewById(R.id.purchase_ing_tv)

    fun bindTo(item: GroupBuyCheckoutItem?) {
        if (item == null) {
            return
        }
        // A completed group shows the gray icon and the group size, so groupSize 3 reads "3人成团";
        // an open group shows the other icon and color and the remaining count, so remainingCount
        // 2 reads "仅差2人成团".
        if (item.isCompleted) {
            val drawableStart = ResourcesCompat.getDrawable(
                groupPurchaseIngTv.resources,
                R.drawable.ic_group_purchase_ing_gray,
                null
            )
                ?.apply {
                    // setCompoundDrawables draws with the drawable's own bounds, so they are set
                    // here to its minimum size; if the drawable cannot be loaded, apply is skipped
                    // and null is passed on.
                    setBounds(0, 0, minimumWidth, minimumHeight)
                }
            groupPurchaseIngTv.setTextColor(
                groupPurchaseIngTv.resources.getColor(
                    R.color.color_cbced4))
            // The drawable goes in the top slot, so the icon sits above the text.
            groupPurchaseIngTv.setCompoundDrawables(null, drawableStart, null, null)
            groupPurchaseIngTv.text = "${item.groupSize}人成团"

        } else {
            val drawableStart = ResourcesCompat.getDrawable(
                groupPurchaseIngTv.resources,
                R.drawable.ic_group_purchase_ing,
                null
            )
                ?.apply {
                    setBounds(0, 0, minimumWidth, minimumHeight)
                }
            groupPurchaseIngTv.setTextColor(
                groupPurchaseIngTv.resources.getColor(
                    R.color.color_fba136))
            groupPurchaseIngTv.setCompoundDrawables(null, drawableStart, null, null)
            groupPurchaseIngTv.text = "仅差${item.remainingCount}人成团"
        }
    }
}
