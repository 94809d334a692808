/*
 * Test screen that drives two ViewPagers from one list of ItemEntity built from a bundled JSON
 * asset. The upper ScreenViewPager shows cover images with a wide left padding and records each
 * live page in imageViews, so that on selection only the selected page shows its bg_circle view.
 * The second pager shows the same covers. Its touch events are replayed on the first pager with x
 * rescaled, and its page selection moves the first pager to the same index. initDataList must run
 * before either adapter is set, because both adapters read dataList.
 */
package com.alvalia.kt.ktandroid.test

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.alvalia.kt.corelibrary.util.AppLogger
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils
import com.alvalia.kt.ktandroid.R
import com.alvalia.kt.ktandroid.widget.ScreenViewPager
import com.alvalia.kt.util.util.ScreenUtil
import org.json.JSONObject

class TestStackCardActivity : AppCompatActivity() {
    var pos: Int = 0
    lateinit var dataList: List<ItemEntity>

     override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_test_stack_card)
        initDataList()
        // Worked example for a 1080 px screen: centerWidth is 1080*5/23 ≈ 234.8 and itemWidth is
        // 469. Padding uses integer math, 469*3/2/3 = 234, giving 1080 - 234 = 846 px of left
        // padding.
        var centerWidth = ScreenUtil.getScreenWidth() * 5f / 23f
        var itemWidth = (centerWidth * 2).toInt()
        var padding = ScreenUtil.getScreenWidth() - itemWidth * 3 / 2 / 3
        val vp = findViewById<ScreenViewPager>(R.id.screenviewPager)
        vp.setPadding(padding,0,0,0)
        // Keeps up to 48 pages attached on each side of the current one, so for a short list
        // imageViews holds nearly every page and onPageSelected can reach them.
        vp.setOffscreenPageLimit(48)
        AppLogger.logError("XXXX", "list：" + dataList.size)
        vp.adapter = object : PagerAdapter() {

            override fun isViewFromObject(view: View, `object`: Any): Boolean {
                return view == `object`
            }

            override fun getCount(): Int {
                return dataList.size
            }

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val itemImageView = LayoutInflater.from(this@TestStackCardActivity).inflate(R.layout.item_radio_detail_image, null)
                val iv_landscape = itemImageView.findViewById<ImageView>(R.id.iv_img_detail)
                itemImageView.setLayoutParams(ViewGroup.LayoutParams(-1, -1))

                ImageLoaderUtils.loadIfValid(this@TestStackCardActivity,dataList[position].getCoverImageUrl(), iv_landscape)
                ImageLoaderUtils.loadWithPlaceholder(this@TestStackCardActivity,dataList[position].getCoverImageUrl(), iv_landscape,0)
                container.addView(itemImageView)

                // Keyed by adapter position and removed in destroyItem, so imageViews holds only
                // pages currently attached to the container.
                imageViews.put(position,itemImageView)
                return itemImageView
            }

            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                container.removeView(`object` as View)
                imageViews.remove(position)
            }
        }
        vp.setCurrentItem(0)
        vp.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Walks every attached page by key. The page whose position matches shows its
            // bg_circle, and the rest are hidden but keep their layout space.
            override fun onPageSelected(position: Int) {
                val iterator_image = imageViews.size()
                for (index_image in 0 until iterator_image) {
                    var position_image = imageViews.keyAt(index_image)
                    val imgView = imageViews[position_image].findViewById<ImageView>(R.id.bg_circle)
                    if (position_image == position) {
                        imgView.visibility= View.VISIBLE
                    } else {
                        imgView.visibility= View.INVISIBLE
                    }
                }
            }

        })


        val vpSelf = findViewById<ViewPager>(R.id.viewpager_self)
        vpSelf.adapter = object : PagerAdapter() {

            override fun isViewFromObject(view: View, `object`: Any): Boolean {
                return view == `object`
            }

            override fun getCount(): Int {
                return dataList.size
            }

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val itemImageView = LayoutInflater.from(this@TestStackCardActivity).inflate(R.layout.item_radio_detail_image, null)
                val iv_landscape = itemImageView.findViewById<ImageView>(R.id.iv_img_detail)
                itemImageView.setLayoutParams(ViewGroup.LayoutParams(-1, -1))

                ImageLoaderUtils.loadWithPlaceholder(this@TestStackCardActivity,dataList[position].getCoverImageUrl(), iv_landscape,0)
                container.addView(itemImageView)

                return itemImageView
            }

            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                container.removeView(`object` as View)
            }
        }

        // 设置ContentPager的touch监听，用户滑动导航指示器随之滑动
        vpSelf.setOnTouchListener(SyncScrollOnTouchListener(vp))

        // 设置滑动事件回调，更新当前选中页, 同时需要更新导航指示器选中状态
        vpSelf.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Both adapters use dataList, so the index picked on the second pager is valid for the
            // first, which smooth-scrolls to it.
            override fun onPageSelected(position: Int) {
                pos = position
                vp.setCurrentItem(position, true)
            }

        })
    }

    /**
     * Initialised during construction, so it already exists when onCreate runs even though it is
     * declared after it.
     */
    private val imageViews= SparseArray<View>()

    inner class SyncScrollOnTouchListener(private val syncedView: ScreenViewPager) : View.OnTouchListener {

        // Example: a touch at x = 540 on a 1080 px wide source, with the synced view at x = 0 and
        // getViewWidth of 500, is replayed at x = 250. The copy from obtain is recycled after
        // dispatch. Returning false lets the source pager handle the original event as well.
        override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
            val fakeEvent = MotionEvent.obtain(motionEvent)

            // 需要重新计算手指event.getX(), 此处view代表触摸事件的源view
            fakeEvent.setLocation(syncedView.x + motionEvent.x * syncedView.getViewWidth().toFloat() / view.width.toFloat(),
                motionEvent.y)
            syncedView.onTouchEvent(fakeEvent)
            fakeEvent.recycle()

            return false
        }
    }

    private fun initDataList() {
        // Assigned before anything can fail, so a missing or malformed asset leaves an empty list
        // and both pagers show zero pages instead of touching an uninitialised lateinit.
        dataList = ArrayList<ItemEntity>()
        try {
            //获取输入流
            val `is` = assets.open("preset.config")
            `is`.use {

            val lenght = `is`.available()
            val  buffer = ByteArray(lenght)

            // Reads the stream in one call into a buffer sized by available() and decodes it as
            // UTF-8 JSON. A missing result array adds nothing.
            `is`.read(buffer)

            val result = String(buffer, Charsets.UTF_8)
            val reader =JSONObject(result)
            val jsonArray = reader.optJSONArray("result");

            if (jsonArray != null){
                // Each entry is appended three times in order, so a result array of 5 objects
                // yields 15 pages.
                for(j in 0..2){
                    for(i in 0 until jsonArray!!.length()){
                        var placeInfo = ItemEntity(jsonArray.getJSONObject(i))
                        (dataList as ArrayList<ItemEntity>).add(placeInfo)
                    }
                }
            }
            }

        } catch (e: Exception) {
            // Any exception is only printed, and items added before the failure stay in the list.
            e.printStackTrace()
        }
    }
    companion object {
        /**
         * Starts this screen from the given Activity with no extras.
         */
        fun luanch(activity: Activity) {
            val intent = Intent(activity, TestStackCardActivity::class.java)
            activity.startActivity(intent)
        }
    }
}
