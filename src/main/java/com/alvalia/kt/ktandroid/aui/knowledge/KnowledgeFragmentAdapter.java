/*
 * Serves pages from the fragment and title lists the caller passes in; the page count comes from
 * fragments alone.
 */
package com.alvalia.kt.ktandroid.aui.knowledge;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 频道页的 ViewPager 适配器：第 i 页为 fragments 的第 i 项，标题为 titles 的第 i 项；
 * 只有当前页进入 resumed 状态，页面的懒加载据此在第一次可见时触发
 */
public class KnowledgeFragmentAdapter extends FragmentPagerAdapter {

    private final List<? extends Fragment> fragments;
    private final List<String> titles;

    public KnowledgeFragmentAdapter(List<? extends Fragment> fragments, List<String> titles, FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
        this.titles = titles;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Returns the list's own instance; FragmentPagerAdapter asks for it only when no fragment
        // exists yet for that position.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Titles may be shorter than fragments: with three fragments and two titles, page 2 gets a
        // null title.
        return position < titles.size() ? titles.get(position) : null;
    }
}
