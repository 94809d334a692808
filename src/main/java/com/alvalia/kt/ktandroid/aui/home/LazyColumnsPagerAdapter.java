/*
 * Hands a list of LazyFragment pages to a ViewPager: the count is the list size and getItem
 * returns the stored instance at that index. The constructor is protected, so only subclasses or
 * same-package classes create it.
 */
package com.alvalia.kt.ktandroid.aui.home;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.alvalia.kt.ktandroid.aui.mymessage.fragment.LazyFragment;

import java.util.ArrayList;

/**
 * LazyFragment 列表的 viewPager适配器
 */

public class LazyColumnsPagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<LazyFragment> fragments = new ArrayList<>();
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    protected LazyColumnsPagerAdapter(FragmentManager fm) {
        super(fm);
    }
}
