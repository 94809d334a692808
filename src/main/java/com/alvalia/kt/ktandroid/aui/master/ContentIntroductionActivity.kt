/*
 * Full-screen viewer for one introduction image. The image fills the width, keeps its aspect ratio
 * and scrolls vertically, and a tap on it closes the page.
 */
package com.alvalia.kt.ktandroid.aui.master

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ScrollView
import androidx.appcompat.app.AppCompatActivity
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils

/**
 * 大咖介绍的大图落地页：竖向滚动显示整张介绍长图，点击图片关闭
 */
class ContentIntroductionActivity : AppCompatActivity() {

    companion object {
        private const val EXTRA_IMAGE_URL = "imageUrl"

        @JvmStatic
        fun launch(context: Context, imageUrl: String, masterId: Long) {
            val intent = Intent(context, ContentIntroductionActivity::class.java)
            // Only the image URL goes into the intent; onCreate reads it back under the same key.
            intent.putExtra(EXTRA_IMAGE_URL, imageUrl)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val imageView = ImageView(this)
        // With match-parent width and wrap-content height, this lets the image take its full
        // scaled height, so a long image scrolls instead of shrinking to fit.
        imageView.adjustViewBounds = true
        imageView.setOnClickListener { finish() }
        val scrollView = ScrollView(this)
        scrollView.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        setContentView(scrollView)
        // A missing extra gives null, which is passed on to ImageLoaderUtils unchanged.
        ImageLoaderUtils.loadSimple(this, intent.getStringExtra(EXTRA_IMAGE_URL), imageView)
    }
}
