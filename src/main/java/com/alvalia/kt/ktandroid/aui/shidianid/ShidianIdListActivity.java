/*
 * Loads the channel list and shows one ShidianIDlListFragment per channel in a ViewPager with
 * custom tabs, and a pop-up sort choice applies to every page. onCreate reads an optional channel
 * id, initViews wires the pop-up, pager and search button, and loadChannels runs the channel task.
 * On success setupTabs builds the fragments and tabs, then opens the page whose channel matches
 * the id. A pick in the pop-up stores the type and pushes it into every fragment. A
 * CourseChangeEvent moves to the next page with a short vibration.
 */
package com.alvalia.kt.ktandroid.aui.shidianid;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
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
import com.alvalia.kt.ktandroid.aui.search.SearchActivity;
import com.alvalia.kt.ktandroid.base.activity.BaseActivity;
import com.alvalia.kt.ktandroid.eventbean.CourseChangeEvent;
import com.alvalia.kt.ktandroid.model.audiobook.ChannelInfo;
import com.alvalia.kt.ktandroid.task.shidianidlist.GetShidianIdChannelListTask;
import com.alvalia.kt.ktandroid.task.shidianidlist.ShidianIdChannelListResult;
import com.alvalia.kt.ktandroid.widget.audiobook.AudioBookTypePopWindow;
import com.alvalia.kt.ktandroid.widget.audiobook.ChannelType;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class ShidianIdListActivity extends BaseActivity {

    private TabLayout tabLayout;

    private ViewPager viewPager;

    /**
     * Sort type given to fragments as they are created and pushed to them on each pop-up pick.
     * buildSortTypes sets it to the "1" entry first.
     */
    private ChannelType selectedType;

    private AudioBookTypePopWindow typePopWindow;

    private ColumnsPagerAdapter pagerAdapter;

    /**
     * Channel to open on, taken from the "channel_id" extra. When it is null or unmatched, the
     * first tab is shown.
     */
    private String channelId;

    /**
     * Starts with no channel id, so the first tab is selected.
     */
    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity,ShidianIdListActivity.class));
    }

    public static void launch(Context context,String channelId) {
        Intent intent = new Intent(context,ShidianIdListActivity.class);
        intent.putExtra("channel_id",channelId);
        // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK; an
        // Activity context does not.
        if (context instanceof Application) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * tabTitles, channels and fragments are parallel: index i in each refers to the same channel.
     */
    List<String> tabTitles = new ArrayList<>();
    List<ChannelInfo> channels = new ArrayList<>();

    private ArrayList<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be read before loadChannels, because findChannelIndex uses it once the channels
        // arrive.
        channelId = getIntent().getStringExtra("channel_id");
        initViews();
        loadChannels();
    }

    /**
     * Besides building the pop-up entries, in the order 1, 3, 2, this sets selectedType to the "1"
     * entry. The pop-up order therefore differs from the numeric codes.
     */
    private List<ChannelType> buildSortTypes() {
        List<ChannelType> list = new ArrayList<>();
        ChannelType t1 = new ChannelType();
        t1.setChannelType("1");
        t1.setTypeName("最多粉丝");
        ChannelType t2 = new ChannelType();
        t2.setChannelType("2");
        t2.setTypeName("最多内容");

        ChannelType t3 = new ChannelType();
        t3.setChannelType("3");
        t3.setTypeName("最近更新");

        list.add(t1);
        list.add(t3);
        list.add(t2);

        selectedType = t1;
        return list;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_shidian_id;
    }

    @Override
    protected CharSequence getTitleText() {
        return "十点号";
    }

    @Override
    protected boolean isEnableEventBus() {
        // EventBus is enabled here because onCourseChange subscribes to events.
        return true;
    }

    @Override
    protected boolean needMusicBar() {
        return true;
    }

    private void initViews() {
        tabLayout = findViewById(R.id.tab_layout);
        typePopWindow = findViewById(R.id.popup_window);
        // Runs before loadChannels, so selectedType is already set when setupTabs creates
        // fragments.
        typePopWindow.setItemsData(buildSortTypes());
        typePopWindow.setOnItemClick(new AudioBookTypePopWindow.onItemClick() {
            @Override
            public void onItemClick(ChannelType item) {
                // A null pick is ignored. Before channels load, fragments is empty, so a pick only
                // stores the type.
                if (item != null) {
                    selectedType = item;
                    refreshFragments();
                }
            }
        });
        viewPager = findViewById(R.id.view_pager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab highlight in step with swipes as well as tab taps.
                updateTabStyles(position);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        vHelper.setRightImage(R.drawable.ic_search, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SearchActivity.launch(ShidianIdListActivity.this,null,false);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        vHelper.refreshTitleBar();
    }

    private void refreshFragments() {
        // Every entry is a ShidianIDlListFragment because setupTabs adds only that type, so the
        // cast holds.
        for (Fragment f : fragments) {
            ((ShidianIDlListFragment)f).applyChannelType(selectedType);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCourseChange(CourseChangeEvent message) {
        // Advances only when a next page exists. With 3 pages, current 1 gives next 2 and moves;
        // current 2 gives next 3 and does nothing, with no vibration.
        int next = viewPager.getCurrentItem() + 1;
        if (next <= fragments.size() - 1) {
            Vibrator vibrator = (Vibrator) BaseApplication.mAppContext.getSystemService(VIBRATOR_SERVICE);
            // Vibrates for 40 ms before switching pages.
            vibrator.vibrate(40);
            viewPager.setCurrentItem(next);
        }
    }

    private void loadChannels() {
        TaskListener taskListener = new TaskListener<ShidianIdChannelListResult>() {

            @Override
            public void onTaskStart(TaskListener listener) {
                vHelper.showLoading();
            }

            @Override
            public void onTaskComplete(TaskListener<ShidianIdChannelListResult> listener, ShidianIdChannelListResult result, Exception error) {
                handleChannelResult(listener, result, error);
            }

            @Override
            public void onCancel() {
                vHelper.hideLoading();
            }

            public void handleChannelResult(TaskListener<ShidianIdChannelListResult> listener, ShidianIdChannelListResult result, Exception error) {
                vHelper.hideLoading();
                // A null result counts as failure, like an unsuccessful one, and shows the error
                // state and a toast. Success replaces channels and builds the tabs.
                if (result != null && result.isSuccess()) {
                    vHelper.showContent();
                    channels = result.getChannelList();
                    setupTabs();
                } else {
                    vHelper.showError();
                    ToastUtil.showToast(getActivity(), "网络连接错误");
                }
            }
        };
        new GetShidianIdChannelListTask(getActivity(), taskListener, ShidianIdChannelListResult.class).execute();
    }

    @Override
    public void reloadData() {
        super.reloadData();
        loadChannels();
    }


    private void setupTabs() {
        int size = channels.size();
        for (int i = 0; i < size; i++) {
            ChannelInfo channel = channels.get(i);
            // Only the last index is flagged as last. With 3 channels, only i == 2 passes true, so
            // only that page shows the no-more footer.
            ShidianIDlListFragment fragment = ShidianIDlListFragment.newInstance(channel.channelId, selectedType, i == (size - 1));
            fragments.add(fragment);
            tabTitles.add(channel.getTitle());
        }

        if (getSupportFragmentManager() == null) {
            return;
        }
        pagerAdapter = new ColumnsPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        // Custom views must be set before updateTabStyles, which reads each tab's custom view.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(getTabView(i));
            }
        }
        // A limit equal to the tab count keeps every page's fragment alive instead of recreating
        // it.
        viewPager.setOffscreenPageLimit(tabLayout.getTabCount());
        int index = findChannelIndex();
        viewPager.setCurrentItem(index);
        // Called directly because setting the initial item may not fire onPageSelected, for
        // example when index is 0.
        updateTabStyles(index);
    }

    private int findChannelIndex() {
        // Returns 0 when there is no id, when channels is empty, or when no channel matches, so
        // the first tab is the fallback.
        if (channels == null || channels.isEmpty() || channelId == null || TextUtils.isEmpty(channelId)) {
            return 0;
        }

        for (int i = 0; i < channels.size(); i++) {
            ChannelInfo c = channels.get(i);
            if (c.channelId.equals(channelId)) {
                return i;
            }
        }
        return 0;
    }


    /**
     * The selected tab gets color_333333 and a visible underline; the others get color_999999 and
     * no underline. All tabs use size 16. Inside the loop the local tabLayout is the tab's row
     * view and hides the field; the loop condition still uses the field.
     */
    private void updateTabStyles(int position) {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab == null) {
                continue;
            }
            RelativeLayout tabLayout = (RelativeLayout) tab.getCustomView().findViewById(R.id.rl_column);
            TextView tabTextView = tabLayout.findViewById(R.id.tv_column_name);
            View lineView = tabLayout.findViewById(R.id.line);
            if (i == position) {
                tabTextView.setTextColor(getResources().getColor(R.color.color_333333));
                tabTextView.setTextSize(16);
                lineView.setVisibility(View.VISIBLE);
            } else {
                tabTextView.setTextColor(getResources().getColor(R.color.color_999999));
                tabTextView.setTextSize(16);
                lineView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Inflates a tab view with no parent and sets its title from tabTitles at the same index, so
     * tabTitles must already hold that entry.
     */
    public View getTabView(int postion) {
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.layout_item_square_content_tab, null);
        TextView textView = inflate.findViewById(R.id.tv_column_name);
        textView.setText(tabTitles.get(postion));
        return inflate;
    }
}
