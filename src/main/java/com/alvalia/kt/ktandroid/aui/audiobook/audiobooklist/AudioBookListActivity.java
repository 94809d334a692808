/*
 * Shows audiobooks in swipeable tabs, with one list fragment per channel returned by the channel
 * list task. onCreate reads an optional channel id, builds the views and starts the load. When the
 * result arrives, setupTabs creates the fragments and the tab titles in the same order, wires them
 * to the pager and selects the requested channel's tab. A sort popup replaces the shared
 * selectedType and pushes it to every fragment. A CourseChangeEvent moves to the next tab with a
 * short vibration.
 */
package com.alvalia.kt.ktandroid.aui.audiobook.audiobooklist;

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
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.home.ColumnsPagerAdapter;
import com.alvalia.kt.ktandroid.aui.search.SearchActivity;
import com.alvalia.kt.ktandroid.base.activity.BaseActivity;
import com.alvalia.kt.ktandroid.eventbean.CourseChangeEvent;
import com.alvalia.kt.ktandroid.model.audiobook.ChannelInfo;
import com.alvalia.kt.ktandroid.task.audiobook.audiobookchannellist.AudiobookChannelListResult;
import com.alvalia.kt.ktandroid.task.audiobook.audiobookchannellist.AudiobookChannelListTask;
import com.alvalia.kt.ktandroid.widget.audiobook.AudioBookTypePopWindow;
import com.alvalia.kt.ktandroid.widget.audiobook.ChannelType;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AudioBookListActivity extends BaseActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ColumnsPagerAdapter pagerAdapter;
    /**
     * Kept parallel to fragments: entry i names page i, and getTabView reads it by that index.
     */
    List<String> tabTitles = new ArrayList<>();
    /**
     * Replaced by the result's channel list once the load succeeds. findChannelPosition searches
     * this list.
     */
    List<ChannelInfo> channelInfos = new ArrayList<>();
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * buildChannelTypes sets this to the recommended order during initViews. It is therefore
     * non-null before setupTabs passes it to any fragment.
     */
    private ChannelType selectedType;
    private AudioBookTypePopWindow typePopWindow;
    /**
     * The channel to preselect, taken from the "channel_id" extra. It is null when the screen was
     * started through the Activity-only launch overload.
     */
    private String channelId;

    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, AudioBookListActivity.class);
        activity.startActivity(intent);
    }

    public static void launch(Context context, String channelId) {
        Intent intent = new Intent(context, AudioBookListActivity.class);
        intent.putExtra("channel_id", channelId);
        // A non-Activity context has no task to start into, so NEW_TASK is required there.
        if (context instanceof Application) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before loadChannels starts, so findChannelPosition can use it once the tabs exist.
        channelId = getIntent().getStringExtra("channel_id");
        initViews();
        loadChannels();
    }

    @Override
    protected boolean isEnableEventBus() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCourseChange(CourseChangeEvent event){
        // Moves one page forward and returns early on the last page. Example with 3 fragments:
        // from page 2 the index becomes 3, which is greater than 2, so nothing happens. From page
        // 1 it vibrates for 40 ms and shows page 2. With no fragments yet, 1 > -1 also returns.
        int currentItem = viewPager.getCurrentItem();
        ++currentItem;
        if (currentItem > fragments.size() - 1) {
            return;
        } else {
            //添加震动
            Vibrator vibrator = (Vibrator) BaseApplication.mAppContext.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(40L);//震动时间，毫秒为单位
            viewPager.setCurrentItem(currentItem);
        }
    }
    /**
     * Builds the two sort options in popup order. Their channelType codes are what each fragment
     * later sends as orderName. As a side effect it makes the first option the current selection.
     */
    private List<ChannelType> buildChannelTypes() {
        List<ChannelType> channelTypes = new ArrayList<>();
        ChannelType recommendType = new ChannelType();
        recommendType.setChannelType("3");
        recommendType.setTypeName("推荐排序");
        ChannelType bestSale = new ChannelType();
        bestSale.setChannelType("2");
        bestSale.setTypeName("最多播放");
        channelTypes.add(recommendType);
        channelTypes.add(bestSale);
        selectedType = recommendType;
        return channelTypes;
    }

    private void initViews() {
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        typePopWindow = findViewById(R.id.popup_window);
        // This call also sets selectedType, so it has to run before any fragment is created.
        typePopWindow.setItemsData(buildChannelTypes());
        typePopWindow.setOnItemClick(new AudioBookTypePopWindow.onItemClick() {
            @Override
            public void onItemClick(ChannelType item) {
                if (item == null) {
                    return;
                }
                // Stores the choice first, so that fragments created later also receive it.
                selectedType = item;
                refreshFragmentsType();
            }
        });
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Restyles every tab on each page change, so only the current tab shows the
                // selected color and underline.
                updateTabStyles(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        vHelper.getTitleBar().setBottomLineVisible(false);
    }

    /**
     * Every entry is cast to AudioBookListFragment, which holds because setupTabs adds only that
     * type. Before the channels load the list is empty and the loop does nothing.
     */
    private void refreshFragmentsType() {
        for (Fragment fragment : fragments) {
            AudioBookListFragment listFragment = (AudioBookListFragment) fragment;
            listFragment.setChannelType(selectedType);
        }
    }

    private void loadChannels() {
        TaskListener<AudiobookChannelListResult> taskListener = new TaskListener<AudiobookChannelListResult>() {
            @Override
            public void onTaskStart(TaskListener<AudiobookChannelListResult> taskListener) {
                vHelper.hideErrorView();
                vHelper.showLoadingView();
            }

            @Override
            public void onTaskComplete(TaskListener<AudiobookChannelListResult> taskListener, AudiobookChannelListResult result, Exception ex) {
                handleChannelResult(taskListener, result, ex);
            }

            // A cancelled load ends on the error view, the same state as a failed result.
            @Override
            public void onCancel() {
                vHelper.showErrorView();
            }
        };
        AudiobookChannelListTask task = new AudiobookChannelListTask(this, taskListener, AudiobookChannelListResult.class);
        task.execute();
    }

    @Override
    public void reloadData() {
        // Runs the base class's reload step first and then requests the channel list again.
        super.reloadData();
        loadChannels();
    }

    private void handleChannelResult(TaskListener<AudiobookChannelListResult> taskListener, AudiobookChannelListResult result, Exception ex) {
        // The loading view is hidden on both paths. ex is not consulted: any null or unsuccessful
        // result shows the error view.
        vHelper.hideLoadingView();
        if (result == null || !result.isSuccess()) {
            vHelper.showErrorView();
            return;
        }
        vHelper.showContentView();
        channelInfos = result.getChannelInfo();
        setupTabs();
    }

    private void setupTabs() {
        // The search button is added only after the channels load, so it is absent while loading
        // or after an error.
        vHelper.setRightImageButton(R.drawable.ic_search, new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View view) {
                SearchActivity.launch(AudioBookListActivity.this, null, false);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        vHelper.showRightButton();
        int len = channelInfos.size();
        AudioBookListFragment fragment;
        for (int i = 0; i < len; ++i) {
            ChannelInfo item = channelInfos.get(i);
            // Only the last index is flagged. With 4 channels, just i == 3 passes true, and that
            // fragment turns on its no-more setting.
            fragment = AudioBookListFragment.newInstance(item.getChannelId(), selectedType, i == len - 1);
            fragments.add(fragment);
            tabTitles.add(item.getTitle());
        }
        if (getSupportFragmentManager() == null) {
            return;
        }
        pagerAdapter = new ColumnsPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // setupWithViewPager creates one tab per adapter page, so the tab count matches
        // fragments.size() for the loops below.
        tabLayout.setupWithViewPager(viewPager);

        for (int i = 0; i < tabLayout.getTabCount(); ++i) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                // Replaces each tab's content with a custom view whose text comes from tabTitles
                // at the same index.
                tab.setCustomView(getTabView(i));
            }
        }
        // A limit equal to the tab count keeps every page within reach of the current one, so
        // pages that have been created stay alive when the user switches tabs.
        viewPager.setOffscreenPageLimit(tabLayout.getTabCount());
        int position = findChannelPosition();
        // Selecting the page that is already current does not call onPageSelected. The explicit
        // updateTabStyles call therefore styles the first tab when position is 0.
        viewPager.setCurrentItem(position);
        updateTabStyles(position);
    }
    /**
     * Returns the index of the channel whose channelId equals the requested id, or 0 when there is
     * no list, no id or no match. Example: with ids "a", "b", "c" and channelId "b" it returns 1,
     * and with "x" it returns 0.
     */
    private int findChannelPosition() {
        if (channelInfos == null || channelInfos.isEmpty()) {
            return 0;
        }
        if (channelId == null || TextUtils.isEmpty(channelId)) {
            return 0;
        }
        for (int i = 0; i < channelInfos.size(); ++i) {
            ChannelInfo item = channelInfos.get(i);
            if (item.channelId.equals(channelId)) {
                return i;
            }
        }
        return 0;
    }
    /**
     * Expects every tab to carry the custom view from getTabView, containing rl_column,
     * tv_column_name and line. Only the color and the underline differ between states; the text
     * size is 16 in both.
     */
    private void updateTabStyles(int position) {
        for (int i = 0; i < tabLayout.getTabCount(); ++i) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                RelativeLayout rl = (RelativeLayout) tab.getCustomView().findViewById(R.id.rl_column);
                TextView title = (TextView) rl.findViewById(R.id.tv_column_name);
                View line = rl.findViewById(R.id.line);
                if (i == position) {
                    //选中
                    title.setTextColor(getResources().getColor(R.color.color_333333));
                    title.setTextSize(16);
                    line.setVisibility(View.VISIBLE);
                } else {
                    title.setTextColor(getResources().getColor(R.color.color_999999));
                    title.setTextSize(16);
                    line.setVisibility(View.GONE);
                }
            }
        }
    }
    public View getTabView(int position) {
        // Must be called only after tabTitles is filled, since it reads the title at the same
        // position.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_item_square_content_tab, null);
        TextView tv = view.findViewById(R.id.tv_column_name);
        tv.setText(tabTitles.get(position));
        return view;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_audio_book_list;
    }

    @Override
    protected CharSequence getTitleText() {
        return "有声书";
    }
}
