/*
 * Full-screen version of the tabbed course browser. It loads the channel list, builds one
 * CourseListFragment per channel in a ViewPager with custom-styled tabs, and steps to the next
 * channel page when a NextChannelEvent arrives. Loading state goes through the inherited vHelper,
 * and reloadData repeats the whole channel load. The screen also asks for the music bar and sets
 * its margins on each resume.
 */
package com.alvalia.kt.ktandroid.aui.homeallcourse;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.home.ColumnsPagerAdapter;
import com.alvalia.kt.ktandroid.event.NextChannelEvent;
import com.alvalia.kt.ktandroid.music.base.BaseMusicActivity;
import com.alvalia.kt.ktandroid.task.lessonchannellist.GetLessonChannelListTask;
import com.alvalia.kt.ktandroid.task.lessonchannellist.LessonChannelInfoBean;
import com.alvalia.kt.ktandroid.task.lessonchannellist.LessonChannelListResult;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeAllCourseActivity extends BaseMusicActivity {
    @Override
    protected int getContentView() {
        return R.layout.activity_home_all_course;
    }

    @Override
    protected CharSequence getTitleText() {
        return "全部课程";
    }

    private ViewPager viewPager;
    TabLayout tabLayout;
    private ColumnsPagerAdapter pagerAdapter;

    List<String> channelNames = new ArrayList<>();
    List<LessonChannelInfoBean> channels = new ArrayList<>();
    private ArrayList<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are looked up before loadChannels starts the request, since the callbacks need
        // viewPager and tabLayout. enableAudioBarScroll is called after both.
        initViews();
        loadChannels();
        enableAudioBarScroll();
    }

    private void initViews(){
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Runs for swipes and for tab taps routed through the pager, which keeps the
                // highlight on the current page.
                updateTabStyles(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * 加载频道
     */
    private void loadChannels(){
        new GetLessonChannelListTask(getActivity(), new TaskListener<LessonChannelListResult>() {
            @Override
            public void onTaskStart(TaskListener<LessonChannelListResult> self) {
                vHelper.showLoading();
            }

            @Override
            public void onTaskComplete(TaskListener<LessonChannelListResult> self, LessonChannelListResult result, Exception ex) {
                handleResult(self, result, ex);
            }

            public void handleResult(TaskListener<LessonChannelListResult> self, LessonChannelListResult result, Exception ex){
                vHelper.hideLoading();
                // A missing result is handled as a network error, with the error state and a
                // connection-failure toast.
                if(result == null){
                    vHelper.showError();
                    ToastUtil.show(getActivity(),"网络连接错误");
                    return;
                }
                // A success that carries no channels is not shown as content. It lands in the else
                // branch with the server message.
                if(result.isSuccess() && (result.data != null && result.data.information!= null && result.data.information.size() > 0)){
                    vHelper.showContent();
                    // All three lists are cleared together, so a reload from reloadData rebuilds
                    // them in the same order instead of appending.
                    channels.clear();
                    channelNames.clear();
                    fragments.clear();
                    channels.addAll(result.data.information);
                    int channelCount = channels.size();
                    for (int i = 0; i < channelCount; i++) {
                        // isLast is true only for index channelCount-1; with 5 channels that is index 4, the
                        // one channel that ends its own list.
                        CourseListFragment detailsFragment = CourseListFragment.newInstance(channels.get(i).channelId,i == (channelCount-1));
                        fragments.add(detailsFragment);
                        channelNames.add(channels.get(i).channelName);
                    }

                    if(getSupportFragmentManager() == null){
                        return;
                    }
                    // Pages are built from fragments in the same order as channelNames, so tab i
                    // shows channel i's name.
                    pagerAdapter = new ColumnsPagerAdapter(getSupportFragmentManager(),fragments);
                    viewPager.setAdapter(pagerAdapter);
                    // Tabs exist only after setupWithViewPager, so the custom views are attached
                    // in the loop that follows.
                    tabLayout.setupWithViewPager(viewPager);

                    for (int i = 0; i < tabLayout.getTabCount(); i++) {
                        //noinspection ConstantConditions
                        TabLayout.Tab tab = tabLayout.getTabAt(i);
                        if (tab != null) {
                            tab.setCustomView(getTabView(i));
                        }
                    }
                    // Nothing has changed the page yet, so tab 0 is styled as selected here.
                    updateTabStyles(0);
                }else{
                    ToastUtil.show(getActivity(),result.getMessage());
                }
            }

            @Override
            public void onCancel() {
                vHelper.hideLoading();
            }
        }, LessonChannelListResult.class).execute();
    }

    /**
     * 更新tab样式
     */
    private void updateTabStyles(int selectedIndex) {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                // Relies on every tab carrying the custom view from getTabView, as set in
                // loadChannels.
                RelativeLayout rlTab = (RelativeLayout) tab.getCustomView().findViewById(R.id.rl_column);
                TextView tvColumnName = (TextView) rlTab.findViewById(R.id.tv_column_name);
                View line = rlTab.findViewById(R.id.line);
                // The selected tab gets color_88aff1, 20 sp, bold text and a visible underline.
                // Others get color_666666, 14 sp, normal text and an underline set to GONE so it
                // takes no space.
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
        // position indexes channelNames, which is filled before the tabs are created.
        View tab = LayoutInflater.from(getActivity()).inflate(R.layout.layout_item_home_column_tab, null);
        TextView tv = (TextView) tab.findViewById(R.id.tv_column_name);
        tv.setText(channelNames.get(position));
        return tab;
    }

    @Override
    public void reloadData() {
        // Fetches the channel list again. On success, the lists, pager and tabs are cleared and
        // rebuilt.
        loadChannels();
    }

    @Override
    protected boolean isEnableEventBus() {
        // Answers true to the event-bus switch. onCourseChange is this class's subscriber method.
        return true;
    }

    /**
     * 切换到下一个频道
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCourseChange(NextChannelEvent event){
        int fillCount = 2;
        int nextIndex = viewPager.getCurrentItem()+1;

        // Example: with 5 channels and page 4 showing, nextIndex 5 exceeds the last index 4, so
        // the event is dropped. From page 1, it vibrates for 40 ms and moves to page 2.
        if(nextIndex > (fragments.size() -1)){
            return;
        }
        Vibrator vibrator = (Vibrator) BaseApplication.instance.getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(40);
        viewPager.setCurrentItem(nextIndex);
    }

    @Override
    public boolean needMusicBar() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplied on every resume, not just once in onCreate.
        musicCustomMarginBottom(10,70);
    }
}
