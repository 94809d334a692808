/*
 * Shows one checkout row that lists the order's gifts and the shipping address for them, or an
 * empty layout when there are no gifts to show. The constructor looks up every view once and
 * attaches a nested list to its own gifts adapter, so bindTo only switches visibility, texts and
 * gift data for each item. Taps on the address group or on the add-address row go to the shared
 * child-click listener with the tapped view and the row position, so the outer adapter can tell
 * the two actions apart.
 */
package com.alvalia.kt.ktandroid.aui.checkout.holder

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alvalia.kt.ktandroid.R
import com.alvalia.kt.ktandroid.aui.checkout.CheckoutGiftsAdapter
import com.alvalia.kt.ktandroid.aui.checkout.CheckoutNewAdapter
import com.alvalia.kt.ktandroid.aui.checkout.bean.GiftCheckoutItem

class GiftsAndAddressHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val tvTitle: TextView = itemView.findViewById(R.id.tv_title)
    private val tvSubtitle: TextView = itemView.findViewById(R.id.tv_subtitle)
    private val llGiftAddress: LinearLayout = itemView.findViewById(R.id.ll_gift_address)
    private val rvGifts: RecyclerView = itemView.findViewById(R.id.rv_gifts)
    private val llEmpty: LinearLayout = itemView.findViewById(R.id.ll_empty)
    private val adapter = CheckoutGiftsAdapter()
    private val tvConsignee: TextView = itemView.findViewById(R.id.tv_consignee)
    private val tvPhoneNum: TextView = itemView.findViewById(R.id.tv_phone_num)
    private val tvDefault: TextView = itemView.findViewById(R.id.tv_default)
    private val tvAddress: TextView = itemView.findViewById(R.id.tv_address)
    private val groupHaveAddress: Group = itemView.findViewById(R.id.group_have_address)
    private val llAddAddress: LinearLayout = itemView.findViewById(R.id.ll_add_address)

    init {
        // The nested list cannot lay out rows without a layout manager; the gifts adapter lives as
        // long as this holder and is reused on every bind.
        rvGifts.layoutManager = LinearLayoutManager(rvGifts.context)
        rvGifts.adapter = adapter
    }

    fun bindTo(
        item: GiftCheckoutItem?,
        position: Int,
        clickListener: CheckoutNewAdapter.OnItemChildClickListener?
    ) {
        // A null item returns at once and leaves whatever the previous bind showed.
        if (item == null)
            return

        // Only the value 1 shows the subtitle; any other value, including 0, hides it.
        if (item.subtitleState == 1) {
            tvSubtitle.visibility = View.VISIBLE
        } else {
            tvSubtitle.visibility = View.GONE
        }

        // A null gifts list counts as size 0, so giftsState 1 with no gifts still falls through to
        // the empty layout.
        if (item.giftsState == 1 && (item.gifts?.size ?: 0) > 0) {
            llGiftAddress.visibility = View.VISIBLE
            llEmpty.visibility = View.GONE
            adapter.setGifts(item.gifts)

            val bean = item.address
            // A missing address and a negative addressId such as -1 both mean no address has been
            // chosen; the early return leaves the name, phone and address texts untouched.
            if (bean == null || bean.addressId < 0) {
                groupHaveAddress.visibility = View.GONE
                tvDefault.visibility = View.GONE
                llAddAddress.visibility = View.VISIBLE
                // The listener is set again on each bind so the position it reports matches the
                // item now bound.
                llAddAddress.setOnClickListener {
                    clickListener?.onItemChildClick(llAddAddress, position)
                }
                return
            }

            groupHaveAddress.visibility = View.VISIBLE
            llAddAddress.visibility = View.GONE
            // Group 本身不响应点击，监听设置到其引用的各个子 View 上
            groupHaveAddress.setAllOnClickListener(View.OnClickListener {
                clickListener?.onItemChildClick(groupHaveAddress, position)
            })

            tvConsignee.text = bean.userName
            tvPhoneNum.text = bean.userPhone
            // Area path and street are joined by one space, so "A B" plus "12 Road" reads "A B 12
            // Road".
            tvAddress.text = "${bean.areaPath} ${bean.userAddress}"
            if (bean.getDefaulted() == 1) {
                tvDefault.visibility = View.VISIBLE
            } else {
                tvDefault.visibility = View.GONE
            }
        } else {
            llGiftAddress.visibility = View.GONE
            llEmpty.visibility = View.VISIBLE
        }
    }


}
