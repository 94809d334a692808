/*
 * Binds a tip row that can be closed in the checkout list. It shows the tip's title and content
 * from the bean's tipsInfo. Closing the tip removes its entry from the list the adapter shares,
 * notifies the adapter and reports a click event. Repeated rapid taps are ignored through
 * ClickFilter.
 */
package com.alvalia.kt.ktandroid.aui.checkout.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alvalia.ds.sdtrace.event.EventReporter
import com.alvalia.kt.corelibrary.util.ClickFilter
import com.alvalia.kt.ktandroid.BaseApplication
import com.alvalia.kt.ktandroid.R
import com.alvalia.kt.ktandroid.aui.checkout.CheckoutNewAdapter
import com.alvalia.kt.ktandroid.aui.checkout.bean.CheckoutListBean

class TipsHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val mTitle: TextView = view.findViewById(R.id.tv_title)
    private val mTvContent: TextView = view.findViewById(R.id.tv_content)
    private val mIvClose: ImageView = view.findViewById(R.id.iv_close)

    fun bindTo(position: Int, list: MutableList<CheckoutListBean>, adapter: CheckoutNewAdapter) {
        mTvContent.text = list[position].tipsInfo?.content
        // If tipsInfo is null, the string template renders the literal text "null" before the
        // colon.
        mTitle.text = "${list[position].tipsInfo?.title}："
        mIvClose.setOnClickListener {
            if (ClickFilter.isRapidClick()) {
                return@setOnClickListener
            }
            // The entry is removed from the shared list before the notify calls, so the adapter
            // already sees the smaller count when it is told about the removal.
            list.removeAt(position)
            adapter.notifyItemRemoved(position)
            // The close handler captures its position when bound, so rows from this position
            // onward are asked to bind again with their shifted positions.
            adapter.notifyItemRangeChanged(position, adapter.itemCount)
            EventReporter.getInstance(BaseApplication.getAppContext())
                .saveCommonClickEvent("CheckoutNewActivity", "rightCloseBtnClick", "3", "")
        }
    }
}
