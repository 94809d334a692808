/*
 * Shows a horizontally centred, auto-scrolling banner of ad images built from a list of
 * AdListBean, and hides its container when the list is null or empty. Each constructor inflates
 * the layout and sizes the pager. setDataAndShow then passes the image URLs to a BannerSlider and
 * wires each click to a jump and a click event. A single page-change listener logs one exposure
 * per selected page until it has counted as many selections as the list has items, then sets
 * isCycleOnce. pageType picks the label and code that both tracking methods send, so it should be
 * set before data arrives.
 */
package com.alvalia.kt.ktandroid.widget.mine;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.alvalia.ds.sdtrace.event.SensorsEventTracker;
import com.alvalia.kt.corelibrary.util.DensityUtils;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.pinterest.action.HomeJumpUtils;
import com.alvalia.kt.ktandroid.task.my.newmine.AdListBean;
import com.alvalia.kt.ktandroid.widget.BannerSlider;
import com.alvalia.kt.ktandroid.widget.autoScrollViewPager.AutoScrollViewPager;
import com.alvalia.kt.util.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 中通区活动轮播
 */
public class H5ActivityView extends RelativeLayout {

    /**
     * 我的页面中通区
     */
    public static final int TYPE_MY = 0;
    /**
     * 首页推荐页面中通区
     */
    public static final int TYPE_HOME_RECOMMOD = 1;
    /**
     * 会员页中通区
     */
    public static final int TYPE_HOME_LISTENNER_VIP = 2;

    /**
     * Sized in initBannerViews and driven by bannerSlider; it is never filled directly here.
     */
    private AutoScrollViewPager vpBanner;
    private LinearLayout bannerIndicatorLl;

    private RelativeLayout containerRl;

    /**
     * Replaced wholesale by setDataAndShow and may become null; the click callback and page
     * listener read whatever reference is current when they run.
     */
    private List<AdListBean> activityList = new ArrayList<>();

    /**
     * Registered once on the slider; it reads the current activityList on each page change.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;

    /**
     * 是否已完成一轮曝光统计
     */
    public boolean isCycleOnce = false;
    /**
     * 中通区所在页面
     */
    public int pageType = TYPE_MY;

    public H5ActivityView(@NonNull Context context) {
        super(context);
        initView();
    }

    public H5ActivityView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public H5ActivityView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    /**
     * 页面数据填充和展示
     * @param data 数据源
     */
    public void setDataAndShow(List<AdListBean> data) {
        // Stored even when null, so the page listener sees the null and skips logging. The
        // caller's list is used directly, not copied.
        activityList = data;
        if (activityList != null && !activityList.isEmpty()) {
            showH5ActivityInfo();
            containerRl.setVisibility(VISIBLE);
        } else {
            containerRl.setVisibility(GONE);
        }
    }

    /**
     * 展示数据
     */
    private void showH5ActivityInfo() {
        // The URLs keep the order of activityList, so a slider index maps straight to the list
        // index.
        List<String> urls = new ArrayList<>();
        for (AdListBean infoBean : activityList) {
            urls.add(infoBean.imgUrl);
        }
        // Logs the first item's exposure (index 0, reported as position 1) on every call, even
        // after isCycleOnce is true.
        if (activityList != null && !activityList.isEmpty()) {
            //第一页展示添加埋点
            addViewTral(0,activityList.get(0).adId);
        }

        // Called on every data update with a fresh callback, so a click always resolves against
        // the current activityList.
        bannerSlider.setData(urls, new BannerSlider.OnClickListener() {
            @Override
            public void onClick(int index) {
                AdListBean infoContents = activityList.get(index);
                // Click events use the same 1-based position as exposures.
                if(index<activityList.size()&&index>-1){
                    //点击事件添加监听
                    adClickTrace(index,activityList.get(index).adId);
                }
                HomeJumpUtils.jump(getContext(), infoContents.skipType, infoContents.skipTarget);
            }
        });

        // The listener is attached only once. Later data updates reuse it, so its viewCount keeps
        // counting across data sets.
        if (pageChangeListener != null) {
            return;
        }
        pageChangeListener = new ViewPager.OnPageChangeListener() {

            //统计次数，避免重复添加
            int viewCount = 0;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                    if (!isCycleOnce && activityList != null && !activityList.isEmpty()) {
                        // The slider repeats the list across its pages, so the page position
                        // modulo the list size is the item's index, always within the list.
                        int imgIndex = position % activityList.size();
                        //统计曝光事件
                        addViewTral(imgIndex,activityList.get(imgIndex).adId);
                        viewCount++;
                        // Example: a list of 3 with selected positions 5, 6, 7 gives indexes 2, 0,
                        // 1; after the third selection viewCount is 3 and logging stops.
                        if (viewCount >= activityList.size()) isCycleOnce = true;
                    }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };
        bannerSlider.addOnPageChangeListener(pageChangeListener);

    }

    /**
     * 点击埋点
     * @param index 索引位置
     * @param adId 活动ID
     */
    public void adClickTrace(int index,String adId){

        // Sends index+1 as a 1-based position, plus a fixed area label and code for the page type.
        switch (pageType){
            case TYPE_HOME_LISTENNER_VIP:
                //会员页中通点击
                SensorsEventTracker.trackAdClick(index+1, adId,"会员页中通区","1003");
                break;
            case TYPE_HOME_RECOMMOD:
                //首页推荐页面中通区点击
                SensorsEventTracker.trackAdClick(index+1, adId,"首页中通区","0104");
                break;
            case TYPE_MY:
                //我的页面点击
                SensorsEventTracker.trackAdClick(index+1, adId,"我的页中通区","0501");
                break;
            default:
                break;
        }
    }

    /**
     * 展示埋点
     * @param index 索引位置
     * @param adId 活动ID
     */
    public void addViewTral(int index,String adId){

        // Same mapping as adClickTrace but sends a view event; unknown page types send nothing.
        switch (pageType){
            case TYPE_HOME_LISTENNER_VIP:
                //会员页中通展示
                SensorsEventTracker.trackAdView(index+1, adId,"会员页中通区","1003");
                break;
            case TYPE_HOME_RECOMMOD:
                //首页推荐展示中通区
                SensorsEventTracker.trackAdView(index+1, adId,"首页中通区","0104");
                break;
            case TYPE_MY:
                //我的页面展示
                SensorsEventTracker.trackAdView(index+1, adId,"我的页中通区","0501");
                break;
            default:
                break;
        }
    }



    /**
     * Created during construction by initBannerViews, so it is already set when setDataAndShow
     * runs.
     */
    private BannerSlider bannerSlider;
    /**
     * 初始化
     */
    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is attached to this view, so its children live under this RelativeLayout.
        View view = inflater.inflate(R.layout.layout_personal_center_h5_activity, this, true);
        vpBanner = view.findViewById(R.id.vp_banner);
        bannerIndicatorLl = view.findViewById(R.id.ll_banner_indicator);
        containerRl = view.findViewById(R.id.container_rl);
        // Must run after the lookups above, because it needs vpBanner and the indicator container.
        initBannerViews();
    }

    private void initBannerViews() {
        // 因为当前页面存在32dp的边距，所以轮播图宽度减去32dp
        int width = DensityUtils.getScreenWidth() - DensityUtil.dpToPx(32.0F);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width,
                    (int) (width * 0.2089));
        layoutParams.addRule(CENTER_HORIZONTAL);
        vpBanner.setLayoutParams(layoutParams);

        bannerSlider = new BannerSlider(getContext(), vpBanner, bannerIndicatorLl);
        bannerSlider.setDefImage(R.drawable.default_pic_1029_213);
        //添加圆角
        bannerSlider.setShowRadius(true, DensityUtils.dpToPx(getContext(),5.0));
    }

}
