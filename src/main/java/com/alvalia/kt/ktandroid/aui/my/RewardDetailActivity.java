/*
 * Shows a user's points history in three tabs, one per type filter ALL, EARN and CONSUME, each
 * backed by its own RewardDetailAdapter and the same RewardDetailTask request. BaseTabActivity
 * asks per page index for the adapter, list configuration and request parameters.
 * fillRequestParams sets the filter and, once a tab holds rows, the last row's sort value so the
 * next request continues from there. getAdapter and fillRequestParams use the three adapters
 * created in onCreate.
 */
package com.alvalia.kt.ktandroid.aui.my;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.base.list.baselist.BaseListAdapter;
import com.alvalia.kt.ktandroid.base.list.baselist.ListApiConfig;
import com.alvalia.kt.ktandroid.base.list.baselist.ListConfig;
import com.alvalia.kt.ktandroid.base.list.basetab.BaseTabActivity;
import com.alvalia.kt.ktandroid.task.my.RewardDetailResult;
import com.alvalia.kt.ktandroid.task.my.RewardDetailTask;

import java.util.Map;

public class RewardDetailActivity extends BaseTabActivity {

    private RewardDetailAdapter allAdapter;
    private RewardDetailAdapter earnAdapter;
    private RewardDetailAdapter consumeAdapter;

    /**
     * Needs no extras because every tab loads its own data from the request parameters.
     */
    public static void start(Context context){
        Intent intent = new Intent(context, RewardDetailActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected CharSequence getTitleText() {
        return "积分明细";
    }

    @Override
    protected String[] getTabTitles() {
        return new String[]{"全部","获取","使用"};
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        allAdapter = new RewardDetailAdapter(this);
        earnAdapter = new RewardDetailAdapter(this);
        consumeAdapter = new RewardDetailAdapter(this);
    }

    /**
     * Page indexes outside 0 to 2 fall back to the adapter of the first tab.
     */
    @Override
    protected BaseListAdapter getAdapter(int page) {
        if (page == 0){
            return allAdapter;
        }else if (page ==1){
            return earnAdapter;
        }else if (page == 2){
            return consumeAdapter;
        }else {
            return allAdapter;
        }
    }

    @Override
    protected ListApiConfig createTaskInfo(int page) {
        return new ListApiConfig(RewardDetailTask.class, RewardDetailResult.class);
    }

    /**
     * Each call builds a fresh config with a top padding of 16 and the no-more footer enabled; the
     * three pages use the same empty-state text.
     */
    @Override
    public ListConfig getConfiguration(int page) {
        ListConfig configuration = new ListConfig();
        configuration.setPaddingTop(16);
        configuration.setNoMoreEnabled(true);

        switch (page){
            case 0:
                configuration.setEmptyText("暂无积分数据");
                break;
            case 1:
                configuration.setEmptyText("暂无积分数据");
                break;
            case 2:
                configuration.setEmptyText("暂无积分数据");
                break;
        }


        return configuration;
    }

    /**
     * Cursor paging: the type string selects the filter, and when the tab already holds rows the
     * last row's getLastSortValue is sent as lastSortValue. For example with 20 EARN rows loaded,
     * the 20th row's value is sent; a null or empty list sends only the type. The cast expects
     * every item to be a RewardDetailBean, and pages outside 0 to 2 add no parameters.
     */
    @Override
    protected void fillRequestParams(int page, Map<String, Object> params) {
        switch (page){
            case 0:
                params.put("type","ALL");
                if (allAdapter.getItems()!=null && allAdapter.getItems().size()>0){
                    params.put("lastSortValue",((RewardDetailResult.RewardDetailBean) allAdapter.getItems().get(allAdapter.getItems().size()-1)).getLastSortValue());
                }
                break;
            case 1:
                params.put("type","EARN");
                if (earnAdapter.getItems()!=null && earnAdapter.getItems().size()>0){
                    params.put("lastSortValue",((RewardDetailResult.RewardDetailBean) earnAdapter.getItems().get(earnAdapter.getItems().size()-1)).getLastSortValue());
                }
                break;
            case 2:
                params.put("type","CONSUME");
                if (consumeAdapter.getItems()!=null && consumeAdapter.getItems().size()>0){
                    params.put("lastSortValue",((RewardDetailResult.RewardDetailBean) consumeAdapter.getItems().get(consumeAdapter.getItems().size()-1)).getLastSortValue());
                }
                break;

        }
    }

    @Override
    protected boolean enableSliding() {
        return super.enableSliding();
    }

    /**
     * Binds RewardDetailBean items from the BaseListAdapter item list into rows showing the
     * action, its date and the points.
     */
    public static class RewardDetailAdapter extends BaseListAdapter {

        private Activity activity;


        public RewardDetailAdapter(Activity activity) {
            this.activity = activity;
        }



        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            // Inflates with the application context from BaseApplication, so rows take the
            // application theme rather than this activity's.
            View itemView = LayoutInflater.from(BaseApplication.mAppContext).inflate(R.layout.item_recycler_for_reward_detail_activity, viewGroup, false);
            return new ContentViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
            RewardDetailResult.RewardDetailBean bean = (RewardDetailResult.RewardDetailBean) getItems().get(position);
            ContentViewHolder holder = (ContentViewHolder) viewHolder;
            holder.titleView.setText(bean.getAction());
            holder.dateView.setText(bean.getActionDate());
            // Points are shown through String.valueOf, with no sign or unit added here.
            holder.amountView.setText(String.valueOf(bean.getPoints()));

        }

        @Override
        public int getItemCount() {
            return getItems().size();
        }

        /**
         * Looks up its three text views once by id so binding does not search the row each time.
         */
        public class ContentViewHolder extends RecyclerView.ViewHolder {

            public TextView titleView;
            public TextView dateView;
            public TextView amountView;

            public ContentViewHolder(@NonNull View itemView) {
                super(itemView);

                titleView = itemView.findViewById(R.id.tv_item_for_reward_detail_title);
                dateView = itemView.findViewById(R.id.tv_item_for_reward_detail_date);
                amountView = itemView.findViewById(R.id.tv_item_for_reward_detail_amount);
            }
        }

    }



}
