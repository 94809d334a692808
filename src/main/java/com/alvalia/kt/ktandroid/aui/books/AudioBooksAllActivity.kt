/*
 * Shows the activity_audio_books_all layout with an empty title and without the standard toolbar.
 * Other code opens it through the static launch helper.
 */
package com.alvalia.kt.ktandroid.aui.books

import android.content.Context
import android.content.Intent
import com.alvalia.kt.ktandroid.R
import com.alvalia.kt.ktandroid.base.activity.BaseActivity

class AudioBooksAllActivity : BaseActivity() {
    override fun getTitleText(): CharSequence {
        return ""
    }

    override fun getContentView(): Int {
        return R.layout.activity_audio_books_all
    }

    override fun showStandardToolBar(): Boolean {
        return false
    }
    companion object {
        /**
         * JvmStatic lets Java callers write AudioBooksAllActivity.launch(context) without going
         * through Companion.
         */
        @JvmStatic
        fun launch(context: Context) {
            context.startActivity(Intent(context, AudioBooksAllActivity::class.java))
        }
    }
}
