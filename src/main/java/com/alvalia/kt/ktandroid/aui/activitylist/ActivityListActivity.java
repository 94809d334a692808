/*
 * Shows a paged list of activity banners on top of the shared list screen, which fetches rows with
 * the task and result pair from getItemModel and hands them to the adapter from createAdapter. A
 * tap on a row comes back as a position. That position is looked up in the adapter's items, and
 * the banner's status sends it either to a toast or to the activity web page. The search icon is
 * set up only after super.onCreate has run.
 */
package com.alvalia.kt.ktandroid.aui.activitylist;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.search.SearchActivity;
import com.alvalia.kt.ktandroid.aui.webview.ShareWebviewActivity;
import com.alvalia.kt.ktandroid.base.list.baselist.BaseListActivity;
import com.alvalia.kt.ktandroid.base.list.baselist.BaseListAdapter;
import com.alvalia.kt.ktandroid.base.list.baselist.ListApiConfig;
import com.alvalia.kt.ktandroid.base.list.baselist.ListConfig;
import com.alvalia.kt.ktandroid.task.activitylist.ActivityListResult;
import com.alvalia.kt.ktandroid.task.activitylist.ActivityListTask;
import com.alvalia.kt.ktandroid.task.my.SafeActivityBanner;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Map;

public class ActivityListActivity extends BaseListActivity {

    public static void launch(Context context) {
        Intent intent = new Intent(context, ActivityListActivity.class);
        // Starting an activity from an application context needs FLAG_ACTIVITY_NEW_TASK because
        // there is no current task to join. Only the Application case is checked here, so other
        // non-activity contexts get no flag.
        if (context instanceof Application) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Names the request task and its result type that the base list uses to fetch rows.
     */
    @Override protected ListApiConfig getItemModel() {
        return new ListApiConfig(ActivityListTask.class, ActivityListResult.class);
    }

    @Override protected BaseListAdapter createAdapter() {
        ActivityListAdapter adapter = new ActivityListAdapter();
        adapter.setItemClickListener(new ActivityListAdapter.ItemClickListener() {
            @Override public void onItemClick(int position) {
                // The position indexes the adapter's current item list, and the adapter is typed
                // on SafeActivityBanner, so the cast matches what was bound.
                SafeActivityBanner bannerInfo = (SafeActivityBanner) adapter.getItems().get(position);
                onBannerClicked(bannerInfo);
            }
        });
        return adapter;
    }

    private void onBannerClicked(SafeActivityBanner bannerInfo) {
        // Status 0 (not started) and 2 (ended) each show only a toast, only 1 opens the page, and
        // any other value is ignored.
        switch (bannerInfo.getStatus()) {
            case 0:
                ToastUtil.show(ActivityListActivity.this,"活动未开启，敬请期待");
                break;
            case 1:
                openBannerPage(bannerInfo);
                break;
            case 2:
                ToastUtil.show(ActivityListActivity.this,"活动已结束，看看别的吧～");
                break;
            default:
                break;
        }
    }

    private void openBannerPage(SafeActivityBanner bannerInfo) {
        //统一跳到活动webview页面
        ShareWebviewActivity.launch(ActivityListActivity.this, bannerInfo);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupSearchIcon();
    }

    private void setupSearchIcon() {
        vHelper.setRightIcon(R.drawable.ic_search,
            new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    SearchActivity.launch(ActivityListActivity.this, null, false);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);

                }
            });
        vHelper.showRightIcon();
    }

    @Override
    protected ListConfig getListConfig() {
        ListConfig config = new ListConfig();
        config.setEmptyText("暂无活动");
        // Refresh stays on and load-more is enabled for further pages; the empty view shows its
        // text when no banner comes back.
        config.setRefreshDisabled(false);
        config.setLoadMoreEnabled(true);
        config.setEmptyEnabled(true);
        return config;
    }

    /**
     * Adds no request parameters, so the task is sent with only what the base list puts in.
     */
    @Override protected void buildParams(Map<String, Object> params) {

    }

    @Override
    protected CharSequence getTitleText() {
        return "活动中心";
    }

    /**
     * Returning true asks the base screen to show its music bar on this page.
     */
    @Override public boolean needMusicBar() {
        return true;
    }
}
