/*
 * Pairs each content label with its display text, and lets fromValue map that text back to a
 * constant.
 */
package com.alvalia.kt.ktandroid.model.label

enum class ContentLabelType(val value: String) {
    none(""),
    unscramble("解读"),
    perusal("精读"),
    entire("全本"),
    audio("有声书"),
    ebook("电子书"),
    course("课程");

    companion object {
        /**
         * Any text that no listed label uses falls to none, and so does the empty string.
         */
        fun fromValue(value: String) = when (value) {
            unscramble.value -> unscramble
            perusal.value -> perusal
            entire.value -> entire
            audio.value -> audio
            ebook.value -> ebook
            course.value -> course
            else -> none
        }
    }
}
