/*
 * setData is the entry point. It copies the URLs, sets a new adapter and rebuilds the dots, and
 * for more than one banner it jumps to a middle page and starts scrolling. A page-change listener
 * added in the constructor recolours the dots on each selection. setIndicatorConfig has to come
 * before setData, because buildIndicator hides the dots while selectedDot is still 0.
 */
package com.alvalia.kt.ktandroid.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.ktandroid.widget.autoScrollViewPager.AutoScrollViewPager;
import com.alvalia.kt.ktandroid.widget.autoScrollViewPager.RecyclingPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Drives a banner: fills an auto-scrolling pager with the banner images, endlessly in both
 * directions, keeps a row of indicator dots in step and reports taps by banner index. Page
 * positions run past the number of banners; position % count gives the banner.
 */
public class BannerSlider {

    /** Pages offered in each direction, so the banner seems endless. */
    private static final int LOOPS = 1000;

    private final Context context;
    private final AutoScrollViewPager viewPager;
    private final ViewGroup indicatorLayout;
    /**
     * This is the slider's own copy of the URLs, so later changes to the caller's list do not
     * reach the pager.
     */
    private final List<String> urls = new ArrayList<>();
    private int defImage;
    /**
     * selectedDot and normalDot are drawable resource ids, and a selectedDot of 0 means no dots
     * are shown.
     */
    private int selectedDot;
    private int normalDot;
    /**
     * Kept in pixels, converted from dp in setIndicatorConfig.
     */
    private int dotSpacing;
    private boolean showRadius;
    private int radius;
    private OnClickListener clickListener;

    public interface OnClickListener {
        void onClick(int index);
    }

    public BannerSlider(Context context, AutoScrollViewPager viewPager, ViewGroup indicatorLayout) {
        this.context = context;
        this.viewPager = viewPager;
        this.indicatorLayout = indicatorLayout;
        // Added once here, so every adapter that setData installs later still drives the dots.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator(position);
            }
        });
    }

    public void setDefImage(int defImage) {
        this.defImage = defImage;
    }

    /**
     * @param spacing gap between the dots in dp
     */
    public void setIndicatorConfig(int selectedDot, int normalDot, int spacing) {
        this.selectedDot = selectedDot;
        this.normalDot = normalDot;
        // dp to px, rounded: 4 dp at density 2.75 gives 11.
        this.dotSpacing = Math.round(spacing * context.getResources().getDisplayMetrics().density);
    }

    public void setShowRadius(boolean showRadius, int radius) {
        this.showRadius = showRadius;
        this.radius = radius;
    }

    public void addOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        viewPager.addOnPageChangeListener(listener);
    }

    public void setData(List<String> imageUrls, OnClickListener listener) {
        // The list is cleared first, so a null list leaves the banner empty instead of showing the
        // old images.
        urls.clear();
        if (imageUrls != null) {
            urls.addAll(imageUrls);
        }
        clickListener = listener;
        // A new adapter on each call makes the pager rebuild its pages from the new URLs.
        viewPager.setAdapter(new BannerAdapter());
        buildIndicator();
        if (urls.size() > 1) {
            // Starting in the middle lets the user swipe as far back as forward. With 3 banners
            // the count is 6000 and the start is 3000, which shows banner 0.
            viewPager.setCurrentItem(LOOPS * urls.size(), false);
            viewPager.startAutoScroll();
        } else {
            // A single banner or none does not scroll.
            viewPager.stopAutoScroll();
        }
    }

    /**
     * Turns on again after the page was away.
     */
    public void onResume() {
        // Follows the same rule as setData: only more than one banner scrolls.
        if (urls.size() > 1) {
            viewPager.startAutoScroll();
        }
    }

    private void buildIndicator() {
        if (indicatorLayout == null) {
            return;
        }
        indicatorLayout.removeAllViews();
        // The dots are hidden for zero or one banner, or when no selected-dot drawable was set.
        if (urls.size() <= 1 || selectedDot == 0) {
            indicatorLayout.setVisibility(View.GONE);
            return;
        }
        indicatorLayout.setVisibility(View.VISIBLE);
        for (int i = 0; i < urls.size(); i++) {
            ImageView dot = new ImageView(context);
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Spacing goes only between dots, so the row has no leading gap.
            if (i > 0) {
                params.leftMargin = dotSpacing;
            }
            indicatorLayout.addView(dot, params);
        }
        // The dots are coloured for the page the pager is on now, since setCurrentItem may not be
        // followed by a selection event.
        updateIndicator(viewPager.getCurrentItem());
    }

    private void updateIndicator(int position) {
        // This returns when the dot count does not match the URLs, as when the dots are hidden, so
        // no missing dot is ever indexed.
        if (indicatorLayout == null || urls.isEmpty() || indicatorLayout.getChildCount() != urls.size()) {
            return;
        }
        // With 3 banners, page 3001 lights dot 1.
        int current = position % urls.size();
        for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
            ((ImageView) indicatorLayout.getChildAt(i)).setImageResource(i == current ? selectedDot : normalDot);
        }
    }

    private class BannerAdapter extends RecyclingPagerAdapter {

        @Override
        public int getCount() {
            // One banner or none gives exactly that many pages and no looping; otherwise there are
            // 2000 pages for each banner.
            return urls.size() > 1 ? urls.size() * LOOPS * 2 : urls.size();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup container) {
            ImageView imageView = (ImageView) convertView;
            // A new ImageView is built only when no view is handed back for reuse.
            if (imageView == null) {
                imageView = new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            // The banner index is captured here, so a tap reports the banner and not the page
            // position: page 3004 of 3 banners reports 1.
            final int index = position % urls.size();
            // Rounded loading is used only when showRadius is on and the radius is positive;
            // otherwise defImage is the placeholder.
            if (showRadius && radius > 0) {
                ImageLoaderUtils.loadTransformedRounded(context, urls.get(index), radius, imageView);
            } else {
                ImageLoaderUtils.loadWithPlaceholder(context, urls.get(index), imageView, defImage);
            }
            // A new listener on every bind replaces the one from the page the view showed before,
            // and clickListener is read at tap time, so the listener from the latest setData is
            // used.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onClick(index);
                    }
                }
            });
            return imageView;
        }
    }
}
