/*
 * Feeds a fixed list of fragments and their tab titles to a ViewPager index by index, so titles
 * needs at least as many entries as fragments.
 */
package com.alvalia.kt.ktandroid.aui.download.adapter;

import android.os.Parcelable;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class DownloadedViewpagerAdapter extends FragmentStatePagerAdapter {

  private List<Fragment> fragments;
  private List<String> titles;

  public DownloadedViewpagerAdapter(FragmentManager fm, List<Fragment> fragments,
      List<String> titles) {
    super(fm);
    this.fragments = fragments;
    this.titles = titles;
  }

  @Override
  public Fragment getItem(int position) {
    return fragments.get(position);
  }

  @Nullable
  @Override
  public CharSequence getPageTitle(int position) {
    return titles.get(position);
  }

  @Override
  public int getCount() {
    return fragments.size();
  }

  /**
   * Returning null means the pager keeps no adapter state, so page fragment states are not saved
   * with the pager's instance state.
   */
  @Override
  public Parcelable saveState() {
    return null;
  }

}
