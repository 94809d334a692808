/*
 * Shows four ProductRankingFragment pages in a ViewPager tied to a TabLayout whose tabs use custom
 * views, so the selected tab's text colour and underline can be restyled by hand. The fragment
 * arguments choose which tab opens first and the time value given to that tab's page; every other
 * page gets 1. initFragments must run before setupTabs because the adapter and the tab loop read
 * productFragments. The fragment is registered with EventBus only while its view exists, so a
 * RankSwitchEvent can switch tabs and forward a time to the matching page.
 */
package com.alvalia.kt.ktandroid.aui.ranking;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.hazz.kotlinmvp.base.BaseFragment;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.event.RankSwitchEvent;
import com.alvalia.kt.ktandroid.sdk.SDKEventUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SquareRankingFragment extends BaseFragment{
    private TabLayout tabLayout;
    /**
     * The order is the page index: position i here must match the index given to
     * ProductRankingFragment.newInstance and the case in onTabSelected, and the array length also
     * sets the offscreen page limit.
     */
    private String[] tabTitles = {"十点号", "课程", "有声书", "电子书"};
    private List<ProductRankingFragment> productFragments;
    //目标 tab 位置
    private int targetRanking = 0;
    //目标 时间
    private int targetTime = 1;

    /**
     * Stores both values under keys that initFragments reads back, so a key changed here must also
     * change there.
     */
    public static SquareRankingFragment newInstance(int targetProduct, int targetTime) {
        Bundle args = new Bundle();
        args.putInt("TAG_TARGET_RANKING", targetProduct);
        args.putInt("TAG_TARGET_TIME", targetTime);
        SquareRankingFragment fragment = new SquareRankingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_square_ranking;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initFragments();
        setupTabs(view);
        // Registered after setupTabs because onTargetEvent uses tabLayout and productFragments;
        // onDestroyView unregisters it.
        EventBus.getDefault().register(this);
    }

    /**
     * Missing arguments keep the defaults of tab 0 and time 1. For example, with targetRanking 2
     * and targetTime 3 the four pages receive times 1, 1, 3 and 1.
     */
    private void initFragments() {
        if(getArguments()!=null) {
            targetRanking = getArguments().getInt("TAG_TARGET_RANKING",0);
            targetTime = getArguments().getInt("TAG_TARGET_TIME",1);
        }
        productFragments = new ArrayList<>();
        productFragments.add(ProductRankingFragment.newInstance(0,targetRanking==0?targetTime:1));
        productFragments.add(ProductRankingFragment.newInstance(1,targetRanking==1?targetTime:1));
        productFragments.add(ProductRankingFragment.newInstance(2,targetRanking==2?targetTime:1));
        productFragments.add(ProductRankingFragment.newInstance(3,targetRanking==3?targetTime:1));
    }

    private void setupTabs(@NonNull View view) {
        tabLayout = view.findViewById(R.id.tab_layout_fragment_square_ranking);
        ViewPager viewPager = view.findViewById(R.id.vp_fragment_square_ranking);
        // The adapter hands out the instances held in productFragments rather than creating pages,
        // and uses the child manager so they are owned by this fragment.
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                return productFragments.get(i);
            }

            @Override
            public int getCount() {
                return productFragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabTitles[position];
            }
        };
        viewPager.setAdapter(adapter);
        // With the limit equal to the tab count, no page is torn down while swiping between tabs.
        viewPager.setOffscreenPageLimit(tabTitles.length);
        tabLayout.setupWithViewPager(viewPager);
        // The custom views must be set after setupWithViewPager creates the tabs, and before
        // updateTabStyles, which reads tab.getCustomView().
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(createTabView(i));
            }
        }
        // The first tab is selected before the listener is added, so it neither logs an event nor
        // restyles itself; updateTabStyles is called directly for that reason.
        updateTabStyles(targetRanking);
        tabLayout.getTabAt(targetRanking).select();
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                updateTabStyles(tab.getPosition());
                // Only positions 0 to 3 log an event; any other position just restyles.
                switch (tab.getPosition()){
                    case 0:
                        SDKEventUtil.onEvent(getContext(),"squareRankOnTapped","十点号");
                        break;
                    case 1:
                        SDKEventUtil.onEvent(getContext(),"squareRankOnTapped","课程");
                        break;
                    case 2:
                        SDKEventUtil.onEvent(getContext(),"squareRankOnTapped","有声书");
                        break;
                    case 3:
                        SDKEventUtil.onEvent(getContext(),"squareRankOnTapped","电子书");
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Inflates one tab view whose label comes from tabTitles at the same position.
     */
    private View createTabView(int position) {
        View tabView = LayoutInflater.from(getContext()).inflate(R.layout.layout_item_ranking_tablayout, null);
        TextView tvColumnName = tabView.findViewById(R.id.tv_column_name);
        tvColumnName.setText(tabTitles[position]);
        return tabView;
    }

    /**
     * Selected and unselected tabs share size 16 and a normal typeface; only the text colour and
     * the visibility of the line view differ. Tabs whose custom view has no rl_column are left as
     * they are.
     */
    private void updateTabStyles(int selectedPosition) {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                View view = tab.getCustomView();
                RelativeLayout relativeLayout = view.findViewById(R.id.rl_column);
                if (relativeLayout != null) {
                    TextView tvColumnName = relativeLayout.findViewById(R.id.tv_column_name);
                    View line = relativeLayout.findViewById(R.id.line);
                    if (i == selectedPosition) {
                        // 设置选中状态的样式
                        tvColumnName.setTextColor(getResources().getColor(R.color.color_333333));
                        tvColumnName.setTextSize(16);
                        tvColumnName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        line.setVisibility(View.VISIBLE);
                    } else {
                        // 设置未选中状态的样式
                        tvColumnName.setTextColor(getResources().getColor(R.color.color_999999));
                        tvColumnName.setTextSize(16);
                        tvColumnName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        line.setVisibility(View.GONE);
                    }
                }
            }
        }
    }
    /**
     * rankType indexes both the tabs and productFragments, so it must lie in 0..3. Selecting here
     * fires the listener, which restyles and logs again, before timeType is passed to that page's
     * selectTab.
     */
    @Subscribe
    public void onTargetEvent(RankSwitchEvent rankSwitchEvent) {
        updateTabStyles(rankSwitchEvent.rankType);
        tabLayout.getTabAt(rankSwitchEvent.rankType).select();
        if(productFragments.get(rankSwitchEvent.rankType)!=null){
            productFragments.get(rankSwitchEvent.rankType).selectTab(rankSwitchEvent.timeType);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
