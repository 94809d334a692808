/*
 * Pager adapter over a fixed list of prebuilt views. Each page is added to the container on demand
 * and removed when the pager drops it, and the view itself serves as the page key.
 */
package com.alvalia.kt.ktandroid.aui.classification.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class ClassificationGrowUpLibraryViewPagerAdapter extends PagerAdapter {


    private List<View> views;

    public ClassificationGrowUpLibraryViewPagerAdapter(List<View> vs) {
        this.views = vs;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes by position rather than casting object; both refer to the same view because
        // instantiateItem returns it.
        container.removeView(views.get(position));
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // An identity check is enough because the page key is the view itself.
        return view == object;
    }
}
