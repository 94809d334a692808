/*
 * Feeds a ViewPager from two parallel lists, where page i shows fragments[i] with the title
 * titles[i]. The page count comes from fragments alone, so titles needs at least as many entries
 * or getPageTitle throws for the extra positions.
 */
package com.alvalia.kt.ktandroid.aui.download;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class DownloadViewpagerAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> fragments;
    private List<String> titles;

    /**
     * Both lists are stored by reference, so later changes made by the caller show up in the
     * pager.
     */
    public DownloadViewpagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
