/*
 * FragmentPagerAdapter that serves pages and titles straight from the two lists it was given,
 * keeping the references rather than copies.
 */
package com.alvalia.kt.ktandroid.aui.coursedetail.adapter;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 课程详情页"详情"/"目录"两个 tab 的 ViewPager 适配器。页面和标题按下标对应。
 */
public class ViewPagerCourseAdapter extends FragmentPagerAdapter {
    private List<? extends Fragment> fragments;
    private List<String> titles;

    public ViewPagerCourseAdapter(FragmentManager fm, List<? extends Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // The page count comes from fragments alone, so titles must have at least as many entries
        // or getPageTitle throws IndexOutOfBoundsException.
        return fragments.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    /**
     * 页面销毁时释放对 fragment 和标题的引用
     */
    public void clearData() {
        // This empties the caller's own lists, because the adapter holds the same references. An
        // unmodifiable list would throw UnsupportedOperationException here.
        fragments.clear();
        titles.clear();
    }
}
