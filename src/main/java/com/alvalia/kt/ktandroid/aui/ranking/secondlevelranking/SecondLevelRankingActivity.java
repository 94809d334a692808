/*
 * Shows a ranking screen with four tabs, one page per rank type, and opens on the rank type and
 * time range passed by launch. onCreate reads the two extras, registers with the default EventBus,
 * builds the four fragments and then wires the ViewPager and TabLayout, in that order, since
 * setupViews reads the fragment list and tabPositions. Tab styling depends on the custom tab
 * views, so they are attached before any style update. A ShowSpecificRankingEvent received while
 * registered switches the tab and the time range of that page. It unregisters in onDestroy.
 */
package com.alvalia.kt.ktandroid.aui.ranking.secondlevelranking;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.alvalia.ds.sdtrace.event.SensorsEventTracker;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.base.activity.BaseActivity;
import com.alvalia.kt.ktandroid.eventbean.ShowSpecificRankingEvent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SecondLevelRankingActivity extends BaseActivity {

    public static final String FLAG_RANK_TYPE = "FLAG_RANK_TYPE";
    public static final String FLAG_TIME_TYPE = "FLAG_TIME_TYPE";

    private TabLayout tabLayout;
    private String[] tabTitles = {"课程", "有声书", "电子书", "十点号"};
    // rank type -> tab position
    private Map<Integer, Integer> tabPositions = new HashMap<>();
    private List<RankingItemFragment> fragments;
    private int rankType;
    private int timeType;

    public static void launch(Context context, int rankType, int timeType) {
        if (context == null) return;
        Intent intent = new Intent(context, SecondLevelRankingActivity.class);
        intent.putExtra(FLAG_RANK_TYPE, rankType);
        intent.putExtra(FLAG_TIME_TYPE, timeType);
        // An Application context is not an activity, so the new task flag is added before starting
        // the activity from it.
        if (context instanceof Application) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_second_level_ranking;
    }

    @Override
    protected boolean needMusicBar() {
        return true;
    }

    @Override
    protected CharSequence getTitleText() {
        return "排行榜";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            // Missing extras leave both fields at 0.
            rankType = getIntent().getIntExtra(FLAG_RANK_TYPE, 0);
            timeType = getIntent().getIntExtra(FLAG_TIME_TYPE, 0);
        }

        // Registered before the views exist; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);

        initFragments();
        setupViews();
    }

    private void initFragments() {
        fragments = new ArrayList<>();
        tabPositions.put(2, 0);
        tabPositions.put(1, 1);
        tabPositions.put(4, 2);
        tabPositions.put(3, 3);
        // Only the fragment whose rank type matches the launched one gets the passed time type;
        // the others start with 2. For rankType 4 and timeType 1, the third page gets 1 and the
        // other three get 2.
        fragments.add(RankingItemFragment.newInstance(2, rankType == 2 ? timeType : 2));
        fragments.add(RankingItemFragment.newInstance(1, rankType == 1 ? timeType : 2));
        fragments.add(RankingItemFragment.newInstance(4, rankType == 4 ? timeType : 2));
        fragments.add(RankingItemFragment.newInstance(3, rankType == 3 ? timeType : 2));
    }

    private void setupViews() {
        tabLayout = (TabLayout) findViewById(R.id.tab_layout_fragment_square_ranking);
        ViewPager viewPager = (ViewPager) findViewById(R.id.vp_fragment_square_ranking);
        //设置适配器
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabTitles[position];
            }
        });
        // Four offscreen pages keep all the fragments attached while swiping.
        viewPager.setOffscreenPageLimit(4);
        tabLayout.setupWithViewPager(viewPager);

        // Custom views are set here because updateTabStyles reads each tab's custom view and looks
        // up its column layout, name and line.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab item = tabLayout.getTabAt(i);
            if (item != null) {
                item.setCustomView(createTabView(i));
            }
        }

        // The lookup result is unboxed, so rankType has to be one of the four keys put in
        // initFragments. Rank type 4, for example, styles and selects position 2.
        updateTabStyles(tabPositions.get(rankType));

        tabLayout.getTabAt(tabPositions.get(rankType)).select();

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            @SensorsDataInstrumented
            public void onTabSelected(TabLayout.Tab tab) {
                // Reapplies the selected and unselected styles before the click is recorded with
                // the tab's title.
                updateTabStyles(tab.getPosition());
                String tabName = "";
                switch (tab.getPosition()) {
                    case 0:
                        tabName = "课程";
                        break;
                    case 1:
                        tabName = "有声书";
                        break;
                    case 2:
                        tabName = "电子书";
                        break;
                    case 3:
                        tabName = "十点号";
                        break;
                }
                SensorsEventTracker.trackHomeTopListClickSimple("导航切换", tabName);
                SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    private View createTabView(int position) {
        View tab = LayoutInflater.from(this).inflate(R.layout.layout_item_ranking_tablayout, null);
        TextView tv_column = (TextView) tab.findViewById(R.id.tv_column_name);
        tv_column.setText(tabTitles[position]);
        return tab;
    }

    /**
     * The selected tab gets the darker color and a visible underline, and every other tab gets the
     * lighter color with its line gone. Size and typeface are the same in both branches. Tabs
     * whose custom view has no rl_column are left alone.
     */
    private void updateTabStyles(int selectIndex) {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {

            TabLayout.Tab item = tabLayout.getTabAt(i);
            if (item != null) {
                View view = item.getCustomView();
                RelativeLayout rl_column = (RelativeLayout) view.findViewById(R.id.rl_column);
                if (rl_column != null) {
                    TextView tv_column_name = (TextView) rl_column.findViewById(R.id.tv_column_name);
                    View line = rl_column.findViewById(R.id.line);

                    if (i == selectIndex) {
                        tv_column_name.setTextColor(getResources().getColor(R.color.color_333333));
                        tv_column_name.setTextSize(16);
                        tv_column_name.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

                        line.setVisibility(View.VISIBLE);

                    } else {
                        tv_column_name.setTextColor(getResources().getColor(R.color.color_999999));
                        tv_column_name.setTextSize(16);
                        tv_column_name.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        line.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Here event.rankingType is used directly as a tab position, not through tabPositions. After
     * the tab is styled and selected, that page's fragment is asked to select event.timeType.
     */
    @Subscribe
    public void onTargetEvent(ShowSpecificRankingEvent event) {

        updateTabStyles(event.rankingType);
        tabLayout.getTabAt(event.rankingType).select();
        if (fragments.get(event.rankingType) != null) {
            fragments.get(event.rankingType).selectTab(event.timeType);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
