/*
 * Pages through a list of ready-made views. instantiateItem adds the view at a position to the
 * container and returns that same view as the page key. isViewFromObject matches pages by
 * identity, and destroyItem removes the view again. A null list gives zero pages.
 */
package com.alvalia.kt.ktandroid.aui.vip.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class VipBuyBookRecommendViewPagerAdapter extends PagerAdapter {
    private List<View> pages;

    @Override
    public int getCount() {
        return pages == null ? 0 : pages.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Identity works here only because instantiateItem returns the view itself as the key.
        return view==object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView(pages.get(position));
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        container.addView(pages.get(position));
        return pages.get(position);
    }
}
