/*
 * Supplies the square tab pager: page i shows fragments.get(i) under titles.get(i). Both lists are
 * kept by reference. getCount uses only the fragment list, so titles needs at least as many
 * entries as fragments.
 */
package com.alvalia.kt.ktandroid.aui.square.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 功能描述：广场标签viewpager适配器
 */
public class ViewPagerSquareAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;
    private List<String> titles;

    public ViewPagerSquareAdapter(FragmentManager fm, List<Fragment> fragments,List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles=titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount()
    {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Indexes titles by the page position, so title order must match fragment order.
        return titles.get(position);
    }
}
