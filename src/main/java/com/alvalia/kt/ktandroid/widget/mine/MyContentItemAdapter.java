/*
 * RecyclerView adapter for the resources section. Each UserContentListBean becomes one cell with
 * an icon and a title. Tapping a cell jumps using skipType and skipTarget, then logs a page event
 * with the title and the user's two VIP statuses. A null list shows no cells instead of failing.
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
import com.alvalia.kt.ktandroid.task.my.newmine.UserContentListBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的页-我的资源
 */
public class MyContentItemAdapter extends RecyclerView.Adapter<MyContentItemAdapter.ViewHolder> {
    /**
     * Overwritten by the constructor argument, which may be null; getItemCount then reports 0.
     */
    private List<UserContentListBean> contentListBeanList = new ArrayList<>();
    private Context mContext;

    public MyContentItemAdapter(Context context, List<UserContentListBean> contents) {
        mContext = context;
        contentListBeanList = contents;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_my_resource, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Final so the click listener keeps this bind's item. The listener is replaced on each
        // bind, so recycled holders never act on an older item.
        final UserContentListBean item = contentListBeanList.get(position);
        ImageLoaderUtils.loadIfValid(mContext, item.imgUrl, holder.ivItem);
        holder.tvItem.setText(item.title);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // Navigation runs before the custom event and the auto-track report.
                HomeJumpUtils.jump(mContext, item.skipType, item.skipTarget);
                SensorsEventTracker.trackMyPageOperateClick(item.title,
                        UserInfoUtil.getAudioVipStatus(),UserInfoUtil.getVipStatus());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The null check lets a missing list render an empty grid.
        return contentListBeanList != null ? contentListBeanList.size() : 0;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivItem;
        public TextView tvItem;

        public ViewHolder(View view) {
            super(view);
            // Looks up the icon and name views once per holder, so later binds reuse them.
            ivItem = (ImageView) view.findViewById(R.id.iv_resource);
            tvItem = (TextView) view.findViewById(R.id.tv_name);
        }
    }

}
