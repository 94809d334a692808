/*
 * Supplies a ViewPager with fragments taken by index from a held list, whose size gives the page
 * count.
 */
package com.alvalia.kt.ktandroid.aui.mymessage.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.hazz.kotlinmvp.base.BaseFragment;

import java.util.List;

/**
 * 我的消息页面的ViewPager的Adapter
 */
public class MyMsgPagerAdapter extends FragmentPagerAdapter {

    /**
     * getItem and getCount both read this list, so the pager's position must lie in 0 to size-1.
     */
    private List<BaseFragment> fragments;

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    protected MyMsgPagerAdapter() {
        super(null);
    }

}
