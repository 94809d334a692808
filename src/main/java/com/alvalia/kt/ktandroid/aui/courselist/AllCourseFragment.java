/*
 * Builds a tabbed course browser: the channel list is fetched over the network, each channel
 * becomes a CourseListFragment page in a ViewPager, and a TabLayout with custom tab views mirrors
 * the pager. A pop-up list picks a sort type, which is handed to every page when the page is
 * created and again whenever the type changes. While loading, a dialog is shown; afterwards the
 * screen swaps between the data container and a state mask that retries through reloadData. A
 * CourseChangeEvent from the event bus advances the pager to the next channel with a short
 * vibration.
 */
package com.alvalia.kt.ktandroid.aui.courselist;

import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.alvalia.kt.corelibrary.dialog.LoadingDialog;
import com.alvalia.kt.corelibrary.util.DebugLogger;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.corelibrary.fragment.LazyFragment;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.widget.DataStateMaskView;
import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.home.ColumnsPagerAdapter;
import com.alvalia.kt.ktandroid.eventbean.CourseChangeEvent;
import com.alvalia.kt.ktandroid.task.lessonchannellist.GetLessonChannelListTask;
import com.alvalia.kt.ktandroid.task.lessonchannellist.LessonChannelInfoBean;
import com.alvalia.kt.ktandroid.task.lessonchannellist.LessonChannelListResult;
import com.alvalia.kt.ktandroid.widget.audiobook.AudioBookTypePopWindow;
import com.alvalia.kt.ktandroid.widget.audiobook.ChannelType;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AllCourseFragment extends LazyFragment implements DataStateMaskView.StateShowListener {
    /**
     * Tab titles, kept index-aligned with fragments so createTabView can look a title up by pager
     * position.
     */
    List<String> tabNames = new ArrayList<>();
    List<LessonChannelInfoBean> channelInfos = new ArrayList<>();

    private TabLayout tabLayout;
    private AudioBookTypePopWindow typePopWindow;
    private ViewPager viewPager;
    private LinearLayout dataContainer;
    private DataStateMaskView stateMaskView;
    private LoadingDialog loadingDialog;

    private ColumnsPagerAdapter pagerAdapter;
    /**
     * Pager pages, rebuilt from scratch on every successful load; setupTabs only ever adds
     * CourseListFragment instances here.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Current sort type: starts as the first entry made by buildChannelTypes and is replaced by
     * pop-up selections.
     */
    private ChannelType selectedType;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCourseChange(CourseChangeEvent event) {
        // Moves forward only when a next page exists. With 4 pages and page 2 showing, index 3 is
        // below 4 and the pager moves. On page 3, index 4 fails the check, so nothing happens, not
        // even the vibration.
        int index = viewPager.getCurrentItem() + 1;
        if (index < fragments.size()) {
            (( Vibrator) BaseApplication.appContext.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(40);
            viewPager.setCurrentItem(index);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroyView, so events arrive only while viewPager
        // and the other views exist.
        EventBus.getDefault().register(this);
        View view = inflater.inflate(R.layout.fragment_courses_list, container, false);
        initViews(view);
        loadChannels();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        loadChannels();
    }

    /**
     * Returns the two pop-up sort options, recommended order first and best-selling second. As a
     * side effect it makes the first option the selected type, so pages created later by setupTabs
     * receive it instead of null.
     */
    private List<ChannelType> buildChannelTypes() {
        List<ChannelType> typeList = new ArrayList<>();

        ChannelType recommendedType = new ChannelType();
        recommendedType.setChannelType("3");
        recommendedType.setTypeName("推荐排序");

        ChannelType bestSellingType = new ChannelType();
        bestSellingType.setChannelType("2");
        bestSellingType.setTypeName("最多销量");

        typeList.add(recommendedType);
        typeList.add(bestSellingType);

        selectedType = recommendedType;
        return typeList;
    }

    private void initViews(View containerView) {
        tabLayout = (TabLayout) containerView.findViewById(R.id.tab_layout);
        typePopWindow = (AudioBookTypePopWindow) containerView.findViewById(R.id.popup_window);
        dataContainer = (LinearLayout) containerView.findViewById(R.id.data_container);
        stateMaskView = (DataStateMaskView) containerView.findViewById(R.id.data_state_mask_view);
        // The mask reports retries back to this fragment through reloadData.
        stateMaskView.setStateShowListener(this);
        loadingDialog = new LoadingDialog(getActivity());

        typePopWindow.setItemsData(buildChannelTypes());
        typePopWindow.setOnItemClick(new AudioBookTypePopWindow.onItemClick() {
            @Override
            public void onItemClick(ChannelType type) {
                // A null selection is ignored and the current type stays.
                if (type != null) {
                    selectedType = type;
                    notifyTypeChanged();
                }
            }
        });

        viewPager = (ViewPager) containerView.findViewById(R.id.view_pager);

        // Re-styles the tabs whenever a page becomes selected, whether by swipe or by a tab tap
        // routed through the pager.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updateTabStyles(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void notifyTypeChanged() {
        // The cast holds because every entry comes from setupTabs. Pages created after a change
        // get the type through newInstance instead.
        for (Fragment fragment : fragments) {
            CourseListFragment courseListFragment = (CourseListFragment) fragment;
            courseListFragment.setChannelType(selectedType);
        }
    }

    private void loadChannels() {
        new GetLessonChannelListTask(getActivity(), new TaskListener<LessonChannelListResult>() {

            @Override
            public void onTaskStart(TaskListener<LessonChannelListResult> task) {
                // The dialog opened here is closed in both onCancel and onTaskComplete.
                loadingDialog.showLoading();
            }

            @Override
            public void onCancel() {
                loadingDialog.dismissLoading();
                showContent(false);
            }

            @Override
            public void onTaskComplete(TaskListener<LessonChannelListResult> task, LessonChannelListResult result, Exception error) {
                loadingDialog.dismissLoading();
                // Only a non-null result that reports success replaces channelInfos and rebuilds
                // the pages. Any other outcome keeps the old pages and shows the network-broken
                // mask and a toast.
                if (result != null && result.isSuccess()) {
                    channelInfos = result.getChannelList();
                    showContent(true);
                    setupTabs();
                } else {
                    showContent(false);
                    ToastUtil.show(getActivity(), "网络连接错误");
                }
            }
        }, LessonChannelListResult.class).execute();
    }

    /**
     * Exactly one of the data container and the state mask is visible at a time; hiding the
     * content also switches the mask to its network-broken state.
     */
    private void showContent(boolean showContent) {
        dataContainer.setVisibility(showContent ? View.VISIBLE : View.GONE);
        stateMaskView.setVisibility(!showContent ? View.VISIBLE : View.GONE);
        if (!showContent) {
            stateMaskView.showNetworkBroken();
        }
    }

    @Override
    public void reloadData() {
        loadChannels();
    }

    private void setupTabs() {
        try {
            int channelSize = channelInfos.size();
            // Both lists are cleared together so titles and fragments stay aligned after a reload.
            fragments.clear();
            tabNames.clear();
            for (int i = 0; i < channelSize; i++) {
                LessonChannelInfoBean channelInfoBean = channelInfos.get(i);
                // The last argument is true only for the final channel; with 3 channels, only
                // index 2 gets true.
                CourseListFragment voiceCoursesFragment = CourseListFragment.newInstance(channelInfoBean.channelId, selectedType, (i == channelSize - 1));
                fragments.add(voiceCoursesFragment);
                tabNames.add(channelInfoBean.channelName);
            }

            FragmentManager fragmentManager = this.getChildFragmentManager();
            if (null == fragmentManager) {
                return;
            }
            pagerAdapter = new ColumnsPagerAdapter(getChildFragmentManager(), fragments);
            viewPager.setAdapter(pagerAdapter);
            // Creates one tab per adapter page, so the custom views can only be attached after
            // this call.
            tabLayout.setupWithViewPager(viewPager);
            for (int j = 0; j < tabLayout.getTabCount(); j++) {
                TabLayout.Tab tab = tabLayout.getTabAt(j);
                if (tab != null) {
                    tab.setCustomView(createTabView(j));
                }
            }
            // A limit larger than the page count keeps every channel page alive instead of
            // recreating off-screen ones; with 5 tabs the limit is 6.
            viewPager.setOffscreenPageLimit(tabLayout.getTabCount() + 1);
            // A new adapter starts on page 0, so the first tab is styled as selected.
            updateTabStyles(0);
        } catch (Exception e) {
            // Any failure while building pages is only logged, and the fragment stays in whatever
            // state it reached.
            DebugLogger.error("AllCourseFragment", "showViews");
        }
    }

    /**
     * Expects every tab to carry the custom view from createTabView. The selected tab gets dark
     * text and a visible underline; the others get grey text and an underline removed from the
     * layout. All tabs use 16sp.
     */
    private void updateTabStyles(int position) {
        for (int k = 0; k < tabLayout.getTabCount(); k++) {
            TabLayout.Tab tab = tabLayout.getTabAt(k);
            if (tab != null) {
                View customContainer = tab.getCustomView();
                // This local variable shadows the tabLayout field and means the tab's own
                // container.
                RelativeLayout tabLayout = (RelativeLayout) customContainer.findViewById(R.id.rl_column);
                TextView textView = (TextView) tabLayout.findViewById(R.id.tv_column_name);
                View lineView = tabLayout.findViewById(R.id.line);
                if (k == position) {
                    textView.setTextColor(getResources().getColor(R.color.color_333333));
                    textView.setTextSize(16);
                    lineView.setVisibility(View.VISIBLE);
                } else {
                    textView.setTextColor(getResources().getColor(R.color.color_999999));
                    textView.setTextSize(16);
                    lineView.setVisibility(View.GONE);
                }
            }
        }
    }
    /**
     * Inflates one tab view with no parent and fills in the title at the same index of tabNames,
     * so it only works after setupTabs has filled that list.
     */
    public View createTabView(int position) {
        View tabLayout = LayoutInflater.from(getActivity()).inflate(
                R.layout.layout_item_square_content_tab, null);

        TextView textView = (TextView) tabLayout.findViewById(R.id.tv_column_name);
        textView.setText(tabNames.get(position));
        return tabLayout;
    }
}
