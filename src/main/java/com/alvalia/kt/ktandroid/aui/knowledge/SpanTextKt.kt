/*
 * Applies a bold StyleSpan over one character range of the text and shows the result on the
 * TextView, treating a null start or end as 0.
 */
package com.alvalia.kt.ktandroid.aui.knowledge

import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.widget.TextView

fun setBoldText(text: String?, start: Int?, end: Int?, textView: TextView) {
    val spanText = SpannableString(text)
    spanText.setSpan(
        StyleSpan(Typeface.BOLD),
        start ?: 0,
        end ?: 0,
        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
    )
    textView.text = spanText
}
