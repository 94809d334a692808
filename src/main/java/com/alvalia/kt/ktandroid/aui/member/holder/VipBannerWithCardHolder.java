/*
 * Binds the top block of the VIP page: an auto-scrolling banner over a membership card. The
 * constructor reads the full-screen preference once, and uses it to set the banner's height ratio
 * and to choose which banner image URL to load. bindData builds a BannerSlider from the banner
 * list, reporting each click and, until every banner has been counted once, each page exposure. It
 * then fills the card for either a logged-in user or a guest, writes the server's VIP flags into
 * UserInfoUtil and sets the card and button click handlers.
 */
package com.alvalia.kt.ktandroid.aui.member.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alvalia.ds.sdtrace.event.EventReporter;
import com.alvalia.ds.sdtrace.event.SensorsEventTracker;
import com.alvalia.kt.corelibrary.util.DensityUtils;
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.pinterest.action.HomeJumpUtils;
import com.alvalia.kt.ktandroid.aui.vip.VipBuyDetailActivity;
import com.alvalia.kt.ktandroid.helper.LoginHelper;
import com.alvalia.kt.ktandroid.helper.PrefUtils;
import com.alvalia.kt.ktandroid.helper.StringUtils;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.task.member.HomeVipInfo;
import com.alvalia.kt.ktandroid.task.member.VipBannerBean;
import com.alvalia.kt.ktandroid.task.member.VipCardBean;
import com.alvalia.kt.ktandroid.widget.BannerSlider;
import com.alvalia.kt.ktandroid.widget.TextSemibold;
import com.alvalia.kt.ktandroid.widget.autoScrollViewPager.AutoScrollViewPager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class VipBannerWithCardHolder extends RecyclerView.ViewHolder{
    AutoScrollViewPager bannerPager;
    LinearLayout indicator;

    /**
     * Read only in the constructor, so this holder does not see later changes to the preference.
     */
    boolean isFullScreen;
    /**
     * Shared by every bindData call on this holder. Once true, banner exposure reports stop until
     * something outside this class resets it.
     */
    public boolean bannerExposed=false;

    //vip卡
    public ImageView avatar;
    public TextSemibold nickName;
    public TextView desc;
    public ImageView vipTag;
    public TextSemibold actionButton;
    public ConstraintLayout vipCard;


    public VipBannerWithCardHolder(View itemView) {
        super(itemView);

        isFullScreen = PrefUtils.getBoolean("is_full_screen", false);
        bannerPager = itemView.findViewById(R.id.vp_banner);
        int width = DensityUtils.getScreenWidth() ;
        //如果是全面屏，比例为1.6，否则为1.78
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(width, (int)(width /(isFullScreen ? 1.6 :1.78)));
        bannerPager.setLayoutParams(layoutParams);

        indicator = itemView.findViewById(R.id.ll_indicator);


        avatar = (ImageView) itemView.findViewById(R.id.iv_head);
        nickName = (TextSemibold) itemView.findViewById(R.id.tv_nickName);
        desc = (TextView) itemView.findViewById(R.id.tv_desc);
        vipTag = (ImageView) itemView.findViewById(R.id.iv_vip_tag);
        actionButton = (TextSemibold) itemView.findViewById(R.id.tv_btn);
        vipCard = (ConstraintLayout) itemView.findViewById(R.id.cl_vip);
    }

    public void bindData(Context context,HomeVipInfo info){
        // A null or empty banner list skips the banner; the VIP card is still bound below.
        if (info.bannerList != null && !info.bannerList.isEmpty()) {

        // A new BannerSlider is created on every bindData call, built on the same pager and
        // indicator.
        BannerSlider bannerSlider = new BannerSlider(context, bannerPager, indicator);
        bannerSlider.setDefImage(R.drawable.default_pic_1125_630);
        bannerSlider.setIndicatorConfig(R.drawable.icon_banner_dot_select, R.drawable.icon_banner_dot_normal, 6);
        final List<String> bannerUrls = new ArrayList<>();
        for (VipBannerBean bannerBean : info.bannerList) {
            // The URL list runs in the same order as bannerList, so a click position indexes
            // straight back into bannerList.
            bannerUrls.add(isFullScreen ? bannerBean.bangImgUrl : bannerBean.imgUrl);
        }
        bannerSlider.setData(bannerUrls, new BannerSlider.OnClickListener() {
            @Override
            public void onClick(int position) {
                VipBannerBean bean = info.bannerList.get(position);
                HomeJumpUtils.jump(context, bean.skipType, bean.skipTarget);
                EventReporter.getInstance(context).saveModuleClickWithUser(String.valueOf(UserInfoUtil.getUid()), "vip", "0",
                        String.valueOf(info.blockId), bean.id);
                // 点击埋点
                SensorsEventTracker.trackAdClick(position + 1, bean.id, "会员页顶通", "0201");
            }
        });
        bannerSlider.onResume();
        bannerSlider.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            // Each bindData gets a new listener with its count reset to 0, while bannerExposed
            // carries over.
            int count = 0;
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                if (!bannerExposed) {
                    // The modulo keeps the index inside the list when the pager reports a position
                    // beyond it. With 3 banners, position 4 gives index 1, which is reported as
                    // slot 2.
                    int exposedPos = position % bannerUrls.size();
                    EventReporter.getInstance(context).saveModuleShowWithProduct("vip", "0",
                            String.valueOf(info.blockId),info.bannerList.get(exposedPos).id);
                    // 曝光埋点
                    SensorsEventTracker.trackAdView(exposedPos + 1, info.bannerList.get(exposedPos).id, "会员页顶通", "0201");
                    count++;
                    // Counts page selections, not distinct banners, and stops reporting after as
                    // many selections as there are banners.
                    if (count >= bannerUrls.size()) {
                        bannerExposed = true;
                    }
                }
            }
        });
        }

        // Returns with the card views and their click listeners left as an earlier bind set them.
        if (info.vipCardList == null) {
            return;
        }

        VipCardBean vipCardBean = info.vipCardList;

        // A positive userId takes the logged-in path. Any other value shows the guest defaults.
        if (vipCardBean.userId > 0) {
            ImageLoaderUtils.loadWithPlaceholderOnly(context,vipCardBean.avatar,avatar,R.drawable.default_head_pic_100_100);
            nickName.setFakeBoldTextStr(vipCardBean.nickName);
            // nickNameText must be non-null. Text that contains "{" goes through
            // StringUtils.highlightBraceText, and any other text is shown as it is.
            if (vipCardBean.nickNameText.contains("{")) {
                desc.setText(StringUtils.highlightBraceText(vipCardBean.nickNameText));
            } else {
                desc.setText(vipCardBean.nickNameText);
            }
            // The trial flag is checked first, so a trial user gets the trial icon and a fixed
            // button label whatever isVip says.
            if (vipCardBean.isTrialVip) {
                vipTag.setImageResource(R.drawable.icon_personal_center_vip_experience);
                actionButton.setFakeBoldTextStr("立即购买");
            } else {
                vipTag.setImageResource(vipCardBean.isVip ? R.drawable.ic_vip_on : R.drawable.ic_vip_off);
                actionButton.setFakeBoldTextStr(vipCardBean.buttonText);
            }
            // Copies the card's VIP state into the app-wide user info on every logged-in bind.
            UserInfoUtil.setVipStatus(vipCardBean.vipStatus);
            UserInfoUtil.setVip(vipCardBean.isVip);
            UserInfoUtil.setTrialVip(vipCardBean.isTrialVip);
        } else {
            nickName.setFakeBoldTextStr("登录/注册");
            desc.setText("登录后可享受VIP特权");
            actionButton.setFakeBoldTextStr("开通VIP");
            vipTag.setImageResource(R.drawable.ic_vip_off);
            avatar.setImageResource(R.drawable.default_head_pic_100_100);
        }


        vipCard.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // Checks the login state when clicked: a logged-out user goes to login, and a
                // logged-in user goes to the purchase page.
                if (!UserInfoUtil.isLoggedIn()) {
                    LoginHelper.startLogin(context, false);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                VipBuyDetailActivity.launch(context, "");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        actionButton.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // Opens the purchase page without checking login, and reports with vipBlockId
                // rather than the blockId used by the banner reports.
                VipBuyDetailActivity.launch(context, "");
                EventReporter.getInstance(context).saveModuleClickEvent("vip", "0", String.valueOf(info.vipBlockId));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
