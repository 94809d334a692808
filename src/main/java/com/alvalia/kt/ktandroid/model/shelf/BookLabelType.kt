/*
 * Pairs each book label text with a colour resource, and fromValue turns a label text back into
 * its constant.
 */
package com.alvalia.kt.ktandroid.model.shelf

import com.alvalia.kt.ktandroid.R

enum class BookLabelType(val value: String, val colorRes: Int) {
    vip("VIP", R.color.color_666666),
    unscramble("解读", R.color.color_666666),
    complete("全本", R.color.color_666666),
    perusal("精读", R.color.color_666666),
    partner("伴读", R.color.color_666666),
    pay("付费", R.color.color_666666);

    companion object {
        /**
         * Only exact matches of the six texts resolve; any other string throws a Throwable instead
         * of returning a default.
         */
        fun fromValue(value: String): BookLabelType = when (value) {
            "解读" -> unscramble
            "全本" -> complete
            "精读" -> perusal
            "伴读" -> partner
            "付费" -> pay
            "VIP" -> vip
            else -> throw Throwable("No search BookLabelType for $value")
        }
    }
}
