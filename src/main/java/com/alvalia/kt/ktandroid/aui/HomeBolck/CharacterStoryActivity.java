/*
 * Shows a story list split into tag tabs, with a collapsing header and a newest/hottest sort
 * toggle. onCreate binds the views and listeners, then getData fetches the tag list; on success
 * the title texts are filled and setupTabs builds one CharacterStoryFragment per tag inside the
 * ViewPager. Two pieces of state tie the flow together: selectedTab holds the chosen sort, and
 * currentFragment is the page on screen. Each page change points the sticky layout's scroll helper
 * at the new fragment and reapplies the current sort to it. Scrolling the SuspendedLayout
 * cross-fades the compact title with the subtitle block.
 */
package com.alvalia.kt.ktandroid.aui.HomeBolck;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.widget.suspendedlayout.SuspendedLayout;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.home.CharacterStoryFragment;
import com.alvalia.kt.ktandroid.aui.home.ColumnsPagerAdapter;
import com.alvalia.kt.ktandroid.base.activity.BaseActivity;
import com.alvalia.kt.ktandroid.task.home.HomePersonStoryTabResult;
import com.alvalia.kt.ktandroid.task.home.HomePersonStoryTabTask;
import com.alvalia.kt.ktandroid.widget.TextMedium;
import com.alvalia.kt.ktandroid.widget.TextSemibold;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class CharacterStoryActivity extends BaseActivity {


    private TextView moduleTitle, subTitle;
    private TabLayout tabLayout;
    private SuspendedLayout suspendedLayout;
    private FrameLayout titleLayout;
    private LinearLayout subtitleLayout;
    private TextView hotTab, newTab;
    private ViewPager viewPager;
    private TextMedium titleText;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private List<String> tabNames = new ArrayList<>();
    /**
     * Bound to the same R.id.id_stick view as suspendedLayout. It is used for its helper, which
     * must always reference the visible fragment so that scrolling passes into that page's list.
     */
    private SuspendedLayout stickyHelperLayout;
    /**
     * Null until setupTabs runs, so selectTab calls made before the data arrives only restyle the
     * two buttons.
     */
    private CharacterStoryFragment currentFragment;
    //最新 1  最热 2
    private String selectedTab = "1";
    /**
     * Given to every fragment through setCountView, so whichever page loads writes its total here.
     */
    private TextView allBookCount;

    private ImageView backButton;

    @Override
    protected int getContentView() {
        return R.layout.activity_character_story;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        showImmerse();
        // Runs after initViews because the asynchronous result writes into the title views and the
        // pager.
        getData();
    }

    /**
     * Cross-fades the two headers so their alphas always sum to 1. For example, 0.25 gives the
     * title 0.25 and the subtitle block 0.75.
     */
    private void updateTitleAlpha(float alpha) {
        titleLayout.setAlpha(alpha);
        subtitleLayout.setAlpha(1f - alpha);
    }

    private void initViews() {
        titleLayout = findViewById(R.id.fl_title);
        titleText = findViewById(R.id.tv_title);
        subtitleLayout = findViewById(R.id.ll_subtitle);

        moduleTitle = findViewById(R.id.tv_modle_title);
        subTitle = findViewById(R.id.tv_sub_title);
        suspendedLayout = findViewById(R.id.id_stick);
        tabLayout = findViewById(R.id.tab_layout);
        hotTab = findViewById(R.id.tv_hot);
        newTab = findViewById(R.id.tv_new);
        viewPager = findViewById(R.id.vp_home);
        stickyHelperLayout = findViewById(R.id.id_stick);
        tabLayout.setupWithViewPager(viewPager);
        backButton = this.findViewById(R.id.iv_back);

        allBookCount = findViewById(R.id.tv_all_book_conut);
        backButton.setOnClickListener(this::onBackClick);
        // No fragment exists yet, so this only highlights the "newest" button.
        selectTab("1");
        hotTab.setOnClickListener(this::onHotClick);
        newTab.setOnClickListener(this::onNewClick);
        suspendedLayout.setOnScrollListener(new SuspendedLayout.OnScrollListener() {

            @Override
            public void onScrolled(int currentScrollY) {
                // Fraction of the collapsible head already scrolled away. For example, a scroll of
                // 150 with a head height of 300 gives 0.5.
                float alpha = (float) currentScrollY / (float) suspendedLayout.getHeadHeight();
                updateTitleAlpha(alpha);
            }
        });
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            @SensorsDataInstrumented
            public void onTabSelected(TabLayout.Tab tab) {
                SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The cast holds because setupTabs fills fragments only with
                // CharacterStoryFragment instances.
                stickyHelperLayout.getHelper()
                        .setCurrentScrollableContainer((CharacterStoryFragment) fragments.get(position));
                currentFragment= (CharacterStoryFragment) fragments.get(position);
                updateTabStyle(position);
                // Each fragment keeps its own sort, so the newly shown page is given the sort
                // currently selected.
                selectTab(selectedTab);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Starts with the compact title hidden and the subtitle block fully visible.
        updateTitleAlpha(0);
    }

    @SensorsDataInstrumented
    private void onBackClick(View view) {
        onSafeBack();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onHotClick(View view) {
        selectTab("2");
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onNewClick(View view) {
        selectTab("1");
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Stores the choice and pushes the server sort only to the visible fragment; other pages get
     * it when they are selected. The chosen button gets the tinted background and blue text, and
     * the other button is reset to white.
     */
    public void selectTab(String selectedTab) {
        this.selectedTab = selectedTab;
        if(currentFragment!=null){
            currentFragment.setSort(sortForTab(selectedTab));
        }
        if ("1".equals(selectedTab)) {
            newTab.setBackgroundResource(R.drawable.shape_f2f8ff_14);
            newTab.setTextColor(getResources().getColor(R.color.color_477ae1));
            hotTab.setTextColor(getResources().getColor(R.color.color_44));
            hotTab.setBackgroundColor(getResources().getColor(R.color.white));
        } else {
            hotTab.setBackgroundResource(R.drawable.shape_f2f8ff_14);
            hotTab.setTextColor(getResources().getColor(R.color.color_477ae1));
            newTab.setTextColor(getResources().getColor(R.color.color_44));
            newTab.setBackgroundColor(getResources().getColor(R.color.white));
        }
    }

    // The server's sort for a tab: 2 (newest) under the newest tab "1", 1 (most played) under the hottest.
    private static String sortForTab(String tab) {
        return "1".equals(tab) ? "2" : "1";
    }

    public void getData() {
        // Only completion is handled; cancel and start do nothing.
        HomePersonStoryTabTask task = new HomePersonStoryTabTask(this, new TaskListener<HomePersonStoryTabResult>() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onTaskStart(TaskListener taskListener) {

            }

            @Override
            public void onTaskComplete(TaskListener<HomePersonStoryTabResult> taskListener, HomePersonStoryTabResult result, Exception e) {
                handleResult(taskListener, result, e);
            }

            public void handleResult(TaskListener<HomePersonStoryTabResult> taskListener, HomePersonStoryTabResult result, Exception e) {
                //接口填充数据
                if (result != null && result.isSuccess()) {
                    if (result.getData() != null) {
                        if (result.getData().getInformation() != null) {
                            if (result.getData().getInformation().getTagList() != null) {
                                moduleTitle.setText(result.getData().getInformation().getTitle());
                                titleText.setText(result.getData().getInformation().getTitle());
                                subTitle.setText(result.getData().getInformation().getSubtitle());
                                List<HomePersonStoryTabResult.DataBean.InformationBean.TagListBean> tagListBeans = result.getData().getInformation().getTagList();
                                setupTabs(tagListBeans);
                            }
                        }
                    }
                }
            }
        }, HomePersonStoryTabResult.class);
        task.execute();
    }


    /**
     * Appends to the fragments field and creates the pager adapter, so it is expected to run once
     * per screen.
     */
    private void setupTabs(List<HomePersonStoryTabResult.DataBean.InformationBean.TagListBean> tagListBeans) {
        for (int i = 0; i < tagListBeans.size(); i++) {
            // The tag id is turned into a string, and each page starts with the sort selected at
            // this moment.
            CharacterStoryFragment newInstance = CharacterStoryFragment.newInstance("" + tagListBeans.get(i).getTagId(), sortForTab(selectedTab));
            newInstance.setCountView(allBookCount);
            fragments.add(newInstance);
        }
        ColumnsPagerAdapter homePagerAdapter = new ColumnsPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(homePagerAdapter);
        // Rebuilds the tabs from the new adapter; custom views are attached afterwards because
        // this call recreates the tab objects.
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < tagListBeans.size(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(getTabView(tagListBeans.get(i)));
            }
        }
        // With an empty tag list, get(0) throws and is swallowed, so currentFragment stays null
        // and later sort changes only restyle the buttons.
        try {
            stickyHelperLayout.getHelper().setCurrentScrollableContainer((CharacterStoryFragment) fragments.get(0));
            currentFragment= (CharacterStoryFragment) fragments.get(0);
        } catch (Exception e) {

        }
        // Marks the first tab as selected to match the initial page.
        updateTabStyle(0);
    }

    /**
     * The selected tab gets 16sp bold text with its underline shown; the others get 14sp normal
     * text with the underline removed. Tabs without a custom view or without cl_column are
     * skipped.
     */
    private void updateTabStyle(int position) {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);

            if (tab != null && tab.getCustomView() != null) {
                ConstraintLayout constraintLayout = ((ConstraintLayout) tab.getCustomView().findViewById(R.id.cl_column));
                if (constraintLayout != null) {
                    TextSemibold mTvTableTitle = (TextSemibold) constraintLayout.findViewById(R.id.tv_column_name);
                    View line = constraintLayout.findViewById(R.id.line);
                    if (i == position) {
                        mTvTableTitle.setTextSize(16);
                        mTvTableTitle.setTextBold();
                        line.setVisibility(View.VISIBLE);
                    } else {
                        mTvTableTitle.setTextSize(14);
                        mTvTableTitle.setTextNormal();
                        line.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    @Override
    protected CharSequence getTitleText() {
        // No toolbar title, because the layout draws its own header in fl_title.
        return null;
    }

    @Override
    protected boolean showStandardToolBar() {
        return false;
    }

    public static void launch(Context context) {
        context.startActivity(new Intent(context, CharacterStoryActivity.class));
    }

    /**
     * Inflated with no parent; only the tag name is set on it.
     */
    public View getTabView(HomePersonStoryTabResult.DataBean.InformationBean.TagListBean tagListBeans) {
        View view = LayoutInflater.from(this.getActivity()).inflate(R.layout.layout_item_home_label_tab, null);
        TextView tabView = view.findViewById(R.id.tv_column_name);
        tabView.setText(tagListBeans.getTagName());
        return view;
    }
}
