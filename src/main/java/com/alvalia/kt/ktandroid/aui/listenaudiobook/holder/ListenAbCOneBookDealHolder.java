/*
 * Binds one home-feed block that shows a horizontally paged list of book entries under a day,
 * month and year header. bind sets the title and whaleId, then bindBigShots wires the pager, the
 * adapter and the tap handlers. updateDate is the one place that rewrites the date views and
 * records currentIndex. The page listener reads currentIndex before updateDate overwrites it, and
 * that is how it tells swipe direction for tracking. Swiping past the end and tapping the see-all
 * text both open the daily book screen for logged-in users and the login flow otherwise.
 */
package com.alvalia.kt.ktandroid.aui.listenaudiobook.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.ds.sdtrace.event.EventReporter;
import com.alvalia.ds.sdtrace.event.SensorsEventTracker;
import com.alvalia.ds.sdtrace.eventbean.MoreClickModel;
import com.alvalia.kt.corelibrary.util.GsonUtils;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.dailybook.DailyBookActivity;
import com.alvalia.kt.ktandroid.helper.FontUtils;
import com.alvalia.kt.ktandroid.helper.LoginHelper;
import com.alvalia.kt.ktandroid.helper.StringUtils;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.task.homechose.HomeChoseInfo;
import com.alvalia.kt.ktandroid.task.homelabel.BigShotBean;
import com.alvalia.kt.ktandroid.widget.ItemDecoration;
import com.alvalia.kt.ktandroid.widget.VpRecyView;
import com.alvalia.kt.util.util.DensityUtil2;
import com.alvalia.kt.util.util.ScreenUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class ListenAbCOneBookDealHolder extends RecyclerView.ViewHolder {
    private TextView dayView;
    private TextView monthView;
    private TextView yearView;
    private TextView titleView;
    private TextView moreView;

    private VpRecyView contentView;
    private HomeOneBookAdapter adapter;
    /**
     * Holds info.whaleId after bind passes it through StringUtils.nullToEmpty, and is forwarded to
     * the adapter on each bind.
     */
    public String whaleId;
    /**
     * Index of the page last passed to updateDate; the page listener compares the new position
     * with it to tell a backward swipe from a forward one.
     */
    private int currentIndex;

    public ListenAbCOneBookDealHolder(View view) {
        super(view);
        dayView = view.findViewById(R.id.tv_time_day);
        monthView = view.findViewById(R.id.tv_time_mon);
        yearView = view.findViewById(R.id.tv_time_year);
        titleView = view.findViewById(R.id.tv_title);
        contentView = view.findViewById(R.id.rc_one_content);
        moreView = view.findViewById(R.id.tv_find_all);

    }


    /**
     * bindBigShots is private and only called from here, always with the same fixed source label,
     * so every sourceName check below sees that label.
     */
    public void bind(Context context, HomeChoseInfo info,String pageName,String sourceId) {
        String source = "首页";
        titleView.setText(info.title);
        whaleId = StringUtils.nullToEmpty(info.whaleId);
        bindBigShots(context, info.bigshot,source, info.blockId,pageName,sourceId);
    }


    /**
     * A null list returns at once and leaves whatever an earlier bind showed; an empty list still
     * wires the listeners and empties the adapter, but skips the date update.
     */
    private void bindBigShots(Context context, List<BigShotBean> bigShots,String sourceName,long blockId,String pageName,String sourceId) {
        if (bigShots == null) return;

        // A new layout manager is set on every bind, which drops any scroll position left from an
        // earlier use of this recycled holder.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        contentView.setLayoutManager(layoutManager);

        // The adapter and the 10dp item spacing are created once per holder, so rebinding reuses
        // them and does not stack decorations.
        if (adapter == null) {
            adapter = new HomeOneBookAdapter(context,contentView);
            contentView.setAdapter(adapter);
            contentView.addItemDecoration(new ItemDecoration(DensityUtil2.dp2px(10), DensityUtil2.dp2px(0), DensityUtil2.dp2px(0)));
        }

        // The listener is replaced on each bind and captures this bind's list, so callbacks index
        // into the current data.
        contentView.setOnPagerChageListener(new VpRecyView.onPagerChageListener() {
            @Override
            public void onPagerChage(int position) {
                // Both direction checks run before updateDate(position) sets currentIndex, and the
                // bounds test keeps a stray position out of bigShots.get. Moving from page 3 to 2
                // sends code 4, moving from 2 to 3 sends code 3, and an unchanged position sends
                // nothing.
                if (currentIndex > position && position >= 0 && bigShots.size() > position) {
                    SensorsEventTracker.trackOneBookClick(sourceName, "", "", bigShots.get(position).getTermId() + "", "4");
                }
                if (currentIndex < position && position >= 0 && bigShots.size() > position) {
                    SensorsEventTracker.trackOneBookClick(sourceName, "", "", bigShots.get(position).getTermId() + "", "3");
                }

                updateDate(bigShots, position);
            }
        });
        contentView.setLoadMoreListener(new VpRecyView.onLoadMoreListener() {
            @Override
            public void moreListenner() {
                // Same gate as the see-all click: login first, otherwise open the daily book list.
                if (!UserInfoUtil.isLoggedIn()) {
                    LoginHelper.startWxLogin(context, true);
                } else {
                    DailyBookActivity.launch(context);
                }
            }
        });

        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Logged-out users only get the login flow. The tracking calls below run only
                // after a logged-in launch, while the auto-track call at the end runs for every
                // click.
                if (!UserInfoUtil.isLoggedIn()) {
                    LoginHelper.startWxLogin(context,true);
                } else {
                    /// 点击 所有一本好书 埋点
                    DailyBookActivity.launch(context);
                    SensorsEventTracker.trackOneBookClick(sourceName, "", "", "", "1");
                    // The block id, page name and source id are serialized to JSON as the extra
                    // payload of the saved button event.
                    MoreClickModel moreClickModel = new MoreClickModel(String.valueOf(blockId),pageName,sourceId);
                    if (sourceName.equals("首页")) {
                        EventReporter.getInstance(context).saveButtonClickEvent("home","sy_mrysblock_ckqb_click","1",GsonUtils.getGson().toJson(moreClickModel));
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


        // Data is handed over before notifyDataSetChanged, so the redraw uses this bind's list.
        adapter.setData(bigShots, whaleId, sourceName,blockId,pageName,sourceId);
        adapter.notifyDataSetChanged();
        // Shows the first entry's date by default; the loop below can override it.
        if (bigShots.size() > 0) {
            updateDate(bigShots, 0);
        }

        // Every entry styled todayBook scrolls the pager and rewrites the date, so when several
        // match, the last one wins.
        for (int i = 0; i < bigShots.size(); i++) {
            if ("todayBook".equals(bigShots.get(i).getStyle())) {
                LinearLayoutManager manager = (LinearLayoutManager) contentView.getLayoutManager();
                // The offset centers a 325dp page on screen: on a 1080px screen at density 3 the
                // page is 975px, giving (1080 - 975) / 2 = 52px. The cast holds because the
                // manager set above is a LinearLayoutManager.
                manager.scrollToPositionWithOffset(i, (ScreenUtil.getScreenWidth() - DensityUtil2.dp2px(325)) / 2);
                updateDate(bigShots, i);
            }
        }
        FontUtils.applyDinCondensedBold(dayView, context);
        FontUtils.applyDinCondensedBold(monthView, context);
        FontUtils.applyDinCondensedBold(yearView, context);
        FontUtils.applyChineseFont(titleView, context);
    }


    /**
     * currentIndex is stored even when the position is out of range, but the text views change
     * only for a valid index. The day is converted to a string and the month gets a suffix.
     */
    private void updateDate(List<BigShotBean> list, int position) {
        this.currentIndex = position;

        if (position >= 0 && list.size() > position) {
            dayView.setText(list.get(position).getTermDay() + "");
            monthView.setText(list.get(position).getTermMonth() + "月");
            yearView.setText(list.get(position).getTermYear());
        }
    }
}
