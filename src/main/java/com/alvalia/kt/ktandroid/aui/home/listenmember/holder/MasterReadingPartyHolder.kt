/*
 * Binds a home-page block of reading parties: a banner pager with one image per party, a
 * horizontal thumbnail strip, and the title and description of the selected party. Selection stays
 * in step both ways. A thumbnail tap calls selectPosition, which moves the pager, and a page
 * change calls selectPosition, which marks the thumbnail. Both paths end in showReadingPartie,
 * which sets currentReadingPartie. Banner and "look more" clicks read currentReadingPartie for
 * tracking and for launching MasterDetailActivity.
 */
package com.alvalia.kt.ktandroid.aui.home.listenmember.holder

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.alvalia.ds.sdtrace.event.SensorsEventTracker
import com.alvalia.kt.ktandroid.R
import com.alvalia.kt.ktandroid.aui.HomeBolck.HomeBaseHolder
import com.alvalia.kt.ktandroid.aui.home.listenmember.adapter.MasterReadingPartyChildAdapter
import com.alvalia.kt.ktandroid.aui.master.MasterDetailActivity
import com.alvalia.kt.ktandroid.task.homelistenmember.NewHomeInfo
import com.alvalia.kt.ktandroid.task.homelistenmember.ReadingPartie
import com.alvalia.kt.ktandroid.widget.BannerSlider
import com.alvalia.kt.ktandroid.widget.HVItemDecoration
import com.alvalia.kt.ktandroid.widget.TextSemibold
import com.alvalia.kt.ktandroid.widget.autoScrollViewPager.AutoScrollViewPager
import com.alvalia.kt.util.util.DensityUtil2

class MasterReadingPartyHolder(view: View) : HomeBaseHolder(view) {

    private val viewPager: AutoScrollViewPager = itemView.findViewById(R.id.vp_content)
    private val titleView: TextSemibold = itemView.findViewById(R.id.tv_content_title)
    private val desView: TextView = itemView.findViewById(R.id.tv_content_des)
    private val recyclerView: RecyclerView = itemView.findViewById(R.id.rv_image_content)
    private val childAdapter = MasterReadingPartyChildAdapter()
    private val lookMoreView: TextView = itemView.findViewById(R.id.tv_look)

    /**
     * Set only by showReadingPartie and stays null until a bind brings a non-empty list; clicks
     * before then launch with id 0 and track the string "null".
     */
    private var currentReadingPartie: ReadingPartie? = null

    private var pageName: String? = null
    private var info: NewHomeInfo? = null

    /**
     * Index of the selected party, shared by thumbnail taps, page changes and binding; it is kept
     * across rebinds and reset only when it falls out of range.
     */
    private var currentPosition = 0

    init {
        val linearLayoutManager = LinearLayoutManager(recyclerView.context)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = childAdapter
        recyclerView.addItemDecoration(HVItemDecoration(0,DensityUtil2.dp(0f),DensityUtil2.dp(0f), DensityUtil2.dp(10f),DensityUtil2.dp(10f),DensityUtil2.dp(10f)))
        // Tracking runs after selectPosition, so currentReadingPartie already refers to the tapped
        // item.
        childAdapter.setOnItemClickListener { adapter, _, position ->
            currentPosition = position
            selectPosition(position)
            SensorsEventTracker.trackHomeModuleClickDetailed(info?.title, "", currentReadingPartie?.id.toString(), currentReadingPartie?.title, "大咖读书会人物点击", pageName)

        }
        lookMoreView.setOnClickListener{
            SensorsEventTracker.trackHomeModuleClickDetailed(info?.title, "", currentReadingPartie?.id.toString(), currentReadingPartie?.title, "大咖读书会查看更多", pageName)
            // Launches with id 0 when no party has been shown yet.
            MasterDetailActivity.launch(itemView.context, currentReadingPartie?.id ?: 0)
        }
    }

    /**
     * Adds nothing beyond the base class behaviour.
     */
    override fun openSkipTarget(context: Context?, info: NewHomeInfo?, pageName: String) {
        super.openSkipTarget(context, info, pageName)
    }

    override fun bindNewHomeInfo(context: Context?, info: NewHomeInfo?, pageName: String) {
        super.bindNewHomeInfo(context, info, pageName)
        this.pageName = pageName
        this.info = info
        // A null or empty list leaves the views as previously bound, though pageName and info are
        // still replaced.
        info?.readingParties?.let { readingParties ->
            if (readingParties.size > 0) {

                // Clamps a stale index against the new list, e.g. a position of 4 with 3 parties
                // falls back to 0.
                if (currentPosition > readingParties.size - 1) {
                    currentPosition = 0
                }

                // Flagged before setNewData so the adapter draws this thumbnail as selected.
                readingParties[currentPosition].isSelect = true

                childAdapter.setNewData(readingParties)
                val currentReadingParties = readingParties[currentPosition]
                // A new BannerSlider is built over the same viewPager on every bind.
                val bannerSlider = BannerSlider(viewPager.context, viewPager, LinearLayout(context))
                bannerSlider.setDefImage(R.drawable.default_pic_1125_630)
                //设置指示器样式
                bannerSlider.setIndicatorConfig(
                    R.drawable.icon_banner_dot_select,
                    R.drawable.icon_banner_dot_normal,
                    6
                )
                //设置是否需要圆角，圆角弧度
                bannerSlider.setShowRadius(true, DensityUtil2.dp(12f))

                // Images keep list order, so a pager page index equals the thumbnail index, which
                // selectPosition relies on.
                val images = ArrayList<String>()
                readingParties.forEach {
                    images.add(it.imgUrl)
                }
                if (images.size > 0) {
                    bannerSlider.setData(images, object : BannerSlider.OnClickListener {
                        override fun onClick(position: Int) {
                            // Uses currentReadingPartie rather than the clicked position; the two
                            // agree because every page change goes through selectPosition.
                            SensorsEventTracker.trackHomeModuleClickDetailed(info?.title, "", currentReadingPartie?.id.toString(), currentReadingPartie?.title, "大咖读书会内容点击", pageName)
                            MasterDetailActivity.launch(viewPager.context, currentReadingPartie?.id ?: 0)
                        }
                    })
                    bannerSlider.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                        override fun onPageScrollStateChanged(state: Int) {

                        }

                        override fun onPageScrolled(
                            position: Int,
                            positionOffset: Float,
                            positionOffsetPixels: Int
                        ) {

                        }

                        // A swipe updates the thumbnails; selectPosition then calls setCurrentItem
                        // on the page that is already showing, without animation.
                        override fun onPageSelected(position: Int) {
                            currentPosition = position
                            selectPosition(position)
                        }

                    })
                    bannerSlider.onResume()

                    // Shows the text for the kept or clamped position.
                    showReadingPartie(currentReadingParties)
                }

                // With only one party there is nothing to choose between, so the strip is hidden.
                if (readingParties.size == 1) {
                    recyclerView.visibility = View.GONE
                } else {
                    recyclerView.visibility = View.VISIBLE
                }

            }
        }
    }

    /**
     * Marks only the item at position as selected and clears all others. For that item it moves
     * the pager without animation and updates the text, then redraws the whole strip and scrolls
     * it so the item is visible. The cast assumes every adapter item is a ReadingPartie.
     */
    private fun selectPosition(position: Int) {
        childAdapter.data.forEachIndexed { index, item ->
            val readingPartie = item as ReadingPartie
            if (index == position) {
                //设置图片显示
                viewPager.setCurrentItem(position, false)
                showReadingPartie(readingPartie)
                readingPartie.isSelect = true
            }else{
                readingPartie.isSelect = false
            }
        }
        childAdapter.notifyDataSetChanged()
        recyclerView.smoothScrollToPosition(position)
    }

    /**
     * Only place that sets currentReadingPartie, so the shown text and the click targets always
     * match.
     */
    private fun showReadingPartie(readingPartie: ReadingPartie) {
        currentReadingPartie = readingPartie
        titleView.setFakeBoldTextStr(readingPartie.title)
        desView.text = readingPartie.lessonDesc
    }

}
