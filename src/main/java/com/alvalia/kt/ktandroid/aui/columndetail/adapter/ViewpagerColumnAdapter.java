/*
 * Feeds a ViewPager from two parallel lists passed in at construction, where fragment i is shown
 * under title i. The page count comes from the fragment list, so titles needs at least as many
 * entries.
 */
package com.alvalia.kt.ktandroid.aui.columndetail.adapter;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class ViewpagerColumnAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;
    private List<String> titles;

    public ViewpagerColumnAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int i) {
        // Returns the stored instance itself. FragmentPagerAdapter asks for it only when no
        // fragment exists yet for that page.
        return fragments.get(i);
    }

    /**
     *  fragemnt 数量
     */
    @Override
    public int getCount() {
        return fragments.size();
    }
    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {//会回调 getPageTitle() 函数设置tablayout的title
        return titles.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        //用此方法禁用 pagerAdapter的缓存机制，让其重新加载最新的 item
        return POSITION_NONE;
    }
}
