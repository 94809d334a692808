/*
 * Shows a VIP lesson block made of a title, a description, a ViewPager whose pages each hold a
 * RecyclerView driven by a VipLessonAdapter, and a row of dot indicators. bindTo sets the header
 * and uses skipType to decide whether the description acts as a "more" link. It then builds one
 * page per three lessons, builds the dots, and hands the pager, dots and pages to
 * VpChangeListener. The indicators are built before the listener is attached, and both use the
 * same page count.
 */
package com.alvalia.kt.ktandroid.viphome.holder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.alvalia.ds.sdtrace.eventbean.MoreClickModel
import com.alvalia.kt.corelibrary.util.DensityUtils
import com.alvalia.kt.ktandroid.R
import com.alvalia.kt.ktandroid.aui.classification.adapter.ViewPagerAdapter
import com.alvalia.kt.ktandroid.aui.classification.adapter.VpChangeListener
import com.alvalia.kt.ktandroid.aui.pinterest.action.HomeJumpUtils
import com.alvalia.kt.ktandroid.task.member.HomeVipInfo
import com.alvalia.kt.ktandroid.viphome.adapter.VipLessonAdapter
import com.alvalia.kt.ktandroid.widget.TextSemibold

class VipLessonHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val tvTitle: TextSemibold = itemView.findViewById(R.id.tv_title)
    private val tvDescription: TextView = itemView.findViewById(R.id.tv_description)
    private val vpContent: ViewPager = itemView.findViewById(R.id.vp_content)
    private val ivInto: ImageView = itemView.findViewById(R.id.iv_icon_into)
    private val llIndicator: LinearLayout = itemView.findViewById(R.id.ll_indicator)

    fun bindTo(context: Context, homeVipInfo: HomeVipInfo) {
        val lessonList = homeVipInfo.lessonList
        tvTitle.setFakeBoldTextStr(homeVipInfo.title)
        tvDescription.text = homeVipInfo.blockDesc

        // The arrow is hidden first and shown again only when the block has a jump target, so
        // rebinding from a jumping block to a non-jumping one clears both the arrow and the
        // description's listener.
        ivInto.visibility = View.GONE
        if (homeVipInfo.skipType == 0) {  // 无跳转时隐藏更多
            tvDescription.setTextColor(context.resources.getColor(R.color.color_999999))
            tvDescription.setOnClickListener(null)
            ivInto.visibility = View.GONE
        } else {
            ivInto.visibility = View.VISIBLE
            tvDescription.setTextColor(context.resources.getColor(R.color.color_cf8b60))
            tvDescription.setOnClickListener(LessonClickListener(context, homeVipInfo))
        }
        // The page count is the lesson count divided by three, rounded up: 7 lessons give
        // ceil(2.33) = 3 pages, 6 give 2, and an empty list gives 0 pages with no views.
        val totalPage =
            Math.ceil((lessonList.size * 1.0 / 3)).toInt()
        val lessonViews = ArrayList<View>()
        (0 until totalPage).forEach {
            val view = LayoutInflater.from(context)
                .inflate(
                    R.layout.item_recycleview_page_vertical,
                    vpContent,
                    false
                ) as RecyclerView
            val layoutManager =
                LinearLayoutManager(context)
            view.layoutManager = layoutManager
            // Each page's adapter receives page size 3, its page index and the whole lessonList
            // rather than a slice, along with blockId as text.
            val adapter =
                VipLessonAdapter(
                    context,
                    3,
                    it,
                    homeVipInfo.blockId.toString(),
                    homeVipInfo.lessonList
                )
            view.adapter = adapter
            lessonViews.add(view)
        }
        // The limit equals the page count, so every page stays attached instead of being recreated
        // while swiping.
        vpContent.offscreenPageLimit = lessonViews.size
        val adapter = ViewPagerAdapter(lessonViews)
        vpContent.adapter = adapter

        setOvalLayout(context, llIndicator, totalPage)
        VpChangeListener.attach(vpContent, llIndicator, lessonViews)
    }

    private fun setOvalLayout(
        context: Context,
        llIndicator: LinearLayout,
        totalPage: Int
    ) {
        if (totalPage <= 1) {  // 只有一页不创建
            llIndicator.visibility = View.GONE
            return
        }
        llIndicator.visibility = View.VISIBLE
        // A reused holder still has the dots from its previous bind, so they are cleared before
        // the new set is added.
        if (llIndicator.childCount > 0) {  // 不为零先移除
            llIndicator.removeAllViews()
        }

        (0 until totalPage).forEach {
            val imageView = ImageView(context)
            val params = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            imageView.layoutParams = params
            if (it == 0) {
                imageView.setImageResource(R.drawable.icon_home_dot_select_black)
            } else {
                imageView.setImageResource(R.drawable.icon_home_dot_normal_black)
            }
            // The first dot starts selected and has no left padding; every later dot is placed 8dp
            // from the one before it.
            val left = if (it == 0) {
                0
            } else {
                DensityUtils.dp2px(8.0)
            }
            imageView.setPadding(left, 0, 0, 0)
            llIndicator.addView(imageView)
        }
    }

    private class LessonClickListener(private val context: Context, private val info: HomeVipInfo) :
        View.OnClickListener {
        override fun onClick(v: View?) {
            HomeJumpUtils.jump(context, info.skipType, info.skipTarget)
            //更多埋点
            MoreClickModel(info.blockId.toString(), "", "")
        }
    }
}
