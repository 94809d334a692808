/*
 * Hosts the square page as two tabs, a curated SquareChoseFragment and a SquareRankingFragment,
 * inside a ViewPager driven by a TabIndicator. initData must run before initViews because the
 * pager adapter is built from the lists it fills. The page also wires a search bar preset with a
 * stored heat word, and a help button that is shown only on the ranking tab. Page-time analytics
 * go through SDKEventUtil from onHiddenChanged, and from onResume and onPause when the main page's
 * current tab is 1.
 */
package com.alvalia.kt.ktandroid.aui.square;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.hazz.kotlinmvp.base.BaseFragment;
import com.inidicator.TabIndicator;
import com.inidicator.views.IndicatorViewAdapter;
import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.ranking.SquareRankingFragment;
import com.alvalia.kt.ktandroid.aui.search.SearchActivity;
import com.alvalia.kt.ktandroid.aui.square.adapter.ViewPagerSquareAdapter;
import com.alvalia.kt.ktandroid.util.PreferenceUtil;
import com.alvalia.kt.ktandroid.sdk.SDKEventUtil;
import com.alvalia.kt.ktandroid.widget.RankingManualDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 广场板块
 *
 */
public class SquareFragment extends BaseFragment {

    private TabIndicator tabIndicator;
    private ViewPager viewPager;

    private ViewPagerSquareAdapter pagerAdapter;
    /**
     * fragments and titles are parallel lists, with the curated page at index 0 and ranking at
     * index 1. This order must match the position checks in onTabClick and onPageSelected.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    private LinearLayout searchLayout;
    private TextView searchText;
    private ImageView helpButton;

    String heatWord;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
        initViews(view);
    }

    private void initData() {
        // Clearing first keeps both lists at two entries if the view is created again for the same
        // instance.
        titles.clear();
        titles.add("精选");
        titles.add("排行榜");
        fragments.clear();
        fragments.add(new SquareChoseFragment());
        fragments.add(new SquareRankingFragment());
        // Stored hot search word for the search bar, read once per view creation.
        heatWord = PreferenceUtil.getString("heat_word");
    }

    private void initViews(View view) {
        // The curated event is logged once at setup because page 0 is the page shown first.
        SDKEventUtil.onEvent(getActivity(), "squareSelectionOnTapped");
        tabIndicator = view.findViewById(R.id.tabIndicator);
        viewPager = view.findViewById(R.id.viewpager);
        helpButton = view.findViewById(R.id.iv_fragment_square_help);
        // Pages are held by this fragment's child manager, not by the activity's fragment manager.
        pagerAdapter = new ViewPagerSquareAdapter(getChildFragmentManager(), fragments, titles);
        viewPager.setAdapter(pagerAdapter);
        tabIndicator.setGetIndicatorViewAdapter(new IndicatorViewAdapter() {

            @Override
            public TabIndicator getTabIndicator() {
                return tabIndicator;
            }

            @Override
            public void onTabClick(int pos) {
                // Position 0 logs the curated event, and any other position logs the ranking
                // event.
                SDKEventUtil.onEvent(getActivity(), pos == 0?"squareSelectionOnTapped": "squareRankOnTapped");
            }
        });
        tabIndicator.setupWithViewPager(viewPager);

        searchText = view.findViewById(R.id.tv_search);
        searchText.setText(heatWord);
        searchLayout = view.findViewById(R.id.ll_search);
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchActivity.launch(getActivity(), searchLayout, true);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 hides the help button. Page 1 shows it and replays the scale animation
                // each time that page is selected. Until the first selection, the button's
                // visibility is whatever the layout sets.
                if(position == 0){
                    helpButton.setVisibility(View.GONE);
                }else if(position == 1){
                    helpButton.setVisibility(View.VISIBLE);

                    Animation rotateAnimation = AnimationUtils.loadAnimation(getContext(),
                            R.anim.anim_ranking_helper_button_scale);
                    helpButton.startAnimation(rotateAnimation);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog uses the fragment manager this fragment belongs to, not the child
                // manager that holds the pages.
                RankingManualDialog.newInstance().show(getFragmentManager(), "ranking_helper");
            }
        });

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hide and show transitions report page end and start, which covers tab switches that do
        // not pause the fragment.
        if (hidden) {
            SDKEventUtil.onPageEnd("广场");
        } else {
            SDKEventUtil.onPageStart("广场");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page timing counts only while the main page's current tab is 1, so resuming under
        // another tab does not start it. BaseApplication.mainPage must already be set when this
        // runs.
        if (BaseApplication.mainPage.getCurrentTab() == 1) {
            SDKEventUtil.onPageStart("广场");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Uses the same tab check as onResume, so start and end events stay paired.
        if (BaseApplication.mainPage.getCurrentTab() == 1) {
            SDKEventUtil.onPageEnd("广场");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_square;
    }
}
