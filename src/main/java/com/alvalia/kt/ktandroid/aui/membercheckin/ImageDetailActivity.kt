/*
 * Full-screen image viewer built without a layout: a black ViewPager whose adapter creates one
 * ImageView per URL. launch packs the URL list and the starting index into the intent and starts a
 * scene transition from the tapped view. onCreate reads them back, and each page carries a
 * transition name built from its own index, so the page at the starting index pairs with the
 * tapped view. Tapping any page finishes with the reverse transition.
 */
package com.alvalia.kt.ktandroid.aui.membercheckin

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.app.ActivityOptionsCompat
import androidx.core.view.ViewCompat
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils

/**
 * 打卡图片大图浏览：左右滑动查看一组图片，点击图片返回。
 * 进入时与点击的格子做共享元素过渡（过渡名 extra_shared_trans_name + 位置，与格子一致）。
 */
class ImageDetailActivity : AppCompatActivity() {

    companion object {
        private const val EXTRA_IMAGES = "extra_images"
        private const val EXTRA_POSITION = "extra_position"
        private const val SHARED_TRANS_NAME = "extra_shared_trans_name"

        /**
         * position must be the tapped image's index in images, because both the transition name
         * here and the first page shown depend on it. The list is copied into an ArrayList because
         * the intent extra requires that type.
         */
        fun launch(activity: Activity, view: View, images: List<String>, position: Int) {
            val intent = Intent(activity, ImageDetailActivity::class.java)
            intent.putStringArrayListExtra(EXTRA_IMAGES, ArrayList(images))
            intent.putExtra(EXTRA_POSITION, position)
            val options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, view, SHARED_TRANS_NAME + position)
            ActivityCompat.startActivity(activity, intent, options.toBundle())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing extras give an empty pager instead of failing.
        val images: List<String> = intent.getStringArrayListExtra(EXTRA_IMAGES) ?: arrayListOf()
        val position = intent.getIntExtra(EXTRA_POSITION, 0)

        val pager = ViewPager(this)
        pager.setBackgroundColor(Color.BLACK)
        pager.adapter = object : PagerAdapter() {
            override fun getCount(): Int = images.size

            // The page key is the ImageView itself, as returned by instantiateItem.
            override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

            override fun instantiateItem(container: ViewGroup, index: Int): Any {
                val imageView = ImageView(container.context)
                imageView.scaleType = ImageView.ScaleType.FIT_CENTER
                // For launch position 3, the tapped view and page 3 end up with the same name,
                // ending in 3.
                ViewCompat.setTransitionName(imageView, SHARED_TRANS_NAME + index)
                // Plays the shared-element transition back to the view given to launch before
                // finishing.
                imageView.setOnClickListener { supportFinishAfterTransition() }
                ImageLoaderUtils.loadSimple(container.context, images[index], imageView)
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                return imageView
            }

            override fun destroyItem(container: ViewGroup, index: Int, obj: Any) {
                container.removeView(obj as View)
            }
        }
        setContentView(pager)
        // An out-of-range index leaves the pager on its first page.
        if (position in images.indices) {
            pager.currentItem = position
        }
    }
}
