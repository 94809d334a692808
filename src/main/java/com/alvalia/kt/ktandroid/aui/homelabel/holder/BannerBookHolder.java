/*
 * Binds a home-feed row that shows one ten-day reading card above an auto-scrolling banner
 * carousel. The constructor looks up the views and sizes the pager to a near-square box. bind
 * fills the card with the first ten-day book and builds a BannerSlider over the banner image URLs.
 * Taps go to HomeJumpUtils and click tracking, and each page selection logs an impression until
 * there have been as many selections as banners. The public reported flag lives on the holder, so
 * it outlives each bind and the listener that bind creates.
 */
package com.alvalia.kt.ktandroid.aui.homelabel.holder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alvalia.ds.sdtrace.event.EventReporter;
import com.alvalia.ds.sdtrace.event.SensorsEventTracker;
import com.alvalia.kt.corelibrary.util.DensityUtils;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.pinterest.action.HomeJumpUtils;
import com.alvalia.kt.ktandroid.task.homechose.HomeChoseInfo;
import com.alvalia.kt.ktandroid.task.homelabel.BannerLabelBean;
import com.alvalia.kt.ktandroid.widget.BannerSlider;
import com.alvalia.kt.ktandroid.widget.autoScrollViewPager.AutoScrollViewPager;
import com.alvalia.kt.ktandroid.widget.homepage.TendayBookDetailView;

import java.util.ArrayList;
import java.util.List;

public class BannerBookHolder extends RecyclerView.ViewHolder {
    TendayBookDetailView tenDayView;
    AutoScrollViewPager bannerPager;
    LinearLayout indicator;
    RelativeLayout bannerSection;

    public BannerBookHolder(View itemView) {
        super(itemView);
        tenDayView = itemView.findViewById(R.id.tenday_read_detail_view);
        bannerPager = itemView.findViewById(R.id.banner_view_pager);
        // The width is the full screen width and the height is that width divided by 0.98. A 1080
        // px screen gives a 1080 x 1102 pager, because 1080 / 0.98 is about 1102.04 and the int
        // cast truncates it.
        int bannerViewHeight = DensityUtils.getScreenWidth();
        RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(bannerViewHeight,(int) (bannerViewHeight/0.98));
        bannerPager.setLayoutParams(layoutParams);
        indicator = itemView.findViewById(R.id.banner_indicator);
        bannerSection = itemView.findViewById(R.id.banner_section);
    }

    /**
     * Set once impressions have been sent for as many page selections as there are banners.
     * Nothing in this class resets it to false, so a recycled holder keeps it across binds.
     */
    public boolean reported = false;



    public void bind(final Context context, final HomeChoseInfo info,final String pageType,final String moduleId) {
        int tenBookSize = info.tenBookList.size();
        int bannerSize = info.bannerAdList.size();
        // Both lists need at least one entry, otherwise the row keeps whatever it showed before.
        // The card reads index 0, and the click and impression callbacks index into bannerAdList.
        if (tenBookSize < 1 || bannerSize < 1) {
            return;
        }

        tenDayView.setTendayReadData(info.tenBookList.get(0));


        BannerSlider bannerSlider = new BannerSlider(context, bannerPager, indicator);
        bannerSlider.setDefImage(R.drawable.default_pic_1080_1100);
        bannerSlider.setIndicatorConfig(R.drawable.icon_home_dot_select, R.drawable.icon_home_dot_normal, 6);


        // Built in the same order as bannerAdList, so a slider index maps straight back to the
        // banner at that list index.
        final List<String> imgUrls = new ArrayList<>();
        for (BannerLabelBean bannerAdList : info.bannerAdList) {
            imgUrls.add(bannerAdList.imgUrl);
        }
        if (imgUrls.size() > 0) {
            bannerSection.setVisibility(View.VISIBLE);
            bannerSlider.setData(imgUrls, new BannerSlider.OnClickListener() {
                @Override
                public void onClick(int index) {
                    BannerLabelBean bannerLabelBean = info.bannerAdList.get(index);
                    HomeJumpUtils.jumpByKey(context,
                            bannerLabelBean.skipType,
                            bannerLabelBean.skipTarget);
                    // The click event carries the tapped banner's own id. On the home page an ad
                    // click is also tracked with a 1-based position.
                    EventReporter.getInstance(context).saveModuleClickEvent(pageType,moduleId ,bannerLabelBean.id);
                    if(pageType!=null&&pageType.equals("home")){
                        SensorsEventTracker.trackAdClick(index+1,bannerLabelBean.id,"首页顶通","0101");
                    }
                }
            });

            bannerSlider.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                int readCount = 0;

                @Override
                public void onPageScrolled(int index, float v, int i1) {
                }

                @Override
                public void onPageSelected(int index) {
                    if (!reported) {
                        // Maps the pager position onto the banner list, so the callbacks stay in
                        // range if the pager reports positions past the list end. For example,
                        // position 7 with 3 banners gives 1.
                        int realIndex = index % imgUrls.size();

                            EventReporter.getInstance(context)
                                .saveModuleShowWithProduct(pageType,moduleId ,
                                        String.valueOf(info.blockId),
                                        info.bannerAdList.get(realIndex).id);
                        if(pageType!=null&&pageType.equals("home")){
                            SensorsEventTracker.trackAdView(realIndex+1,info.bannerAdList.get(realIndex).id,"首页顶通","0101");
                        }
                        // Counts selections, not distinct pages. With 3 banners, the third
                        // selection ends reporting even if one page was selected twice.
                        readCount += 1;
                        if (readCount >= imgUrls.size()) {
                            reported = true;
                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });

            bannerSlider.onResume();
        } else {
            bannerSection.setVisibility(View.GONE);
        }
    }
}
