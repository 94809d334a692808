/*
 * A RecyclerView row for the home member page that shows a banner carousel, a member card and a
 * grid of member rights that can be folded away. The constructor wires the click handlers once.
 * bindTo then fills the views from a BannerAndMember and stores that object, the card and the
 * rights in fields, because the handlers read those fields later. The expand flag lives in the
 * companion object, so every holder shares it, and setIsExpand applies it to the toggle text, the
 * icon and the grid. Banner page changes post a HomeHeadBackGroudEvent on EventBus carrying the
 * banner's parsed background colour.
 */
package com.alvalia.kt.ktandroid.aui.home.listenmember.holder

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.alvalia.ds.sdtrace.event.SensorsEventTracker
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils
import com.alvalia.kt.ktandroid.R
import com.alvalia.kt.ktandroid.aui.home.listenmember.adapter.HomeMemberGridAdapter
import com.alvalia.kt.ktandroid.aui.pinterest.action.HomeJumpUtils
import com.alvalia.kt.ktandroid.aui.vip.VipBuyDetailActivity
import com.alvalia.kt.ktandroid.aui.webview.ShareWebviewActivity
import com.alvalia.kt.ktandroid.eventbean.HomeHeadBackGroudEvent
import com.alvalia.kt.ktandroid.helper.LoginHelper
import com.alvalia.kt.ktandroid.helper.UserInfoUtil
import com.alvalia.kt.ktandroid.task.homelistenmember.BannerAndMember
import com.alvalia.kt.ktandroid.task.homelistenmember.VipCardModelVO
import com.alvalia.kt.ktandroid.task.homelistenmember.VipRightsListResp
import com.alvalia.kt.ktandroid.widget.BannerSlider
import com.alvalia.kt.ktandroid.widget.TextSemibold
import com.alvalia.kt.ktandroid.widget.autoScrollViewPager.AutoScrollViewPager
import com.alvalia.kt.util.util.DensityUtil2
import org.greenrobot.eventbus.EventBus

class MemberAndBannerViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val mRecyclerView: RecyclerView = itemView.findViewById(R.id.rv_content)
    /**
     * Grid adapter whose list bindTo sets to at most eight rights.
     */
    val mAdapter = HomeMemberGridAdapter()

    private val mViewPager: AutoScrollViewPager = itemView.findViewById(R.id.vp_home_listen_banner)
    private val mIvHead: ImageView =  itemView.findViewById(R.id.iv_head)
    private val mIvMemberFlag: ImageView =  itemView.findViewById(R.id.iv_member_flag)
    private val mTvNickname: TextSemibold =  itemView.findViewById(R.id.tv_nickname)
    private val mTvDes: TextView =  itemView.findViewById(R.id.tv_des_and_expiration_time)
    private val mTvContentTitle: TextView = itemView.findViewById(R.id.tv_content_title)
    private val mTvClickClose: TextView = itemView.findViewById(R.id.tv_click_expand)
    private val mTvPreferential: TextView = itemView.findViewById(R.id.tv_preferential)
    private val mTvMemberButton: TextView = itemView.findViewById(R.id.tv_member_button)
    private val mBannerIndicator: LinearLayout = itemView.findViewById(R.id.banner_indicator)
    private val mIvCoverBanner: ImageView = itemView.findViewById(R.id.iv_banner_cover)

    /**
     * Replaced by a new BannerSlider on every bindTo that has banners.
     */
    var bannerSlider: BannerSlider? = null
    private var bannerMember: BannerAndMember? = null
    /**
     * Same list handed to the adapter; the toggle reads it to decide whether there is anything to
     * expand.
     */
    private var mRights: List<VipRightsListResp>? = null
    private var vipCardModelVO: VipCardModelVO? = null
    /**
     * Per holder and never reset in bindTo, so banner view tracking stops for good once the last
     * page has been selected.
     */
    private var isCycleOnce = false

    init {
        // Four columns, so the eight-item cap fills at most two rows.
        mRecyclerView.layoutManager = GridLayoutManager(itemView.context, 4)
        mRecyclerView.adapter = mAdapter
        mTvClickClose.setOnClickListener {
            // Toggling is ignored when there are no rights; the flag it flips is shared, so other
            // holders see the new state when they bind.
            if(mRights != null && mRights!!.size > 0){
                isExpand = !isExpand
                setIsExpand(isExpand)
                SensorsEventTracker.trackHomeModuleClickDetailed(bannerMember?.title, "", "", "", mTvClickClose.text.toString(), "会员页")
            }
        }

        // The position+1 in tracking gives a 1-based slot. Logged-out users only get the login
        // screen. Enabled rights jump by skipType/skipTarget, and the rest open their h5Url in a
        // web view.
        mAdapter.setOnItemClickListener { _, _, position ->
            val data = mAdapter.data[position] as VipRightsListResp
            //会员页权益
            SensorsEventTracker.trackAdClick(position + 1, data.id.toString(), "听书聚合页金刚区", "1002")
            if (!UserInfoUtil.isLoggedIn()) {
                LoginHelper.startLogin(mRecyclerView.context, false)
                return@setOnItemClickListener
            }
            if (data.isEnabled) {
                HomeJumpUtils.jumpByKeyWithFlag(mRecyclerView.context, data.skipType, data.skipTarget, false)
            } else {
                ShareWebviewActivity.launch(mRecyclerView.context, data.h5Url)
            }
        }

        // The buy page opens only when a card has been bound; with no card, a logged-in tap only
        // records the click.
        mTvMemberButton.setOnClickListener {
            SensorsEventTracker.trackHomeModuleClickDetailed(bannerMember?.title, "", "", "", vipCardModelVO?.buttonText, "会员页")
            if (!UserInfoUtil.isLoggedIn()) {
                LoginHelper.startLogin(mRecyclerView.context, false)
            } else {
                vipCardModelVO?.let { VipBuyDetailActivity.launch(mRecyclerView.context, "") }
            }
        }

        // The nickname doubles as a login entry only while logged out; logged-in taps do nothing.
        mTvNickname.setOnClickListener {
            if (!UserInfoUtil.isLoggedIn()) {
                SensorsEventTracker.trackHomeModuleClickDetailed(bannerMember?.title, "", "", "", "登录", "会员页")
                LoginHelper.startLogin(mRecyclerView.context, false)
            }
        }
    }

    fun bindTo(bannerAndMember: BannerAndMember) {
        this.bannerMember = bannerAndMember
        // With banners, the static cover is hidden and a fresh slider is attached to the pager and
        // its indicator.
        if (bannerAndMember.bannerAdList != null && bannerAndMember.bannerAdList.size > 0) {
            mIvCoverBanner.visibility = View.GONE
            bannerSlider = BannerSlider(mViewPager.context, mViewPager, mBannerIndicator)
            bannerSlider?.setDefImage(R.drawable.default_pic_1125_630)
            bannerSlider?.setIndicatorConfig(R.drawable.icon_banner_dot_select, R.drawable.icon_banner_dot_normal, 6)
            val picturs = arrayListOf<String>()
            for(entity in bannerAndMember.bannerAdList) {
                picturs.add(entity.imgUrl)
            }
            // One URL per banner, so slider indexes map straight onto bannerAdList.
            if(picturs.size > 0) {
                bannerSlider?.setData(picturs, object : BannerSlider.OnClickListener {
                    override fun onClick(index: Int) {
                        val banner = bannerAndMember.bannerAdList[index]
                        HomeJumpUtils.jumpByKey(mViewPager.context, banner.skipType, banner.skipTarget)
                        //会员页banner图
                        SensorsEventTracker.trackAdClick(index + 1, banner.adId.toString(), "会员页中通区", "1003")
                    }
                })

                try {
                    // The first banner's colour is sent at once so the header matches before any
                    // page change; a null or malformed colour throws inside parseColor and is
                    // swallowed.
                    EventBus.getDefault().post(HomeHeadBackGroudEvent(Color.parseColor(bannerAndMember.bannerAdList[0].bgColor)))
                }catch (e: Exception) {}
                bannerSlider?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

                    override fun onPageScrollStateChanged(state: Int) { }
                    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) { }
                    override fun onPageSelected(position: Int) {
                        // The pager position can exceed the banner count, so it is folded back
                        // with modulo; with 3 banners, position 7 gives 1, the second banner.
                        val positionL = position % picturs.size
                        val banner = bannerAndMember.bannerAdList[positionL]
                        // Empty colours are skipped, and bad ones are swallowed, so the header
                        // keeps its last colour.
                        if (!TextUtils.isEmpty(banner.bgColor)) {
                            try {
                                EventBus.getDefault().post(HomeHeadBackGroudEvent(Color.parseColor(banner.bgColor)))
                            }catch (e: Exception) {}
                        }
                        // Each banner is reported once per holder until the last index is reached;
                        // after that, no further view events are sent.
                        if (!isCycleOnce) {
                            SensorsEventTracker.trackAdView(positionL + 1, banner.adId.toString(), "会员页中通区", "1003")
                            if (positionL == picturs.size - 1) {
                                isCycleOnce = true
                            }
                        }
                    }
                })
                // Called only after the data and the page listener are in place.
                bannerSlider?.onResume()
            }
        } else{
            // Without banners, the bundled default image is shown in the cover view instead of the
            // carousel.
            mIvCoverBanner.visibility = View.VISIBLE
            ImageLoaderUtils.loadResource(mRecyclerView.context, bannerAndMember.bannerDefaultBanner, mIvCoverBanner)
        }

        // Stored even when null so the buy button sees the current card; if null, the whole block
        // is skipped and the card views keep whatever they last showed.
        vipCardModelVO = bannerAndMember.vipCardModelVO
        bannerAndMember.vipCardModelVO?.let {
            ImageLoaderUtils.loadWithPlaceholder(mIvHead.context, it.avatar, mIvHead, R.drawable.default_head_pic_200_200)
            mIvMemberFlag.setImageResource(if (it.isAudioVip) R.drawable.ic_mine_audio_vip else R.drawable.ic_mine_not_audio_vip)
            mTvMemberButton.text = vipCardModelVO?.buttonText
            mTvMemberButton.visibility = if (it.isShowButton) View.VISIBLE else View.INVISIBLE
            // Button background and text colour follow the member status.
            if (it.isAudioVip) {
                mTvMemberButton.setBackgroundResource(R.drawable.bg_home_listen_member_bg_member_already_open_status)
                mTvMemberButton.setTextColor(Color.parseColor("#896523"))
            } else {
                mTvMemberButton.setTextColor(Color.parseColor("#FFF3D2"))
                mTvMemberButton.setBackgroundResource(R.drawable.bg_home_listen_member_bg_member_no_open_status)
            }
            mTvDes.text = vipCardModelVO?.text
            // Logged-out users see a login/register prompt instead of the nickname.
            mTvNickname.text = if (UserInfoUtil.isLoggedIn()) vipCardModelVO?.nickName else "登录/注册"
            // Writes the cut list back into the model, so 10 rights become the first 8 there too,
            // and a rebind sees at most 8.
            if (it.rights.size > 8) {
                it.rights = it.rights.subList(0, 8)
            }
            mAdapter.setList(it.rights)
            mRights = it.rights
            if (it.rights != null && it.rights.size > 0) {
                mRecyclerView.visibility = View.VISIBLE
            } else {
                mRecyclerView.visibility = View.GONE
            }
            // Applied last, so the shared expand state, not the emptiness check above, decides
            // whether the grid is visible.
            setIsExpand(isExpand)
        }
    }

    /**
     * Sets the toggle label, the arrow icon and the grid visibility together so they never
     * disagree.
     */
    private fun setIsExpand(isExpand: Boolean) {
        if (isExpand) {
            mTvClickClose.text = "点击收起"
            mRecyclerView.visibility = View.VISIBLE
            val drawable = ContextCompat.getDrawable(itemView.context, R.drawable.icon_home_listen_click_close)
            drawable?.setBounds(0, 0, DensityUtil2.dp2px(12f), DensityUtil2.dp2px(12f)) // 必须设置图片大小，否则不显示
            mTvClickClose.setCompoundDrawables(null, null, drawable, null)
        } else {
            mTvClickClose.text = "查看权益"
            mRecyclerView.visibility = View.GONE
            val drawable = ContextCompat.getDrawable(itemView.context, R.drawable.icon_home_listen_click_open)
            drawable?.setBounds(0, 0, DensityUtil2.dp2px(12f), DensityUtil2.dp2px(12f)) // 必须设置图片大小，否则不显示
            mTvClickClose.setCompoundDrawables(null, null, drawable, null)
        }
        // Asks for a new layout so the row height follows the grid being shown or hidden.
        itemView.requestLayout()
    }

    companion object {
        /**
         * Shared by all instances for the life of the process and starting as true, so grids open
         * expanded until a user folds one.
         */
        var isExpand = true
    }
}
