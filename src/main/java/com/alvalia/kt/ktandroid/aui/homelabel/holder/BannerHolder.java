/*
 * Binds a home-feed banner carousel row that can also show a search entry. bind builds a
 * BannerSlider over the banner images, sends taps to HomeJumpUtils and click tracking, and logs
 * impressions on page selection until there have been as many selections as banners. It then shows
 * the search text only for the tagTwo tab and wires that text to SearchActivity. The reported flag
 * belongs to the holder, so once reporting has finished it stays off for later binds of the same
 * holder.
 */
package com.alvalia.kt.ktandroid.aui.homelabel.holder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alvalia.ds.sdtrace.event.EventReporter;
import com.alvalia.ds.sdtrace.event.SensorsEventTracker;
import com.alvalia.ds.sdtrace.eventbean.SearchEntryClickArgs;
import com.alvalia.kt.corelibrary.util.GsonUtils;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.pinterest.action.HomeJumpUtils;
import com.alvalia.kt.ktandroid.aui.search.SearchActivity;
import com.alvalia.kt.ktandroid.task.homechose.HomeChoseInfo;
import com.alvalia.kt.ktandroid.task.homelabel.BannerLabelBean;
import com.alvalia.kt.ktandroid.widget.BannerSlider;
import com.alvalia.kt.ktandroid.widget.autoScrollViewPager.AutoScrollViewPager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class BannerHolder extends RecyclerView.ViewHolder {
    AutoScrollViewPager bannerPager;
    LinearLayout indicator;
    RelativeLayout bannerSection;
    TextView searchText;
    /**
     * Becomes true after as many page selections as banners have been reported. It is never reset
     * here, so it persists while this holder is reused.
     */
    public boolean reported;

    public void bind(final Context context, final HomeChoseInfo info, final String tagType, final String moduleId) {
        int bannerSize = info.bannerAdList.size();
        // An empty banner list returns before the search entry is touched, so the search text
        // keeps its earlier visibility and content.
        if (bannerSize < 1) {
            return;
        }
        BannerSlider bannerSlider = new BannerSlider(context, bannerPager, indicator);

        bannerSlider.setDefImage(R.drawable.default_pic_1125_630);
        bannerSlider.setIndicatorConfig(R.drawable.icon_banner_dot_select, R.drawable.icon_banner_dot_normal, 6);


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
                    // Unlike the impression event below, the click event's last argument is the
                    // block id, not the tapped banner's id.
                    EventReporter.getInstance(context).saveModuleClickEvent(tagType, moduleId, String.valueOf(info.blockId));
                    if(tagType!=null&&tagType.equals("home")){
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
                        // Reduces the pager position to a banner index. For example, position 5
                        // with 2 banners gives 1.
                        int realIndex = index % imgUrls.size();
                        EventReporter.getInstance(context)
                                .saveModuleShowWithProduct(tagType, moduleId, String.valueOf(info.blockId), info.bannerAdList.get(realIndex).id);
                        if(tagType!=null&&tagType.equals("home")){
                            SensorsEventTracker.trackAdView(realIndex+1,info.bannerAdList.get(realIndex).id,"首页顶通","0101");
                        }
                        // Counts selections rather than distinct banners. Reporting stops after
                        // the n-th selection, where n is the number of banners.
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
        // Only the tagTwo tab shows the search entry. This line runs for every tab type, so
        // tagType must be non-null by this point.
        searchText.setVisibility(tagType.equals("tagTwo") ? View.VISIBLE : View.GONE);

        // Without searchInfo, the text and click listener set by an earlier bind are left as they
        // were.
        if (info.searchInfo == null) return;

        searchText.setText("搜索" + info.searchInfo.tagName + "相关内容");
        searchText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The search screen gets the tag id and the numeric tab code from mapTagType. The
                // tracking args below carry the raw tagType string instead.
                SearchActivity.launch(context, info.searchInfo.tagId, mapTagType(tagType));

                SearchEntryClickArgs searchEntryClickArgs = new SearchEntryClickArgs();
                searchEntryClickArgs.tid = moduleId;
                searchEntryClickArgs.tp = tagType;
                EventReporter.getInstance(context).saveCommonClickEvent("home", "searchEntryClick", "1", GsonUtils.getGson().toJson(searchEntryClickArgs));
                // Reports the click to the Sensors SDK, matching the @SensorsDataInstrumented
                // marker on this method.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    /**
     * Converts a tab type to the code SearchActivity takes: "tagOne" gives "1", "tagTwo" gives
     * "2", and any other value gives an empty string. A null argument throws NullPointerException
     * from the string switch.
     */
    String mapTagType(String tagType) {
        String tp = "";
        switch (tagType) {
            case "tagOne":
                tp = "1";
                break;
            case "tagTwo":
                tp = "2";
                break;
        }
        return tp;
    }

    public BannerHolder(View itemView) {
        super(itemView);
        bannerPager = itemView.findViewById(R.id.banner_view_pager);
        indicator = itemView.findViewById(R.id.banner_indicator);
        bannerSection = itemView.findViewById(R.id.banner_section);
        searchText = itemView.findViewById(R.id.tv_search);
    }
}
