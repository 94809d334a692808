/*
 * Shows course channels as tabs over a ViewPager, with one CourseListFragment per channel.
 * onCreate reads the channel_id and isFilterPurchase extras, builds the views and requests the
 * channel list. On success, setupViewPager fills the parallel fragments and tabNames lists,
 * attaches custom tab views and selects the requested channel. A sort popup changes the shared
 * selectedType and pushes it into every fragment. A CourseChangeEvent on the main thread advances
 * to the next channel page with a short vibration.
 */
package com.alvalia.kt.ktandroid.aui.courselist;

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
import androidx.fragment.app.FragmentManager;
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
import com.alvalia.kt.ktandroid.task.lessonchannellist.GetLessonChannelListTask;
import com.alvalia.kt.ktandroid.task.lessonchannellist.LessonChannelInfoBean;
import com.alvalia.kt.ktandroid.task.lessonchannellist.LessonChannelListResult;
import com.alvalia.kt.ktandroid.widget.audiobook.AudioBookTypePopWindow;
import com.alvalia.kt.ktandroid.widget.audiobook.ChannelType;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class CourseListActivity extends BaseActivity {

    private TabLayout tabLayout;

    private ViewPager viewPager;

    private AudioBookTypePopWindow popupWindow;
    private boolean filterPurchase = false;
    /**
     * Set to the recommend sort by createChannelTypes during initViews, which runs before the
     * channel list loads, so every fragment gets a non-null sort type.
     */
    private ChannelType selectedType;
    //fragment的数据结合
    private ArrayList<Fragment> fragments;

    private ColumnsPagerAdapter pagerAdapter;

    /**
     * Kept in the same order as fragments: entry i is the name of channel i, and getTabView reads
     * it by tab position.
     */
    List<String> tabNames = new ArrayList<>();
    /**
     * Replaced by the server's list on success. findChannelIndex searches it to pick the first
     * page.
     */
    List<LessonChannelInfoBean> channelList = new ArrayList<>();

    /**
     * Channel to open first, from the "channel_id" extra. When it is null or empty, the first page
     * is used.
     */
    private String channelId;

    /**
     * Started from an Activity, so no task flag is needed.
     */
    public static void launch(Activity context) {
        Intent intent = new Intent(context, CourseListActivity.class);
        context.startActivity(intent);
    }

    /**
     * Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a non-Activity
     * context, so an Application context gets the flag here.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, CourseListActivity.class);
        if (context instanceof Application) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Passes the flag under the "isFilterPurchase" key that onCreate reads back.
     */
    public static void launch(Context context, boolean filterPurchase) {
        Intent intent = new Intent(context, CourseListActivity.class);
        intent.putExtra("isFilterPurchase", filterPurchase);
        if (context instanceof Application) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Passes the id under the "channel_id" key that onCreate reads back and findChannelIndex
     * matches.
     */
    public static void launch(Context context, String channelId) {
        Intent intent = new Intent(context, CourseListActivity.class);
        intent.putExtra("channel_id", channelId);
        if (context instanceof Application) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        fragments = new ArrayList<>();
        super.onCreate(savedInstanceState);
        channelId = getIntent().getStringExtra("channel_id");
        filterPurchase = getIntent().getBooleanExtra("isFilterPurchase", false);
        // initViews must run first: it creates the tab and pager views that setupViewPager uses,
        // and it sets selectedType through createChannelTypes.
        initViews();
        loadChannelList();
    }

    /**
     * Moves to the next channel page. On page index 1 of 4, cur is 2, which is at most 3, so the
     * pager moves. On the last page, cur is 4, so nothing happens and there is no vibration.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCourseChange(CourseChangeEvent event) {
        //查看下一个
        int cur = viewPager.getCurrentItem() + 1;
        if (cur <= (fragments.size() - 1)) {
            // A 40 ms pulse through the application context, fired only when a next page exists.
            Vibrator vibrator = (Vibrator) BaseApplication.mAppContext.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(40L);
            viewPager.setCurrentItem(cur);
        }

    }

    /**
     * Builds the two sort options offered by the popup: "3" is the recommend order and "2" is
     * sales count. CourseListFragment sends these codes as sortType. Calling this also resets
     * selectedType to the recommend option.
     */
    private List<ChannelType> createChannelTypes() {
        List<ChannelType> channelTypes = new ArrayList<>();

        ChannelType recommondType = new ChannelType();
        recommondType.setChannelType("3");
        recommondType.setTypeName("推荐排序");

        ChannelType saleCountType = new ChannelType();
        saleCountType.setChannelType("2");
        saleCountType.setTypeName("最多销量");

        channelTypes.add(recommondType);
        channelTypes.add(saleCountType);

        selectedType = recommondType;
        return channelTypes;
    }

    private void initViews() {
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);

        this.popupWindow = (AudioBookTypePopWindow) findViewById(R.id.popup_window);

        popupWindow.setItemsData(createChannelTypes());
        popupWindow.setOnItemClick(new AudioBookTypePopWindow.onItemClick() {
            @Override
            public void onItemClick(ChannelType channelType) {
                // A null selection is ignored, so selectedType keeps its previous value.
                if (channelType != null) {
                    selectedType = channelType;
                    refreshFragmentTypes();
                }
            }
        });

        viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // Restyles the tabs whenever a page becomes selected, whether by swipe, tab tap or
                // setCurrentItem.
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
                SearchActivity.launch(CourseListActivity.this, null, false);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        vHelper.showTitleBar();
        vHelper.getTitleBar().setBottomLineVisible(false);
    }

    /**
     * Every entry comes from setupViewPager, so the cast holds. Each fragment's setChannelType
     * reloads its list, so every channel reloads, not just the visible one.
     */
    private void refreshFragmentTypes() {
        for (Fragment fragment : fragments) {
            ((CourseListFragment) fragment).setChannelType(selectedType);
        }
    }

    private void loadChannelList() {
        // The loading view is shown on start and dismissed on both completion and cancel.
        new GetLessonChannelListTask(getActivity(), new TaskListener() {
            @Override
            public void onTaskStart(TaskListener callBack) {
                vHelper.showLoading();
            }

            @Override
            public void onTaskComplete(TaskListener callBack, Object data, Exception exception) {
                handleResult(callBack, (LessonChannelListResult) data, exception);
            }

            public void handleResult(final TaskListener<LessonChannelListResult> callback,
                                     final LessonChannelListResult result, final Exception exception) {
                vHelper.dismissLoading();
                // On success, the channel list is replaced and the pager is built. Otherwise the
                // error view and a toast are shown, and reloadData can retry the request.
                if (result != null && result.isSuccess()) {
                    vHelper.showContent();
                    channelList = result.getChannelList();
                    setupViewPager();
                } else {
                    vHelper.showErrorView();
                    ToastUtil.showToast(getActivity(), "网络连接错误");
                }
            }

            @Override
            public void onCancel() {
                vHelper.dismissLoading();
            }
        }, LessonChannelListResult.class).execute();
    }

    @Override
    public void reloadData() {
        super.reloadData();
        loadChannelList();
    }

    /**
     * Creates one fragment per channel with the current sort type. isLast is true only at the
     * final index: with 3 channels, only index 2 gets true.
     */
    private void setupViewPager() {
        for (int index = 0, size = channelList.size(); index < size; index++) {
            LessonChannelInfoBean channelInfo = channelList.get(index);
            CourseListFragment fragment = CourseListFragment.newInstance(channelInfo.channelId, selectedType, index == size - 1);
            fragments.add(fragment);
            tabNames.add(channelInfo.channelName);
        }

        FragmentManager manager = getSupportFragmentManager();
        // Without a manager, the method returns before any adapter is set, leaving the pager
        // empty.
        if (manager == null) {
            return;
        }
        pagerAdapter = new ColumnsPagerAdapter(manager, fragments);
        viewPager.setAdapter(pagerAdapter);
        // setupWithViewPager creates one tab per adapter page, so tab indexes line up with
        // fragments and tabNames, which getTabView relies on.
        tabLayout.setupWithViewPager(viewPager);
        for (int index = 0; index < tabLayout.getTabCount(); index++) {
            TabLayout.Tab tab = tabLayout.getTabAt(index);
            if (tab != null) {
                tab.setCustomView(getTabView(index));
            }
        }
        // A limit larger than the page count keeps every channel's fragment alive off screen. With
        // 4 tabs the limit is 5, so no page is torn down while swiping.
        viewPager.setOffscreenPageLimit(tabLayout.getTabCount() + 1);

        // For example, channels a, b, c with channel_id "b" give index 1. Styles are also applied
        // directly, so the selected tab is highlighted without depending on whether setCurrentItem
        // fires onPageSelected.
        int channelIndex = findChannelIndex();
        viewPager.setCurrentItem(channelIndex);
        updateTabStyles(channelIndex);
    }

    /**
     * Returns the index of the first channel whose id equals channelId. It returns 0 when the list
     * is empty, when no id was passed, or when nothing matches.
     */
    private int findChannelIndex() {
        if (channelList == null || channelList.isEmpty() || channelId == null || TextUtils.isEmpty(channelId)) {
            return 0;
        }

        for (int index = 0; index < channelList.size(); ++index) {
            if (channelList.get(index).channelId.equals(channelId)) {
                return index;
            }
        }

        return 0;
    }

    @Override
    protected CharSequence getTitleText() {
        return "课程";
    }

    /**
     * The selected tab gets color_333333 and a visible underline. The others get color_999999 and
     * a GONE underline. The size is 16 in both cases. Each tab must already have the custom view
     * from getTabView.
     */
    private void updateTabStyles(int position) {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);

            if (tab != null) {
                RelativeLayout rl_column = (RelativeLayout) tab.getCustomView().findViewById(R.id.rl_column);
                TextView tvColumnName = (TextView) rl_column.findViewById(R.id.tv_column_name);
                View line = rl_column.findViewById(R.id.line);

                if (i == position) {
                    tvColumnName.setTextColor(getResources().getColor(R.color.color_333333));
                    tvColumnName.setTextSize(16f);
                    line.setVisibility(View.VISIBLE);
                } else {
                    tvColumnName.setTextColor(getResources().getColor(R.color.color_999999));
                    tvColumnName.setTextSize(16f);
                    line.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Inflated with no parent. The label comes from tabNames, so tabNames must be filled for this
     * position first.
     */
    public View getTabView(int position) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_item_square_content_tab, null);
        TextView textView = (TextView) view.findViewById(R.id.tv_column_name);
        textView.setText(tabNames.get(position));

        return view;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_course_list;
    }

    /**
     * Turns on the base activity's EventBus option. onCourseChange is this activity's subscriber.
     */
    @Override
    protected boolean isEnableEventBus() {
        return true;
    }

    @Override
    protected boolean needMusicBar() {
        return true;
    }
}
