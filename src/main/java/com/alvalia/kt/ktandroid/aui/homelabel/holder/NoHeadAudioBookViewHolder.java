/*
 * Binds one home-page block made of a title row, a "more" link, a ViewPager of paged item lists
 * and a row of page dots. Each of the three bind methods takes a different list from HomeChoseInfo
 * and splits it into pages of a fixed size. It builds one RecyclerView with its own adapter for
 * each page and hands the pages to a ViewPagerAdapter. Once the pager is set, updateDots redraws
 * the indicator and VpChangeListener ties page changes to those dots. Each bind replaces the pager
 * adapter, the dots and the click listener left by any earlier bind.
 */
package com.alvalia.kt.ktandroid.aui.homelabel.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alvalia.ds.sdtrace.event.EventReporter;
import com.alvalia.ds.sdtrace.eventbean.MoreClickModel;
import com.alvalia.kt.corelibrary.util.DensityUtils;
import com.alvalia.kt.corelibrary.util.GsonUtils;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.classification.adapter.ClassificationDailyKnowledgeAdapter;
import com.alvalia.kt.ktandroid.aui.classification.adapter.HomeMulImageTextAdapter;
import com.alvalia.kt.ktandroid.aui.classification.adapter.HomeVerticalTenGoodsAdapter;
import com.alvalia.kt.ktandroid.aui.classification.adapter.ViewPagerAdapter;
import com.alvalia.kt.ktandroid.aui.classification.adapter.VpChangeListener;
import com.alvalia.kt.ktandroid.aui.pinterest.action.HomeJumpUtils;
import com.alvalia.kt.ktandroid.share.adapter.GridItemDecoration;
import com.alvalia.kt.ktandroid.task.homechose.HomeChoseInfo;
import com.alvalia.kt.util.util.DensityUtil2;

import java.util.ArrayList;
import java.util.List;

public class NoHeadAudioBookViewHolder extends RecyclerView.ViewHolder {

    /**
     * Holds one dot ImageView per page, rebuilt by updateDots, and is hidden when there is at most
     * one page.
     */
    public LinearLayout indicatorLayout;
    public TextView moreView;
    public TextView titleView;
    public ViewPager viewPager;
    /**
     * Gap view above the block, hidden for blocks flagged bigBlock.
     */
    public View blankView;

    public NoHeadAudioBookViewHolder(View itemView) {
        super(itemView);
        blankView = itemView.findViewById(R.id.blank);
        titleView = (TextView) itemView.findViewById(R.id.tv_title);
        viewPager = (ViewPager) itemView.findViewById(R.id.vp_library);
        indicatorLayout = (LinearLayout) itemView.findViewById(R.id.ll_indicator);
        moreView = (TextView) itemView.findViewById(R.id.tv_more);
    }

    /**
     * Shows feedList four items to a page in a two-column grid. Example: 10 items give ceil(10 /
     * 4) = 3 pages, with indices 0, 1 and 2.
     */
    public void bindFeedList(final Context context, final HomeChoseInfo info, final String pageName, final String sourceName) {

        blankView.setVisibility(info.bigBlock ? View.GONE : View.VISIBLE);
        titleView.setText(info.title);
        // When skipType is 0 the link is INVISIBLE rather than GONE, so it keeps its space and the
        // title row lays out the same either way.
        moreView.setVisibility(info.skipType == 0 ? View.INVISIBLE : View.VISIBLE);

        // A new listener replaces the one from a previous bind, so a tap always uses this bind's
        // info, page and source names. The click is recorded first, with blockId turned into a
        // string, and then the jump runs.
        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MoreClickModel moreClickModel = new MoreClickModel(info.blockId + "", pageName, sourceName);
                EventReporter.getInstance(context).saveCommonClickEvent("home", "more", "1", GsonUtils.getGson().toJson(moreClickModel));

                HomeJumpUtils.jump(context, info.skipType, info.skipTarget);
            }
        });

        // On a null or empty list the header is bound, and the pages and dots that an earlier
        // bind left on this holder are cleared.
        if (info.feedList == null || info.feedList.size() == 0) {
            viewPager.setAdapter(null);
            updateDots(context, indicatorLayout, 0);
            return;
        }

        List<View> views = new ArrayList<>();

        float total = info.feedList.size();
        // The size is held as a float and multiplied by 1.0, so the division is not integer
        // division and ceil can round a partial last page up; with int math, 10 / 4 would give 2
        // pages and drop the last two items.
        int pageCount = (int) Math.ceil(total * 1.0 / 4);
        // The 20dp column gap is converted to pixels once and shared by every page; the row gap is
        // 15dp.
        int horSpacing = DensityUtil2.dpToPx(20F);
        for (int i = 0; i < pageCount; i++) {
            // attachToRoot is false, so the page is not added to the pager here; the pager
            // receives it only through the adapter built below.
            RecyclerView recyclerView = (RecyclerView) LayoutInflater.from(context).inflate(R.layout.item_recycleview_page_classification, viewPager, false);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
            recyclerView.setLayoutManager(gridLayoutManager);
            // Each page is a fresh RecyclerView, so adding the decoration here never stacks it
            // twice on one list.
            recyclerView.addItemDecoration(new GridItemDecoration(2, horSpacing, DensityUtil2.dpToPx(15F)));

            // Every page adapter gets the whole feedList together with the page size 4 and its own
            // page index i, plus the block id, page and source names and title.
            ClassificationDailyKnowledgeAdapter dailyKnowledgeAdapter = new ClassificationDailyKnowledgeAdapter(context, info.feedList, 4, i, info.blockId + "", pageName, sourceName, info.title, recyclerView);
            recyclerView.setAdapter(dailyKnowledgeAdapter);
            views.add(recyclerView);
        }

        ViewPagerAdapter vpAdapter = new ViewPagerAdapter(views);
        viewPager.setAdapter(vpAdapter);
        // pageCount is passed as the dot count, so a block that fits on one page shows no
        // indicator.
        updateDots(context, indicatorLayout, pageCount);
        // attach replaces the listener that an earlier bind put on the pager.
        VpChangeListener.attach(viewPager, indicatorLayout, views);
    }

    /**
     * Follows the same flow as bindFeedList for lessonArticleList, with three items to a page in a
     * vertical list. Example: 7 articles give ceil(7 / 3) = 3 pages.
     */
    public void bindLessonArticles(final Context context, final HomeChoseInfo info, final String pageName, final String sourceName) {
        blankView.setVisibility(info.bigBlock ? View.GONE : View.VISIBLE);
        titleView.setText(info.title);
        moreView.setVisibility(info.skipType == 0 ? View.INVISIBLE : View.VISIBLE);

        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MoreClickModel moreClickModel = new MoreClickModel(info.blockId + "", pageName, sourceName);
                EventReporter.getInstance(context).saveCommonClickEvent("home", "more", "1", GsonUtils.getGson().toJson(moreClickModel));

                HomeJumpUtils.jump(context, info.skipType, info.skipTarget);
            }
        });

        if (info.lessonArticleList == null || info.lessonArticleList.size() == 0) {
            viewPager.setAdapter(null);
            updateDots(context, indicatorLayout, 0);
            return;
        }

        List<View> views = new ArrayList<>();

        float total = info.lessonArticleList.size();
        int pageCount = (int) Math.ceil(total * 1.0 / 3);

        for (int i = 0; i < pageCount; i++) {
            RecyclerView recyclerView = (RecyclerView) LayoutInflater.from(context).inflate(R.layout.item_recycleview_page_vertical, viewPager, false);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));

            HomeMulImageTextAdapter homeMulImageTextAdapter = new HomeMulImageTextAdapter(context, info.lessonArticleList, 3, i, info.blockId + "", pageName, sourceName, info.title, recyclerView);
            recyclerView.setAdapter(homeMulImageTextAdapter);
            views.add(recyclerView);
        }
        // An offscreen limit equal to the page count keeps every page alive once built, so swiping
        // back does not recreate its list.
        viewPager.setOffscreenPageLimit(pageCount);
        ViewPagerAdapter vpAdapter = new ViewPagerAdapter(views);
        viewPager.setAdapter(vpAdapter);
        updateDots(context, indicatorLayout, pageCount);
        VpChangeListener.attach(viewPager, indicatorLayout, views);
    }

    /**
     * Follows the same flow for commodityList, three items to a page, but lays each page's items
     * out side by side in a horizontal row.
     */
    public void bindCommodities(final Context context, final HomeChoseInfo info, final String pageName, final String sourceName) {
        blankView.setVisibility(info.bigBlock ? View.GONE : View.VISIBLE);
        titleView.setText(info.title);
        moreView.setVisibility(info.skipType == 0 ? View.INVISIBLE : View.VISIBLE);

        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MoreClickModel moreClickModel = new MoreClickModel(info.blockId + "", pageName, sourceName);
                EventReporter.getInstance(context).saveCommonClickEvent("home", "more", "1", GsonUtils.getGson().toJson(moreClickModel));

                HomeJumpUtils.jump(context, info.skipType, info.skipTarget);
            }
        });

        if (info.commodityList == null || info.commodityList.size() == 0) {
            viewPager.setAdapter(null);
            updateDots(context, indicatorLayout, 0);
            return;
        }

        List<View> views = new ArrayList<>();

        float total = info.commodityList.size();
        int pageCount = (int) Math.ceil(total * 1.0 / 3);

        for (int i = 0; i < pageCount; i++) {
            RecyclerView recyclerView = (RecyclerView) LayoutInflater.from(context).inflate(R.layout.item_recycleview_page_vertical, viewPager, false);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(RecyclerView.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);

            HomeVerticalTenGoodsAdapter goodsAdapter = new HomeVerticalTenGoodsAdapter(context, info.commodityList, 3, i, info.blockId + "", pageName, sourceName, info.title, recyclerView);
            recyclerView.setAdapter(goodsAdapter);
            views.add(recyclerView);
        }

        viewPager.setOffscreenPageLimit(pageCount);
        ViewPagerAdapter vpAdapter = new ViewPagerAdapter(views);
        viewPager.setAdapter(vpAdapter);
        updateDots(context, indicatorLayout, pageCount);
        VpChangeListener.attach(viewPager, indicatorLayout, views);

    }

    /**
     * 更新导航小圆点
     */
    private void updateDots(Context context, LinearLayout viewGroup, int selectPage) {
        // selectPage is the number of dots, not a selected index. Zero or one page hides the whole
        // indicator and returns before any dots are built.
        if (selectPage <= 1) {
            viewGroup.setVisibility(View.GONE);
            return;
        } else {
            viewGroup.setVisibility(View.VISIBLE);
        }

        // Dots from an earlier bind are removed first, so the dot count always matches the current
        // page count.
        if (viewGroup.getChildCount() > 0) viewGroup.removeAllViews();

        for (int i = 0; i < selectPage; i++) {
            ImageView imageView = new ImageView(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            imageView.setLayoutParams(layoutParams);

            // The first dot starts in the selected style and the rest in the normal style; later
            // changes are left to the listener attached after this call.
            imageView.setImageResource(i == 0 ? R.drawable.icon_home_dot_select_black : R.drawable.icon_home_dot_normal_black);

            // Every dot but the first gets an 8dp left padding, which spaces the dots apart
            // without a gap before the first one.
            int left = DensityUtils.dpToPx(8D);
            if (i == 0) left = 0;
            imageView.setPadding(left, 0, 0, 0);

            viewGroup.addView(imageView); //给布局里添加一个小圆点
        }
    }
}
