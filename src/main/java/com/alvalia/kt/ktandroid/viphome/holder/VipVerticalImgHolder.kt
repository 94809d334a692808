/*
 * Binds a VIP home block that shows its vertical images as swipeable pages of three. Above the
 * pages is a header whose description becomes a link when skipType is nonzero. On each bind, it
 * inflates one RecyclerView page per group of three and hands the pages to a ViewPager through
 * ViewPagerAdapter. It then rebuilds the dot indicator for that page count and attaches
 * VpChangeListener to the pager, indicator and pages. Header taps go to HomeJumpUtils.jump with
 * the block's skipType and skipTarget.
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
import com.alvalia.kt.ktandroid.viphome.VipVerticalImgAdapter
import com.alvalia.kt.ktandroid.widget.TextSemibold
import kotlin.math.ceil

/**
 * VIP首页-竖向图片ViewHolder
 */
class VipVerticalImgHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val mTvTitle: TextSemibold = itemView.findViewById(R.id.tv_title)
    private val mTvDescription: TextView = itemView.findViewById(R.id.tv_description)
    private val ivInto: ImageView = itemView.findViewById(R.id.iv_icon_into)
    private val mVpContent: ViewPager = itemView.findViewById(R.id.vp_content)
    private val mLlIndicator: LinearLayout = itemView.findViewById(R.id.ll_indicator)

    fun bindTo(context: Context, homeVipInfo: HomeVipInfo) {
        mTvTitle.setFakeBoldTextStr(homeVipInfo.title)

        mTvDescription.text = homeVipInfo.blockDesc
        when (homeVipInfo.skipType) {
            //无跳转
            0 -> {
                mTvDescription.setTextColor(context.resources.getColor(R.color.color_999999))
                // Removes any listener left from a previously bound linked block when this holder
                // is recycled.
                mTvDescription.setOnClickListener(null)
                ivInto.visibility = View.GONE
            }
            else -> {
                ivInto.visibility = View.VISIBLE
                mTvDescription.setTextColor(context.resources.getColor(R.color.color_cf8b60))
                mTvDescription.setOnClickListener(SkipClickListener(context, homeVipInfo))
            }
        }

        val vipVerticalList = homeVipInfo.verticalImgList
        val vipVerticalSize = vipVerticalList.size
        val pages = mutableListOf<View>()
        //总共多少页
        var totalPage = ceil(vipVerticalSize * 1.0 / 3).toInt()
        for (i in 0 until totalPage) {
            val recyclerViewNine = LayoutInflater.from(context).inflate(R.layout.item_recycleview_page_vertical, mVpContent, false) as RecyclerView
            recyclerViewNine.layoutManager = LinearLayoutManager(context)
            // Every page gets the whole verticalImgList plus the page size 3 and its own index i,
            // rather than a pre-cut sublist.
            recyclerViewNine.adapter = VipVerticalImgAdapter(context, 3, i, homeVipInfo.blockId.toString(), homeVipInfo.verticalImgList)
            pages.add(recyclerViewNine)
        }

        //设置ViewPager
        mVpContent.offscreenPageLimit = totalPage
        val adapter = ViewPagerAdapter(pages)
        mVpContent.adapter = adapter

        //设置小圆点
        setOvalLayout(context, mLlIndicator, totalPage)
        VpChangeListener.attach(mVpContent, mLlIndicator, pages)
    }

    /**
     * 设置小圆点
     */
    private fun setOvalLayout(mContext: Context, view: LinearLayout, pageCount: Int) {
        // With zero or one page there is nothing to swipe between. The indicator is hidden, and
        // its old dots are left as they are.
        if (pageCount <= 1) {
            view.visibility = View.GONE
            return
        }
        view.visibility = View.VISIBLE
        // Removes dots from an earlier bind so a recycled holder does not append to a stale row.
        if (view.childCount > 0) {
            view.removeAllViews()
        }

        for (i in 0 until pageCount) {
            val imageView = ImageView(mContext)
            imageView.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // The first dot starts selected, matching the first page shown after a new adapter is
            // set.
            imageView.setImageResource(if (i == 0) R.drawable.icon_home_dot_select_black else R.drawable.icon_home_dot_normal_black)
            var padding = DensityUtils.dp2px(8.0)
            // Only the first dot has no left padding, so the 8dp gaps fall between dots and not
            // before the row.
            if (i == 0) {
                padding = 0
            }
            imageView.setPadding(padding, 0, 0, 0)
            view.addView(imageView)
        }
    }

    private class SkipClickListener(private val context: Context, private val homeVipInfo: HomeVipInfo) :
        View.OnClickListener {
        override fun onClick(view: View?) {
            HomeJumpUtils.jump(context, homeVipInfo.skipType, homeVipInfo.skipTarget)
            //神策埋点
            val moreClickModel = MoreClickModel(homeVipInfo.blockId.toString(), "", "")
        }
    }
}
