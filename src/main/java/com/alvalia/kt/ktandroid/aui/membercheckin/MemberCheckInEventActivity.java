/*
 * Hosts three fragments in a ViewPager bound to a TabLayout with custom tab views, and opens on a
 * page index chosen by the caller. The static launch methods send logged-out users to the login
 * flow instead of opening the screen. They pass the requested index through an intent extra that
 * onCreate reads into selectedTab. Each page change restyles the tabs so only the selected one
 * shows dark text and an underline. It also records a page-view event whose JSON arguments name
 * the selected tab.
 */
package com.alvalia.kt.ktandroid.aui.membercheckin;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.alvalia.ds.sdtrace.event.EventReporter;
import com.alvalia.ds.sdtrace.eventbean.PageInfo;
import com.alvalia.ds.sdtrace.eventbean.PunchTabInfo;
import com.alvalia.ds.sdtrace.eventbean.ViewPageInfo;
import com.alvalia.kt.corelibrary.util.GsonUtils;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.base.activity.BaseActivity;
import com.alvalia.kt.ktandroid.helper.LoginHelper;
import com.alvalia.kt.ktandroid.helper.PrefUtils;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;

public class MemberCheckInEventActivity extends BaseActivity {

    /**
     * Key of the int extra written by launch(Context, int) and read in onCreate; both sides must
     * use this same key.
     */
    private static String tagTarget = "TAG_TARGET";

    /**
     * Page index to open on; stays 0 when no target extra was passed, because getIntExtra falls
     * back to 0.
     */
    private int selectedTab = 0;

    private Fragment[] fragments;

    private String[] tabTitles;

    private TabLayout tabLayout;

    private ViewPager viewPager;

    private ViewPagerAdapter adapter;

    /**
     * A null context is ignored, and a logged-out user gets the login flow and the screen is not
     * opened. An Application context needs FLAG_ACTIVITY_NEW_TASK, because it has no activity task
     * for the new screen to join.
     */
    public static void launch(Context context) {
        if (context == null) {
            return;
        }

        if (!UserInfoUtil.isLoggedIn()) {
            LoginHelper.startWxLogin(context, Boolean.valueOf(false));
            return;
        }

        Intent intent = new Intent(context, MemberCheckInEventActivity.class);
        if (context instanceof Application) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }

    /**
     * Same checks as launch(Context); target is a page index, expected to be 0, 1 or 2 to match
     * the three fragments.
     */
    public static void launch(Context context, int target) {
        if (context == null) {
            return;
        }

        if (!UserInfoUtil.isLoggedIn()) {
            LoginHelper.startWxLogin(context, Boolean.valueOf(false));
            return;
        }

        Intent intent = new Intent(context, MemberCheckInEventActivity.class);
        intent.putExtra(tagTarget, target);

        if (context instanceof Application) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            selectedTab = getIntent().getIntExtra(tagTarget, 0);
        }

        setupViews();
    }

    private void setupViews() {
        tabLayout = findViewById(R.id.tab_member_checkin_event);
        viewPager = findViewById(R.id.viewpager_member_checkin_event);

        tabTitles = new String[]{"我的打卡","我的动态","奖励记录"};

        Fragment checkinFragment = new MemberCheckInEventCheckInFragment();
        Fragment eventFragment = new MemberCheckInEventEventFragment();
        Fragment rewardFragment = new MemberCheckInEventRewardFragment();

        // The order of this array must match tabTitles and the tag names in reportPageView, since
        // all three are looked up by the same index.
        fragments = new Fragment[]{checkinFragment,eventFragment,rewardFragment};

        adapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments, tabTitles);
        viewPager.setAdapter(adapter);
        // setupWithViewPager creates one tab per adapter page, titled by getPageTitle, so the
        // custom-view loop below can only run after it.
        tabLayout.setupWithViewPager(viewPager);

        // This listener is added before setCurrentItem, so opening on a non-zero target fires
        // onPageSelected, which styles and reports that page.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updateTabStyles(position);
                reportPageView(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        for (int index = 0; index < tabLayout.getTabCount(); index++) {
            TabLayout.Tab tab = tabLayout.getTabAt(index);
            if (tab != null) {
                tab.setCustomView(getTabView(index));
            }
        }

        // Custom tab views need to be laid out before they can be styled
        tabLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateTabStyles(selectedTab);
            }
        }, 200);

        viewPager.setCurrentItem(selectedTab);
    }

    /**
     * Builds a page-view record from this screen's page info, the previous page info stored in
     * preferences, and the tab name serialized as JSON. The record is then handed to
     * EventReporter.
     */
    private void reportPageView(int position){
        ViewPageInfo viewPageInfo = new ViewPageInfo();

        PageInfo pageInfo = new PageInfo();
        pageInfo.pageId = MemberCheckInEventActivity.class.getSimpleName();
        pageInfo.pageEvent = "打卡";

        PageInfo lastPageInfo = (PageInfo) PrefUtils.getObject("last_page_trace_info", PageInfo.class);

        viewPageInfo.pageInfo = pageInfo;
        viewPageInfo.lastPageInfo = lastPageInfo;

        PunchTabInfo argsInfo = new PunchTabInfo();
        // The tag names repeat tabTitles by index; a position other than 0 to 2 leaves tagName
        // unset in the JSON.
        switch (position) {
            case 0:
                argsInfo.tagName = "我的打卡";
                break;
            case 1:
                argsInfo.tagName = "我的动态";
                break;
            case 2:
                argsInfo.tagName = "奖励记录";
                break;
            default:
                break;
        }
        viewPageInfo.args = GsonUtils.getGson().toJson(argsInfo);

        EventReporter.getInstance(this).savePageViewEvent(viewPageInfo);
    }

    /**
     * Relies on every tab holding a custom view from getTabView that contains rl_column, name and
     * line. For example, position 1 gives tab 1 color_333333 text and a visible underline, while
     * tabs 0 and 2 get color_999999 text. Their lines are set to INVISIBLE rather than GONE, so
     * the layout space is kept and the text does not shift.
     */
    private void updateTabStyles(int position) {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                RelativeLayout rlColumn = (RelativeLayout) tab.getCustomView().findViewById(
                        R.id.rl_column);
                TextView textView = rlColumn.findViewById(R.id.name);
                View line = rlColumn.findViewById(R.id.line);
                if (i == position) {
                    textView.setTextColor(getResources().getColor(R.color.color_333333));
                    line.setBackground(getResources().getDrawable(
                            R.drawable.shpae_tab_layout_indicator_line));
                    line.setVisibility(View.VISIBLE);
                } else {
                    line.setVisibility(View.INVISIBLE);
                    textView.setTextColor(getResources().getColor(R.color.color_999999));
                }
            }
        }
    }

    /**
     * tabTitles must already be filled, as setupViews does before its tab loop. The view is
     * inflated with no parent and is attached later through setCustomView.
     */
    public View getTabView(int position) {
        View view = LayoutInflater.from(getActivity()).inflate(
                R.layout.layout_item_purchased_tab, null);
        TextView textView = view.findViewById(R.id.name);
        textView.setText(tabTitles[position]);
        return view;
    }

    @Override
    public void emptyClick() {

    }

    @Override
    protected int getContentView() {
        return R.layout.activity_member_checkin_event;
    }

    @Override
    protected CharSequence getTitleText() {
        return "打卡";
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * getItem returns the fragment instances already built in setupViews rather than creating new
     * ones. getPageTitle indexes titles in step with fragments, so titles must be at least as long
     * as the fragment array.
     */
    public static class ViewPagerAdapter extends FragmentStatePagerAdapter {
        private Fragment[] fragments;

        private String[] titles;

        public ViewPagerAdapter(FragmentManager fm, Fragment[] fragments, String[] titles) {
            super(fm);
            this.fragments = fragments;
            this.titles = titles;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments[position];
        }

        @Override
        public int getCount() {
            // The page count comes from the fragment array alone, so adding a page means extending
            // fragments, tabTitles and the reportPageView switch together.
            return fragments.length;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
