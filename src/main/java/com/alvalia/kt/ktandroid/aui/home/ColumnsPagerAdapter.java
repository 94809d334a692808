/*
 * Serves a fixed, caller-owned list of fragments to a ViewPager, with position as the list index.
 * Through the state-saving pager base, pages that go off screen can be destroyed and their state
 * kept.
 */
package com.alvalia.kt.ktandroid.aui.home;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public class ColumnsPagerAdapter extends FragmentStatePagerAdapter {
    private ArrayList<Fragment> fragments;

    public ColumnsPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
