/*
 * Builds its screen in code (a scrollable TabLayout, a subtitle line and a ViewPager filling the
 * rest), then requests the tab list in onCreate. The response, or on failure the list
 * convert(null) returns, reaches showTabs on the main thread. showTabs makes one
 * ListenBookMemberRankFragment per FilterTabBean, picks the starting page from channelId or
 * rankType, and keeps the subtitle in step with the selected page. showTabs stores filterTabs, and
 * showSubTitle reads it by page position.
 */
package com.alvalia.kt.ktandroid.aui.listenmemberrank;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.ktandroid.base.activity.BaseActivity;
import com.alvalia.kt.ktandroid.model.listenbookrank.FilterTabBean;
import com.alvalia.kt.ktandroid.model.listenbookrank.ListenRankTabResult;
import com.alvalia.kt.ktandroid.network.RequestUtil;
import com.alvalia.kt.ktandroid.network.RxStreamHelper;
import com.alvalia.kt.ktandroid.network.SDResponse;
import com.alvalia.kt.ktandroid.network.api.ListenBookRankApi;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 听书榜：热门榜、新书榜和各频道榜，每个榜单一页，tab 下方显示当前榜单的说明。
 * rankType 1 打开热门榜，2 打开新书榜；channelId 打开该频道的榜单。
 */
public class ListenBookMemberRankActivity extends BaseActivity {

    private static final String EXTRA_RANK_TYPE = "rankType";
    private static final String EXTRA_CHANNEL_ID = "channelId";

    private TabLayout tabLayout;
    private TextView subTitleView;
    private ViewPager viewPager;

    private int rankType;
    private long channelId;
    private List<FilterTabBean> filterTabs = new ArrayList<>();

    /**
     * The two overloads differ only by parameter type: an int argument picks rankType, a long
     * picks channelId, and the other extra is sent as 0.
     */
    public static void launch(Context context, int rankType) {
        start(context, rankType, 0L);
    }

    public static void launch(Context context, long channelId) {
        start(context, 0, channelId);
    }

    /**
     * A null context starts nothing.
     */
    private static void start(Context context, int rankType, long channelId) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, ListenBookMemberRankActivity.class);
        intent.putExtra(EXTRA_RANK_TYPE, rankType);
        intent.putExtra(EXTRA_CHANNEL_ID, channelId);
        // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK.
        if (context instanceof Application) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing extras fall back to rankType 1 and channelId 0, which findSelectedIndex resolves
        // to the tab with value 0 and sort 0.
        rankType = getIntent().getIntExtra(EXTRA_RANK_TYPE, 1);
        channelId = getIntent().getLongExtra(EXTRA_CHANNEL_ID, 0L);
        loadTabs();
    }

    @Override
    protected int getContentView() {
        return 0;
    }

    @Override
    protected View getContentViewInstance() {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        tabLayout = new TabLayout(this);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        root.addView(tabLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        subTitleView = new TextView(this);
        subTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        subTitleView.setTextColor(Color.parseColor("#999999"));
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
        // At density 3, 15dp is 45 px at the sides and 45 / 2 = 22 px above and below.
        subTitleView.setPadding(padding, padding / 2, padding, padding / 2);
        root.addView(subTitleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        viewPager = new ViewPager(this);
        // FragmentStatePagerAdapter 需要容器有 id
        viewPager.setId(View.generateViewId());
        // Height 0 with weight 1 gives the pager all the height left below the tabs and the
        // subtitle.
        root.addView(viewPager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        return root;
    }

    @Override
    protected CharSequence getTitleText() {
        return "听书榜";
    }

    /**
     * 请求失败时只显示热门榜和新书榜
     */
    private void loadTabs() {
        addDisposable(RequestUtil.getInstance().create(ListenBookRankApi.class).getTab()
                .compose(RxStreamHelper.<SDResponse<List<ListenRankTabResult>>>processGlobalError(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> showTabs(ListenRankTabResult.Companion.convert(
                        response.getData() != null ? response.getData().getInformation() : null)),
                        throwable -> {
                            AppLogger.logError("ListenBookMemberRankActivity", throwable.getMessage());
                            // Failure still builds tabs, from the list convert returns for null.
                            showTabs(ListenRankTabResult.Companion.convert(null));
                        }));
    }

    private void showTabs(List<FilterTabBean> tabs) {
        // Stored before the listener is added, so showSubTitle reads the new tabs.
        filterTabs = tabs;
        List<ListenBookMemberRankFragment> pages = new ArrayList<>();
        for (FilterTabBean tab : tabs) {
            pages.add(ListenBookMemberRankFragment.Companion.newInstance(tab.getValue(), tab.getSort(), tab.getName()));
        }
        viewPager.setAdapter(new ViewPagerListenBookRankAdapter(getSupportFragmentManager(), pages, tabs));
        tabLayout.setupWithViewPager(viewPager);
        // Every page change updates the subtitle from filterTabs.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showSubTitle(position);
            }
        });
        int index = findSelectedIndex(tabs);
        viewPager.setCurrentItem(index, false);
        // Called directly so the starting page gets its subtitle whether or not setCurrentItem
        // fires onPageSelected for it.
        showSubTitle(index);
    }

    /**
     * 频道榜按 channelId 找对应 tab；否则 rankType 2 为新书榜（sort 1），其余为热门榜。找不到时选第一个。
     */
    private int findSelectedIndex(List<FilterTabBean> tabs) {
        for (int i = 0; i < tabs.size(); i++) {
            FilterTabBean tab = tabs.get(i);
            // With a channelId, only tab values are compared and rankType is ignored. Without one,
            // only tabs of value 0 qualify, needing sort 1 for rankType 2 and sort 0 otherwise.
            if (channelId != 0L) {
                if (tab.getValue() == channelId) {
                    return i;
                }
            } else if (tab.getValue() == 0L && tab.getSort() == (rankType == 2 ? 1 : 0)) {
                return i;
            }
        }
        // Example: for tabs (value 0, sort 0), (0, 1), (12, 0), rankType 2 returns 1 and channelId
        // 12 returns 2. channelId 99 matches none and ends here with 0.
        return 0;
    }

    private void showSubTitle(int position) {
        // With no tabs, index 0 is out of range and the subtitle stays as it was.
        if (position >= 0 && position < filterTabs.size()) {
            subTitleView.setText(filterTabs.get(position).getSubTitle());
        }
    }
}
