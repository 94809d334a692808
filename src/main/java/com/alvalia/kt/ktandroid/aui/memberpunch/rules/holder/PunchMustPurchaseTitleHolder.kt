/*
 * Holds a heading row for the list and looks up its title view when created; it has no bind method
 * or click handling.
 */
package com.alvalia.kt.ktandroid.aui.memberpunch.rules.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.alvalia.kt.ktandroid.R
import com.alvalia.kt.ktandroid.widget.TextMedium

class PunchMustPurchaseTitleHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val titleView: TextMedium = itemView.findViewById(R.id.tv_title)
}
