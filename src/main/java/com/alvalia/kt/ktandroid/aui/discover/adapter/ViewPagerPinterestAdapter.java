/*
 * Pages a fixed list of prebuilt lazy fragments in a ViewPager and takes each tab title from the
 * information entry at the same position. The page count follows the fragment list only. The
 * information list must therefore be at least as long and in the same order. Page creation and
 * destruction are handed to FragmentStatePagerAdapter, with a log line for each.
 */
package com.alvalia.kt.ktandroid.aui.discover.adapter;

import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.ktandroid.aui.mymessage.fragment.LazyFragment;
import com.alvalia.kt.ktandroid.task.discover.DiscoverResult;

import java.util.List;

public class ViewPagerPinterestAdapter extends FragmentStatePagerAdapter {
    /**
     * Both lists are held by reference, so the caller's later changes to either list are seen
     * here.
     */
    private List<LazyFragment> fragments;
    private List<DiscoverResult.DataBean.InformationBean> informations;

    public ViewPagerPinterestAdapter(FragmentManager fm, List<LazyFragment> fragments,
                                     List<DiscoverResult.DataBean.InformationBean> informations) {
        super(fm);
        this.fragments = fragments;
        this.informations = informations;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the stored instance for the position rather than building a new fragment.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return informations.get(position).getContent();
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
