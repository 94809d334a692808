/*
 * Shows the user's purchases in three swipeable tabs (courses, audiobooks and ebooks), each backed
 * by its own fragment in a ViewPager linked to a TabLayout. The starting tab comes from the TYPE
 * extra, whose constants 0, 1 and 2 match the order in which initTabs adds fragments and titles.
 * Each tab gets a custom view, and updateTabStyle restyles all of them whenever a page is
 * selected, sending a tracking event for the selected tab. The standard toolbar is hidden, and a
 * back image in the layout handles navigation.
 */
package com.alvalia.kt.ktandroid.aui.course;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.alvalia.ds.sdtrace.event.SensorsEventTracker;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.columndetail.adapter.ViewpagerColumnAdapter;
import com.alvalia.kt.ktandroid.aui.course.reversion.AlreadyBuyAudioFragment;
import com.alvalia.kt.ktandroid.aui.course.reversion.AlreadyBuyCourseFragment;
import com.alvalia.kt.ktandroid.aui.course.reversion.AlreadyBuyEBookFragment;
import com.alvalia.kt.ktandroid.base.activity.BaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class AlreadyBuyActivity extends BaseActivity {
    public static final String TYPE = "type";
    /**
     * These values double as page indices, so they must stay in the same order as the fragments
     * and titles added in initTabs.
     */
    public static final int TYPE_COURSE = 0;
    public static final int TYPE_AUDIOBOOK = 1;
    public static final int TYPE_EBOOK = 2;

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ImageView backImage;

    private int selectedType ;
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> tabTitles = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to the course tab when no extra is given; the value is used directly as the
        // page index in initTabs.
        selectedType = getIntent().getIntExtra(TYPE, TYPE_COURSE);
        // initViews must run first, because initTabs uses the tabLayout and viewPager fields it
        // assigns.
        initViews();
        initTabs();

    }

    public static void launch(final Context context, int type) {
        Intent intent = new Intent(context, AlreadyBuyActivity.class);
        intent.putExtra(TYPE, type);
        if (context instanceof Application) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private void initViews() {
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);
        backImage = findViewById(R.id.back_image);
        backImage.setOnClickListener(this::onBackClicked);
    }

    @SensorsDataInstrumented
    private void onBackClicked(View view) {
        onSafeBack();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);

    }

    private void initTabs() {

        tabTitles.add("课程");
        tabTitles.add("有声书");
        tabTitles.add("电子书");

        final AlreadyBuyCourseFragment courseFragment = new AlreadyBuyCourseFragment();
        final AlreadyBuyAudioFragment audioFragment = new AlreadyBuyAudioFragment();
        final AlreadyBuyEBookFragment eBookFragment = new AlreadyBuyEBookFragment();
        fragments.add(courseFragment);
        fragments.add(audioFragment);
        fragments.add(eBookFragment);

        // Linking happens before setAdapter; TabLayout rebuilds its tabs when the pager's adapter
        // changes, and that gives the loop below tabs to decorate.
        tabLayout.setupWithViewPager(viewPager, false);

        ViewpagerColumnAdapter mAdapter = new ViewpagerColumnAdapter(getSupportFragmentManager(),
                fragments, tabTitles);
        viewPager.setAdapter(mAdapter);
        // With three pages, a limit of 3 keeps every fragment attached, so switching tabs does not
        // recreate them.
        viewPager.setOffscreenPageLimit(3);//预加载数量
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only page selection restyles the tabs; the scroll callbacks are left empty.
                updateTabStyle(position);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // Each tab gets the view from getTabView; updateTabStyle later searches inside these
        // custom views, so it can only run after this loop.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(getTabView(i));
            }
        }

        // setCurrentItem reports no page selection when the page is already current (index 0), so
        // the initial style is applied explicitly here only in that case.
        if (viewPager.getCurrentItem() == selectedType) {
            updateTabStyle(selectedType);
        }
        viewPager.setCurrentItem(selectedType);

    }

    /**
     * The selected tab gets bold 20dp dark text and a visible colored line, and it fires the
     * 'tag切换' tracking event with the tab's name. Every other tab gets normal 16dp grey text and
     * an INVISIBLE line, which still keeps the space the line takes.
     */
    private void updateTabStyle(int selectIndex) {
        //处理tabview显示效果
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                RelativeLayout tabContainer = (RelativeLayout) tab.getCustomView().findViewById(R.id.rl_column);
                TextView nameText = (TextView) tabContainer.findViewById(R.id.name);
                View lineView = tabContainer.findViewById(R.id.line);
                if (i == selectIndex) {
                    SensorsEventTracker.trackAlreadyBuy("tag切换", nameText.getText().toString(), "", "", "");
                    nameText.setTextColor(getResources().getColor(R.color.color_333333));
                    nameText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    nameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20.0F);
                    lineView.setBackgroundColor(getResources().getColor(R.color.color_88aff1));
                    lineView.setVisibility(View.VISIBLE);
                } else {
                    nameText.setTextColor(getResources().getColor(R.color.color_999999));
                    nameText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    nameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0F);
                    lineView.setVisibility(View.INVISIBLE);
                }
            }

        }
    }

    public View getTabView(int position) {
        // The view is inflated with a null parent, so the layout params on the XML root are not
        // applied; the title is taken from tabTitles at the same index.
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.layout_item_purchased_tab, null);
        TextView nameText = (TextView) v.findViewById(R.id.name);
        nameText.setText(tabTitles.get(position));
        return v;
    }


    @Override
    protected int getContentView() {
        return R.layout.activity_already_buy;
    }

    @Override
    protected CharSequence getTitleText() {
        // Empty title; showStandardToolBar returns false, and back navigation goes through
        // backImage instead.
        return "";
    }

    @Override
    public boolean needMusicBar() {
        return true;
    }

    @Override
    protected boolean showStandardToolBar() {
        return false;
    }
}
