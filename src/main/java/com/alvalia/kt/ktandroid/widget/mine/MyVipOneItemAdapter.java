/*
 * Fills a RecyclerView with VIP card content items, each showing an image and a title. Tapping an
 * item jumps to a target chosen by its skip type and skip target.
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

import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.pinterest.action.HomeJumpUtils;
import com.alvalia.kt.ktandroid.helper.StringUtils;
import com.alvalia.kt.ktandroid.task.my.newmine.MyVipCardContentListBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * desc : 我的-vip的二级视图适配器
 */

public class MyVipOneItemAdapter extends RecyclerView.Adapter<MyVipOneItemAdapter.MyViewHolder> {

    /**
     * Starts empty, so the item count is 0 until setMyVipOneItems is called.
     */
    private List<MyVipCardContentListBean> myVipOneItems = new ArrayList<>();
    private Context mContext;

    public MyVipOneItemAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Replaces the list reference and redraws every row. The list must not be null, because
     * getItemCount calls size() on it.
     */
    public void setMyVipOneItems(List<MyVipCardContentListBean> myVipOneItems) {
        this.myVipOneItems = myVipOneItems;
        this.notifyDataSetChanged();
    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_my_vip_type_one, viewGroup, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int i) {
        // Declared final so the click listener below can use this row's item.
        final MyVipCardContentListBean item = myVipOneItems.get(i);
        ImageLoaderUtils.loadSimple(mContext,item.imgUrl,holder.ivItem);
        holder.tvItem.setText(item.title);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // The skip type is stored as a string and converted with StringUtils.toInt, while
                // the target is passed on unchanged.
                HomeJumpUtils.jumpByKey(mContext, StringUtils.toInt(item.skipType),item.skipTarget);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    public int getItemCount() {
        return myVipOneItems.size();
    }

    /**
     * Looks up the image and title views once per holder, so each bind only sets values.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivItem;
        public TextView tvItem;

        public MyViewHolder(View itemView) {
            super(itemView);
            ivItem = itemView.findViewById(R.id.iv_item);
            tvItem = itemView.findViewById(R.id.tv_item);
        }
    }
}
