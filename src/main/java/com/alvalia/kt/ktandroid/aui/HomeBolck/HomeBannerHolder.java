/*
 * Binds the home banner carousel. A HomeBannerSlider is built over the ViewPager from the image
 * URLs of bannerAdList. It auto-scrolls only when there are at least two banners. A banner click
 * reports events and opens that banner's skip target. A page listener maps pager positions back to
 * list indices and counts selections until every banner has been shown once.
 */
package com.alvalia.kt.ktandroid.aui.HomeBolck;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alvalia.ds.sdtrace.event.SensorsEventTracker;
import com.alvalia.ds.trace.event.EventTraceManager;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.pinterest.action.HomeJumpUtils;
import com.alvalia.kt.ktandroid.helper.AudioPlayerHelper;
import com.alvalia.kt.ktandroid.task.homelistenmember.BannerAd;
import com.alvalia.kt.ktandroid.task.homelistenmember.NewHomeInfo;
import com.alvalia.kt.ktandroid.widget.HomeBannerSlider;
import com.alvalia.kt.ktandroid.widget.autoScrollViewPager.HomeViewPager;
import com.alvalia.kt.util.util.DensityUtil2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeBannerHolder extends RecyclerView.ViewHolder {
    /**
     * Set true when binding pauses playing audio, and toggled by each scroll callback that has a
     * nonzero offset.
     */
    boolean pageFlipped;
    HomeViewPager bannerPager;
    LinearLayout indicatorLayout;
    /**
     * Index in bannerAdList of the selected page, wrapped by the banner count.
     */
    int currentPosition = 0;
    /**
     * Becomes true once the number of page selections reaches the banner count. For example, with
     * 3 banners it becomes true on the third selection, and it is never reset.
     */
    public boolean bannerExhausted = false;

    public HomeBannerHolder(View itemView) {
        super(itemView);
        bannerPager = itemView.findViewById(R.id.vp_banner);
    }

    public void bindBanner(final Context context, final NewHomeInfo newHomeInfo, String sourceName, String titleName, String moduleName) {
        // Null or empty data returns early and leaves the view as it was.
        if (newHomeInfo == null||newHomeInfo.bannerAdList==null) {
            return ;
        }
        if (newHomeInfo.bannerAdList.size() < 1) {
            return;
        }
        if (newHomeInfo.activityAd != null) {
            //神策
            SensorsEventTracker.trackAdView(1, newHomeInfo.activityAd.adId + "", "", "0104");
        }
        // Keeps two neighbouring pages loaded and leaves a 16dp gap between pages.
        bannerPager.setOffscreenPageLimit(2);
        bannerPager.setPageMargin(DensityUtil2.dp2px(16));
        indicatorLayout = (LinearLayout) itemView.findViewById(R.id.banner_indicator);
        HomeBannerSlider homeBannerSlider = new HomeBannerSlider(context, bannerPager, indicatorLayout);
        homeBannerSlider.setDefImage(R.drawable.default_pic_1125_630);
        homeBannerSlider.setShowRadius(true, DensityUtil2.dp2px(8));
        homeBannerSlider.setIndicatorConfig(R.drawable.icon_home_banner_circle_seclect, R.drawable.icon_home_banner_circle_nomal, 6);
        homeBannerSlider.setIndicatorConfig(R.drawable.icon_banner_dot_select, R.drawable.icon_banner_dot_normal, 6);
        List<String> banners = new ArrayList<>();
        new ArrayList<>();
        for (BannerAd bannerAd : newHomeInfo.bannerAdList) {
            banners.add(bannerAd.imgUrl);
        }
        // Used to wrap pager positions, which can exceed the list size.
        final int size = banners.size();
        // A single banner does not auto-scroll.
        if (newHomeInfo.bannerAdList.size() > 1) {
            bannerPager.startAutoScroll();
        }
        homeBannerSlider.setData(banners, new HomeBannerSlider.OnClickListener() {
            @Override
            public void onClick(int index) {
                BannerAd bannerAd = newHomeInfo.bannerAdList.get(index);
                if ("".equals(moduleName) && bannerAd != null) {
                    //新版神策-Banner点击
                    Map<String, String> bindDataMap = new HashMap<String, String>();
                    bindDataMap.put("item_id", bannerAd.adId + "");
                    bindDataMap.put("title", bannerAd.title + "");
                    bindDataMap.put("item_type", "");
                    // The position is reported 1-based, so index 0 is sent as "1".
                    EventTraceManager.getInstance(context).recordClick(index + 1 + "", "", bindDataMap);
                }


                // The titles are concatenated with "", so a null title is sent as the text "null".
                SensorsEventTracker.trackHomeModuleClickDetailed(newHomeInfo.title + "", "", "",
                        bannerAd.title + "", "", moduleName);


                HomeJumpUtils.jump(context, bannerAd.skipType, bannerAd.skipTarget);
            }
        });

        BannerAd firstBannerAd = newHomeInfo.bannerAdList.get(0);
        // Binding the banner pauses any audio that is playing.
        if (AudioPlayerHelper.isPlaying()) {
            AudioPlayerHelper.pause();
            pageFlipped = true;
        }
        homeBannerSlider.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Belongs to this bind's listener, so counting starts again from zero on every bind.
            int selectCount = 0;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // An offset of 0 means the page has settled, which is not treated as a flip.
                if (positionOffset == 0) {
                    return;
                }
                int p = position % size;
                pageFlipped = !pageFlipped;

            }

            @Override
            public void onPageSelected(int position) {
                // Wraps the position into the list. For example, position 7 with 3 banners gives
                // index 1.
                int p = position % size;
                currentPosition = p;
                BannerAd bannerAd = newHomeInfo.bannerAdList.get(p);

                if (!bannerExhausted) {
                    int j = position % banners.size();
                    selectCount++;
                    if (selectCount >= banners.size()) {
                        bannerExhausted = true;
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
