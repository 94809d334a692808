/*
 * Turns checkout list rows into RecyclerView holders and fills them, keyed by a numeric view type:
 * 1 tips, 2 group purchasing, 3 purchase detail, 4 gifts and address, 5 recharge display.
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder then casts the holder back
 * by its itemViewType and hands it that row's bean plus the adapter's callback or recharge data.
 * The recharge row reads from the whole list and also subscribes its holder to the default
 * EventBus.
 */
package com.alvalia.kt.ktandroid.aui.checkout

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alvalia.kt.ktandroid.R
import com.alvalia.kt.ktandroid.aui.checkout.bean.CheckoutListBean
import com.alvalia.kt.ktandroid.aui.checkout.bean.PurchaseDetailBean
import com.alvalia.kt.ktandroid.aui.checkout.holder.GiftsAndAddressHolder
import com.alvalia.kt.ktandroid.aui.checkout.holder.GroupPurchasingHolder
import com.alvalia.kt.ktandroid.aui.checkout.holder.PurchaseDetailHolder
import com.alvalia.kt.ktandroid.aui.checkout.holder.RechargeShowHolder
import com.alvalia.kt.ktandroid.aui.checkout.holder.TipsHolder
import org.greenrobot.eventbus.EventBus

class CheckoutHolderUtil {
    companion object {
        fun onCreateViewHolder(parent: ViewGroup, viewType: Int, activity: CheckoutNewActivity): RecyclerView.ViewHolder {
            // Any type outside 1 to 5 still gets a tips layout, so creation never fails on an
            // unknown type.
            return when (viewType) {
                1 -> {
                    val view = LayoutInflater.from(parent.context).inflate(R.layout.item_checkout_tips, parent, false)
                    TipsHolder(view)
                }
                2 -> {
                    val view = LayoutInflater.from(parent.context).inflate(R.layout.item_checkout_group_purchasing, parent, false)
                    GroupPurchasingHolder(view)
                }
                3 -> {
                    val view = LayoutInflater.from(parent.context).inflate(R.layout.item_checkout_purchase_detail, parent, false)
                    // Only the purchase detail holder receives the activity; every other holder is
                    // built from its view alone.
                    PurchaseDetailHolder(view, activity)
                }
                4 -> {
                    val view = LayoutInflater.from(parent.context).inflate(R.layout.item_checkout_gifts_and_address, parent, false)
                    GiftsAndAddressHolder(view)
                }
                5 -> {
                    val view = LayoutInflater.from(parent.context).inflate(R.layout.item_checkout_huawei_recharge_shw, parent, false)
                    RechargeShowHolder(view)
                }
                else -> {
                    val view = LayoutInflater.from(parent.context).inflate(R.layout.item_checkout_tips, parent, false)
                    TipsHolder(view)
                }
            }
        }

        fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, list: MutableList<CheckoutListBean>, adapter: CheckoutNewAdapter) {
            when (holder.itemViewType) {
                1 -> (holder as? TipsHolder)?.bindTo(position, list, adapter)
                // Unlike the other branches, this is a hard cast, so a holder of another class
                // here throws ClassCastException instead of being skipped.
                2 -> (holder as GroupPurchasingHolder).bindTo(list[position].groupPurchasingBean)
                3 -> {
                    if (holder is PurchaseDetailHolder) {
                        val purchaseDetail = list[position].purchaseDetailBean
                        // A row of type 3 with no purchase detail is left unbound rather than
                        // cleared.
                        if (purchaseDetail != null) {
                            holder.bindTo(purchaseDetail, position, adapter.checkoutCallback)
                        }
                    }
                }
                4 -> {
                    (holder as? GiftsAndAddressHolder)?.bindTo(list[position].giftsAndAddressBean, position, adapter.checkoutCallback)
                }
                5 -> {
                    if (holder is RechargeShowHolder) {
                        // the last item carrying purchase details wins
                        var purchaseDetail: PurchaseDetailBean? = null
                        // The whole list is scanned on every bind of a recharge row, e.g. if rows
                        // 2 and 4 both carry details, row 4's are passed.
                        for (bean in list) {
                            val detail = bean.purchaseDetailBean
                            if (detail != null) {
                                purchaseDetail = detail
                            }
                        }
                        holder.bindTo(adapter.rechargeData, list[position].rechargeShowBean, purchaseDetail)

                        // Guarded because EventBus throws when the same subscriber registers
                        // twice, and a recycled holder can be bound many times.
                        if (!EventBus.getDefault().isRegistered(holder)) {
                            EventBus.getDefault().register(holder)
                        }
                    }
                }
            }
        }
    }
}
