/*
 * Shows a fixed list of pre-built views as ViewPager pages, titled from the RankMultiBean at the
 * same index. instantiateItem adds the view at a position to the pager and returns that view as
 * the page key, which isViewFromObject matches by identity. destroyItem removes the view again but
 * leaves it in the list so it can be added back later.
 */
package com.alvalia.kt.ktandroid.aui.home.listenmember.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.alvalia.kt.ktandroid.task.homelabel.RankMultiBean;

import java.util.List;

public class ViewPagerHomeListenRankNewAdapter extends PagerAdapter {

    private List<View> views;
    private List<RankMultiBean> rankList;

    public ViewPagerHomeListenRankNewAdapter(List<View> views, List<RankMultiBean> rankList) {
        this.views = views;
        this.rankList = rankList;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }


    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView(views.get(position));
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return rankList.get(position).title;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // A view can have only one parent, so it must be detached before this call or addView
        // throws.
        container.addView(views.get(position));
        return views.get(position);
    }


}
