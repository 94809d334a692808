/*
 * VIP variant of the audio content fragment: uses fragment_books_content and always returns true
 * from handleResultComplete.
 */
package com.alvalia.kt.ktandroid.aui.books

import com.alvalia.kt.ktandroid.R

/**
 * 描述：VIP音频栏目
 */
class AudioBooksVipContentFragment : AudioBooksContentFragment() {
    override fun getLayoutId(): Int {
        return R.layout.fragment_books_content
    }

    override fun handleResultComplete(): Boolean {
        return true
    }
}
