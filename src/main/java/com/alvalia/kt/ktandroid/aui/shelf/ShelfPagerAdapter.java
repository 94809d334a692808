/*
 * Feeds a fixed list of shelf page fragments to a ViewPager. The page at each position is the list
 * element at that index, and the page count is the list size.
 */
package com.alvalia.kt.ktandroid.aui.shelf;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.hazz.kotlinmvp.base.BaseFragment;

import java.util.List;

/**
 * 书架各分类页的 ViewPager 适配器，页序与传入的列表一致；只有当前页进入 resumed 状态
 */
public class ShelfPagerAdapter extends FragmentPagerAdapter {

    private final List<BaseFragment> fragments;

    public ShelfPagerAdapter(FragmentManager fm, List<BaseFragment> fragments) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        // The list is stored as passed, not copied. Changing it later changes what the pager shows
        // once notifyDataSetChanged is called.
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
