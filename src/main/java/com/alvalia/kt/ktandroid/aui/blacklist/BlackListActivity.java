/*
 * Shows the blacklist as a paged list where each row has an avatar and a nickname, and tapping a
 * row opens that user's personal home page. BaseListActivity drives the loading. getItemModel
 * names the request task and result types, buildParams adds the paging cursor, and the single
 * adapter instance renders the items. Any BlackInfoEvent triggers reloadData. The list config
 * turns on lazy loading and load-more and disables pull-to-refresh.
 */
package com.alvalia.kt.ktandroid.aui.blacklist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.personalhome.PersonalHomeActivity;
import com.alvalia.kt.ktandroid.base.list.baselist.BaseListActivity;
import com.alvalia.kt.ktandroid.base.list.baselist.BaseListAdapter;
import com.alvalia.kt.ktandroid.base.list.baselist.ListApiConfig;
import com.alvalia.kt.ktandroid.base.list.baselist.ListConfig;
import com.alvalia.kt.ktandroid.eventbean.BlackInfoEvent;
import com.alvalia.kt.ktandroid.task.blacklist.BlackListResult;
import com.alvalia.kt.ktandroid.task.blacklist.BlackListTask;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 黑名单列表界面
 */
public class BlackListActivity extends BaseListActivity {

    /**
     * The same instance is returned by createAdapter and read by buildParams, so the paging cursor
     * comes from the rows held by the displayed adapter.
     */
    private BlackListAdapter adapter = new BlackListAdapter();

    /**
     * 打开方法
     *
     * @param activity
     */
    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, BlackListActivity.class));
    }

    @Override
    protected boolean isEnableEventBus() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 黑名单变化时刷新列表
     *
     * @param blackInfoEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshList(BlackInfoEvent blackInfoEvent) {
        // ThreadMode.MAIN delivers this on the main thread, so the reload may touch views. The
        // event's contents are ignored, and every BlackInfoEvent causes a reload.
        reloadData();
    }

    @Override
    protected ListApiConfig getItemModel() {
        // Pairs the request task with its result class. The items that come back are cast to
        // BlackListItem in onBindViewHolder and buildParams, so they must be of that type.
        return new ListApiConfig(BlackListTask.class, BlackListResult.class);
    }

    /**
     * 黑名单适配器
     */
    public static class BlackListAdapter extends BaseListAdapter {

        @Override
        public int getItemCount() {
            return getItems().size();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(BaseApplication.mAppContext).inflate(R.layout.item_black_list, viewGroup, false);
            return new ContentViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
            // The cast throws for any element that is not a BlackListItem. A null item skips the
            // binding, and its click only records tracking.
            BlackListItem item = (BlackListItem) getItems().get(position);
            ContentViewHolder contentViewHolder = (ContentViewHolder) viewHolder;
            if (item != null) {
                contentViewHolder.nickNameView.setText(item.nickName);
                ImageLoaderUtils.loadWithPlaceholder(BaseApplication.mAppContext, item.avatarUrl,
                        contentViewHolder.avatarView, R.drawable.default_head_pic_52_52);
            }
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    //跳转个人主页
                    if (item != null) {
                        // userId is an int, so the concatenation turns 42 into "42" for the launch
                        // call.
                        PersonalHomeActivity.launch(BaseApplication.mAppContext, item.userId + "");
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

        }

        public class ContentViewHolder extends RecyclerView.ViewHolder {
            public ImageView avatarView;
            public TextView nickNameView;

            public ContentViewHolder(View itemView) {
                super(itemView);
                avatarView = itemView.findViewById(R.id.iv);
                nickNameView = itemView.findViewById(R.id.nick_name_tv);
            }
        }

    }

    @Override
    protected void buildParams(Map<String, Object> params) {
        // On the first page the adapter has no items and no cursor is sent. After that, the last
        // row's sortValue becomes lastSortValue; with 20 rows loaded it reads index 19.
        if (adapter.getItems() != null && adapter.getItems().size() > 0) {
            int lastIndex = adapter.getItems().size() - 1;
            //分页查询参数，上一页最后一条数据的sortValue
            params.put("lastSortValue", ((BlackListItem) adapter.getItems().get(lastIndex)).sortValue);
        }
    }

    @Override
    protected ListConfig getListConfig() {
        ListConfig config = new ListConfig();
        config.setEmptyText("暂无黑名单");

        // With pull-to-refresh disabled, refreshList is the only reload path in this class.
        config.setLazyLoad(true);
        config.setLoadMoreEnabled(true);
        config.setRefreshDisabled(true);
        return config;
    }

    @Override
    protected BaseListAdapter createAdapter() {
        return adapter;
    }

    @Override
    protected boolean needMusicBar() {
        return false;
    }

    @Override
    protected CharSequence getTitleText() {
        return "黑名单";
    }
}
