/*
 * Feeds a ViewPager with a fixed list of pre-built rank fragments and titles each tab from a
 * parallel list of filter tabs. Both lists are kept by reference, so the caller must keep them
 * aligned by position. The fragment list alone sets the page count, and FragmentStatePagerAdapter
 * creates and destroys page state as the user swipes, which the two overrides log.
 */
package com.alvalia.kt.ktandroid.aui.listenmemberrank;

import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.ktandroid.model.listenbookrank.FilterTabBean;

import java.util.List;

public class ViewPagerListenBookRankAdapter extends FragmentStatePagerAdapter {

    private List<ListenBookMemberRankFragment> fragments;

    private List<FilterTabBean> filterTabs;

    public ViewPagerListenBookRankAdapter(FragmentManager manager,
                                          List<ListenBookMemberRankFragment> pages,
                                          List<FilterTabBean> filterTabs) {
        super(manager);
        fragments = pages;
        this.filterTabs = filterTabs;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null fragment list yields zero pages instead of throwing.
        return fragments != null ? fragments.size() : 0;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Tabs may be fewer than pages or missing; e.g. with 3 fragments and 2 tabs, page 2 gets
        // the empty title.
        if (filterTabs != null && position < filterTabs.size()) {
            return filterTabs.get(position).getName();

        } else {
            return "";
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        AppLogger.logInfo("ViewPagerPinterestAdapter", "instantiateItem pos:" + position);
        return super.instantiateItem(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        AppLogger.logInfo("ViewPagerPinterestAdapter", "destroyItem pos:" + position);
    }
}
