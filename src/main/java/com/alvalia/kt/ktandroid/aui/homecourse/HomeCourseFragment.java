/*
 * Hosts the home screen's three columns in a ViewPager, with a header view that both drives and
 * mirrors the selected column. onViewCreated registers with EventBus, fills the fragment list and
 * then wires the views. Header clicks arrive through goChange, a RankSwitchEvent jumps to the
 * ranking page, and page changes update the shared app state's home-column flag. Page start and
 * end analytics events fire on hide and show, and on resume and pause while tab 0 is current.
 */
package com.alvalia.kt.ktandroid.aui.homecourse;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.hazz.kotlinmvp.base.BaseFragment;
import com.alvalia.kt.ktandroid.music.d.ClickThrottle;
import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.courselist.AllCourseFragment;
import com.alvalia.kt.ktandroid.aui.history.HistoryActivity;
import com.alvalia.kt.ktandroid.aui.home.ColumnsPagerAdapter;
import com.alvalia.kt.ktandroid.aui.login.WxLoginActivity;
import com.alvalia.kt.ktandroid.aui.ranking.SquareRankingFragment;
import com.alvalia.kt.ktandroid.aui.search.SearchActivity;
import com.alvalia.kt.ktandroid.event.RankSwitchEvent;
import com.alvalia.kt.ktandroid.util.PreferenceUtil;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.sdk.SDKEventUtil;
import com.alvalia.kt.ktandroid.widget.HomeCourseHeaderView;
import com.alvalia.kt.ktandroid.widget.HomeSignInView;
import com.alvalia.kt.ktandroid.widget.RankingManualDialog;

import java.util.ArrayList;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HomeCourseFragment extends BaseFragment implements HomeCourseHeaderView.ChangeListener {
    private ViewPager viewPager;
    private HomeCourseHeaderView headerView;
    private ColumnsPagerAdapter pagerAdapter;
    /**
     * Column fragments in page order: index 0 is HomePinterestFragment, 1 is ranking and 2 is all
     * courses. The adapter reads this list, so it must be filled before initViews runs.
     */
    private ArrayList<Fragment> fragmentList = new ArrayList<>();
    private FrameLayout searchLayout;
    private HomeSignInView signInView;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // EventBus rejects a second registration of the same subscriber. onViewCreated can run
        // again on this instance when its view is recreated.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Order matters: fragmentList must be populated before initViews passes it to the adapter.
        initFragments();
        initViews(view);
    }

    private void initFragments() {
        // Clearing first keeps exactly three entries when the view is rebuilt.
        fragmentList.clear();
        fragmentList.add(new HomePinterestFragment());
        SquareRankingFragment rankingFragment = new SquareRankingFragment();
        fragmentList.add(rankingFragment);
        AllCourseFragment allCourseFragment = new AllCourseFragment();
        fragmentList.add(allCourseFragment);

        // Page 0 is shown first, so the flag starts true, which matches the position == 0 rule in
        // onPageSelected.
        BaseApplication.appState.setHomeColumnSelected(true);
    }

    private void initViews(View view) {
        signInView = view.findViewById(R.id.sign_in_view);
        headerView = view.findViewById(R.id.head_home);
        headerView.setHomeClickListener(this);
        viewPager = view.findViewById(R.id.viewpager);
        // A limit of two on each side keeps all three columns alive whichever page is showing.
        viewPager.setOffscreenPageLimit(2);
        // The child fragment manager nests the column fragments under this fragment's lifecycle.
        pagerAdapter = new ColumnsPagerAdapter(getChildFragmentManager(), fragmentList);
        viewPager.setAdapter(pagerAdapter);

        searchLayout = view.findViewById(R.id.fl_search);
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that ClickThrottle reports as too fast are dropped, so the search screen is
                // not launched twice.
                if (ClickThrottle.isFastClick()) return;

                SearchActivity.launch(getActivity(), searchLayout, true);

            }
        });

        view.findViewById(R.id.fl_history).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickThrottle.isFastClick()) {
                    return;
                }
                // History needs a logged-in user; otherwise the login screen opens instead.
                if (UserInfoUtil.isLogin()) {
                    HistoryActivity.launch(getActivity());
                } else {
                    WxLoginActivity.launch(getActivity(), false);
                }
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swiping to ranking (1) sets the flag false and returning to 0 sets it true.
                // showColumn keeps the header tab in step with swipes.
                BaseApplication.appState.setHomeColumnSelected(position == 0);
                headerView.showColumn(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        showDaySignIn();
    }

    /**
     * 按设置显示每日签到
     */
    private void showDaySignIn() {
        if (signInView == null) return;
        // Posting defers the check to a later pass on the UI thread, after the current setup
        // finishes.
        signInView.post(new Runnable() {
            @Override
            public void run() {
                // The preference defaults to false, so the view is only shown once the preference
                // has been saved as true.
                boolean showSignIn = PreferenceUtil.getBoolean("show_day_sign", false);
                if (showSignIn) {
                    signInView.show();
                }
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // hidden flips when the host switches tabs with hide and show, so the end and start events
        // pair up here.
        if (hidden) {
            //首页结束统计
            SDKEventUtil.onPageEnd("\u9996\u9875");
        } else {
            SDKEventUtil.onPageStart("\u9996\u9875");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reported only when tab 0 is current, so an activity resume while another tab is showing
        // does not log this page.
        if (BaseApplication.appState.getCurrentTab() == 0) {
            SDKEventUtil.onPageStart("\u9996\u9875");
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        if (BaseApplication.appState.getCurrentTab() == 0) {
            SDKEventUtil.onPageEnd("\u9996\u9875");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_course;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onViewCreated, so the subscription spans any view
        // recreations.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void goChange(int status) {
        if (null != viewPager) {
            viewPager.setCurrentItem(status);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeToRank(RankSwitchEvent event) {
        // This counts attached child views rather than adapter pages, so the jump happens only
        // once at least two are attached.
        if (null != viewPager && viewPager.getChildCount() > 1) {
            viewPager.setCurrentItem(1);
        }
    }

    @Override
    public void showTip() {
        RankingManualDialog dialog = RankingManualDialog.newInstance();
        // The tag names the dialog within the fragment manager.
        dialog.show(getFragmentManager(),"ranking_helper");
    }
}
