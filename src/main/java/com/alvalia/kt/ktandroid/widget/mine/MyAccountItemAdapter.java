/*
 * RecyclerView adapter for the account section. Each UserAccountListBean becomes one cell with an
 * icon, a title and a description. Tapping a cell jumps using the item's skipType and skipTarget,
 * then logs the click with the title and the user's two VIP statuses.
 */
package com.alvalia.kt.ktandroid.widget.mine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.ds.sdtrace.event.SensorsEventTracker;
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.pinterest.action.HomeJumpUtils;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.task.my.newmine.UserAccountListBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的页-我的账号
 */
public class MyAccountItemAdapter extends RecyclerView.Adapter<MyAccountItemAdapter.ViewHolder> {

    private Context mContext;
    /**
     * The default empty list is replaced by the constructor argument, which must not be null
     * because getItemCount calls size on it.
     */
    private List<UserAccountListBean> myAccountItems = new ArrayList<>();

    public MyAccountItemAdapter(Context context, List<UserAccountListBean> myAccountItems) {
        mContext = context;
        this.myAccountItems = myAccountItems;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_my_account, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Declared final so the click listener captures this bind's item. The listener is re-set
        // on every bind, so a recycled holder never keeps an older item.
        final UserAccountListBean item = myAccountItems.get(position);
        ImageLoaderUtils.loadIfValid(mContext, item.imgUrl, holder.ivItem);
        holder.tvItem.setText(item.title);
        holder.tvDesc.setText(item.desc);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // Order is navigation first, then the custom page event, then the auto-track
                // report of the view.
                HomeJumpUtils.jump(mContext, item.skipType, item.skipTarget);
                SensorsEventTracker.trackMyPageOperateClick(item.title,
                        UserInfoUtil.getAudioVipStatus(),UserInfoUtil.getVipStatus());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return myAccountItems.size();
    }

    /**
     * Caches the three child views so binding skips repeated lookups.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivItem;
        public TextView tvItem;
        public TextView tvDesc;

        public ViewHolder(View view) {
            super(view);
            ivItem = view.findViewById(R.id.iv_item);
            tvItem = view.findViewById(R.id.tv_item);
            tvDesc = view.findViewById(R.id.tv_desc);
        }
    }

}
