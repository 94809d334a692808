/*
 * Builds a tabbed course browser. It fetches the channel list, creates one CourseListFragment per
 * channel and shows them in a ViewPager whose TabLayout tabs use custom views. Selecting a page
 * restyles the tabs. While the fragment is started, it listens for NextChannelEvent, which a
 * channel list posts when it runs out of lessons, and moves the pager one page on.
 */
package com.alvalia.kt.ktandroid.aui.homeallcourse;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.alvalia.kt.corelibrary.base.helper.StateViewHelper;
import com.alvalia.kt.corelibrary.device.ProgressLoading;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.widget.suspendedlayout.MultiScrollableViewHelper;
import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.home.ColumnsPagerAdapter;
import com.alvalia.kt.ktandroid.event.NextChannelEvent;
import com.alvalia.kt.ktandroid.task.lessonchannellist.GetLessonChannelListTask;
import com.alvalia.kt.ktandroid.task.lessonchannellist.LessonChannelInfoBean;
import com.alvalia.kt.ktandroid.task.lessonchannellist.LessonChannelListResult;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AllCourseFragment extends Fragment implements MultiScrollableViewHelper.ScrollableContainer{

    /**
     * Switches between loading, error and content states. It is built in initViews with a
     * ProgressLoading and two null arguments.
     */
    private StateViewHelper stateHelper;

    private ViewPager viewPager;
    TabLayout tabLayout;
    LinearLayout container;
    private ColumnsPagerAdapter pagerAdapter;

    /**
     * These are parallel lists. channelNames, channels and fragments are cleared and refilled
     * together, so one index gives a channel's name, data and page. Clearing first also stops a
     * second load from appending duplicates.
     */
    List<String> channelNames = new ArrayList<>();
    List<LessonChannelInfoBean> channels = new ArrayList<>();
    private ArrayList<Fragment> fragments = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_all_course, container,false);
        // initViews must run before loadChannels, because the task callbacks use stateHelper,
        // viewPager and tabLayout.
        initViews(rootView);
        loadChannels();
        return rootView;
    }


    private void initViews(View rootView){
        stateHelper = new StateViewHelper(getActivity(), new ProgressLoading(getActivity()), null, null);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        tabLayout = (TabLayout) rootView.findViewById(R.id.tab_layout);
        container = (LinearLayout) rootView.findViewById(R.id.container);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Keeps the tab styling in step with the current page, whether the page changed by
                // swipe or by tab tap.
                updateTabStyles(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }


    private void loadChannels(){
        new GetLessonChannelListTask(getActivity(), new TaskListener<LessonChannelListResult>() {
            @Override
            public void onTaskStart(TaskListener<LessonChannelListResult> self) {
                stateHelper.showLoading();
            }

            @Override
            public void onTaskComplete(TaskListener<LessonChannelListResult> self, LessonChannelListResult result, Exception ex) {
                handleResult(self, result, ex);
            }

            public void handleResult(TaskListener<LessonChannelListResult> self, LessonChannelListResult result, Exception ex){
                stateHelper.hideLoading();
                // A null result is treated as a network failure: the error state is shown along
                // with a toast saying the network connection failed.
                if(result == null){
                    stateHelper.showError();
                    ToastUtil.show(getActivity(),"网络连接错误");
                    return;
                }
                // Only a successful result with at least one channel rebuilds the pager. A success
                // with an empty or missing list falls to the else branch and shows the server
                // message.
                if(result.isSuccess() && (result.data != null && result.data.information!= null && result.data.information.size() > 0)){
                    stateHelper.showContent();
                    channels.clear();
                    channelNames.clear();
                    fragments.clear();
                    channels.addAll(result.data.information);
                    int channelCount = channels.size();
                    for (int i = 0; i < channelCount; i++) {
                        // isLast is true only for the final index. With 4 channels, index 3 ends
                        // its own list instead of asking to move on.
                        CourseListFragment detailsFragment = CourseListFragment.newInstance(channels.get(i).channelId,i == (channelCount-1));
                        fragments.add(detailsFragment);
                        channelNames.add(channels.get(i).channelName);
                    }
                    if(getChildFragmentManager() == null){
                        return;
                    }
                    pagerAdapter = new ColumnsPagerAdapter(getChildFragmentManager(),fragments);
                    viewPager.setAdapter(pagerAdapter);
                    // setupWithViewPager creates the tabs from the adapter, so the custom views
                    // can only be attached after it.
                    tabLayout.setupWithViewPager(viewPager);
                    for (int i = 0; i < tabLayout.getTabCount(); i++) {
                        //noinspection ConstantConditions
                        TabLayout.Tab tab = tabLayout.getTabAt(i);
                        if (tab != null) {
                            tab.setCustomView(getTabView(i));
                        }
                    }
                    // Styles tab 0 as selected right away, because no page change has happened yet
                    // for the first page.
                    updateTabStyles(0);
                }else{
                    ToastUtil.show(getActivity(),result.getMessage());
                }
            }

            @Override
            public void onCancel() {
                stateHelper.hideLoading();
            }
        }, LessonChannelListResult.class).execute();
    }

    /**
     * 更新tab样式
     */
    private void updateTabStyles(int selectedIndex) {
        // Every tab must already carry the custom view from getTabView. The selected tab gets
        // color_88aff1, 20 sp bold text and a visible underline. Every other tab gets
        // color_666666, 14 sp normal text and an underline set to GONE.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                RelativeLayout rlTab = (RelativeLayout) tab.getCustomView().findViewById(R.id.rl_column);
                TextView tvColumnName = (TextView) rlTab.findViewById(R.id.tv_column_name);
                View line = rlTab.findViewById(R.id.line);
                if (i == selectedIndex) {
                    tvColumnName.setTextColor(getResources().getColor(R.color.color_88aff1));
                    tvColumnName.setTextSize(20);
                    tvColumnName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    line.setVisibility(View.VISIBLE);
                } else {
                    tvColumnName.setTextColor(getResources().getColor(R.color.color_666666));
                    tvColumnName.setTextSize(14);
                    tvColumnName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    line.setVisibility(View.GONE);
                }
            }
        }
    }

    public View getTabView(int position) {
        // Inflated without a parent. position must be a valid index into channelNames.
        View tab = LayoutInflater.from(getActivity()).inflate(R.layout.layout_item_home_column_tab, null);
        TextView tv = (TextView) tab.findViewById(R.id.tv_column_name);
        tv.setText(channelNames.get(position));
        return tab;
    }


    /**
     * 切换到下一个频道
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCourseChange(NextChannelEvent event){
        // Example: with 3 channels and page 2 showing, nextIndex is 3, past the last index 2, so
        // the event is ignored. Otherwise the device vibrates for 40 ms and the pager moves one
        // page on.
        int nextIndex = viewPager.getCurrentItem()+1;

        if(nextIndex > (fragments.size() -1)){
            return;
        }
        Vibrator vibrator = (Vibrator) BaseApplication.instance.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(40);
        viewPager.setCurrentItem(nextIndex);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only between onStart and onStop, so NextChannelEvent is received only while
        // this fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public View getScrollableView() {
        return viewPager;
    }

}
