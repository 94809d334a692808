/*
 * Binds one AccountDetailBean per row into the title, amount, transaction id, time, running
 * balance and status views. The billing type fixed at construction only changes how the running
 * total is labelled, and LoadMoreModule gives paging screens a load-more footer.
 */
package com.alvalia.kt.ktandroid.aui.wallet.revision.adapter

import android.text.TextUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.alvalia.kt.ktandroid.R
import com.alvalia.kt.ktandroid.helper.FontUtils
import com.alvalia.kt.ktandroid.helper.StringUtils
import com.alvalia.kt.ktandroid.model.wallet.AccountBillingType
import com.alvalia.kt.ktandroid.model.wallet.AccountDetailBean

class AccountBillingAdapter(val billingType: AccountBillingType, layoutRes: Int) :
    BaseQuickAdapter<AccountDetailBean, BaseViewHolder>(layoutRes), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: AccountDetailBean) {
        holder.setText(R.id.title_text, item.dealDesc)
        holder.setText(R.id.value_text, item.money)
        FontUtils.applyDinCondensedBoldSelf(holder.getView(R.id.value_text), context)
        holder.setText(R.id.order_value_text, item.transactionId)
        holder.setText(R.id.time_text, item.purchaseDate)
        val totalMoney = item.totalMoney
        // Only a positive total is shown, and a null, zero or negative totalMoney hides the view.
        // Both branches set visibility because recycled holders keep the previous row's state.
        if (totalMoney != null && totalMoney.toInt() > 0) {
            holder.setText(
                R.id.balance_text,
                when (billingType) {
                    AccountBillingType.balance -> "余额 ¥" + StringUtils.formatCents(totalMoney.toInt())
                    AccountBillingType.dot -> StringUtils.formatCents(totalMoney.toInt()) + "点币"
                }
            )
            holder.setVisible(R.id.balance_text, true)
        } else {
            holder.setGone(R.id.balance_text, true)
        }
        if (TextUtils.isEmpty(item.statusDesc)) {
            holder.setGone(R.id.status_text, true)
        } else {
            holder.setVisible(R.id.status_text, true)
            holder.setText(R.id.status_text, item.statusDesc)
        }
    }
}
