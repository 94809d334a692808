/*
 * Pages a caller-built list of rank fragments through FragmentStatePagerAdapter, titling each page
 * from the RankMultiBean at the same index. The page count follows the fragment list, so rankList
 * needs at least as many entries or getPageTitle throws. Both lists are kept by reference, and the
 * pager only picks up changes to them after notifyDataSetChanged.
 */
package com.alvalia.kt.ktandroid.aui.home.listenmember.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.ktandroid.aui.listenmemberrank.ListenBookMemberRankFragment;
import com.alvalia.kt.ktandroid.task.homelabel.RankMultiBean;

import java.util.List;

public class ViewPagerHomeListenRankAdapter  extends FragmentStatePagerAdapter {

    private List<ListenBookMemberRankFragment> fragments ;

    private List<RankMultiBean> rankList;

    @Override
    public Fragment getItem(int position) {
        // Hands back a fragment the caller already built instead of creating one; the base class
        // asks for it only when it holds no live instance for the position.
        return fragments.get(position);
    }


    @Override
    public int getCount() {
        return fragments.size();
    }


    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return rankList.get(position).title;
    }


    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Only logs the position; creating, reusing and restoring pages stay with the base class.
        AppLogger.logInfo("ViewPagerPinterestAdapter" , "instantiateItem pos:" + position) ;
        return super.instantiateItem(container, position);
    }


    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.destroyItem(container, position, object);
        AppLogger.logInfo("ViewPagerPinterestAdapter" , "destroyItem pos:" + position) ;
    }

    public ViewPagerHomeListenRankAdapter(FragmentManager fm, List<ListenBookMemberRankFragment> fragments,
                                          List<RankMultiBean> rankList) {
        super(fm);
        this.fragments = fragments;
        this.rankList = rankList;
    }
}
