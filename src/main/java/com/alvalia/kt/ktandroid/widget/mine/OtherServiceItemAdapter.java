/*
 * Binds a list of other-service entries into icon-and-title rows inflated from item_my_content.
 * Tapping a row opens its skipType and skipTarget through HomeJumpUtils and logs its title with
 * the user's audio and full VIP statuses.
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
import com.alvalia.kt.ktandroid.task.my.newmine.OtherServiceListBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class OtherServiceItemAdapter extends RecyclerView.Adapter<OtherServiceItemAdapter.ViewHolder> {

    private Context mContext;
    private List<OtherServiceListBean> otherServiceListBeans = new ArrayList<>();

    /**
     * The given list replaces the default empty list and is kept as passed. It must be non-null,
     * because getItemCount calls size on it. Later changes to that list show only after the
     * adapter is notified.
     */
    public OtherServiceItemAdapter(Context context,List<OtherServiceListBean> otherServiceListBeans) {
        this.mContext = context;
        this.otherServiceListBeans = otherServiceListBeans;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_my_content,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        OtherServiceListBean item = otherServiceListBeans.get(position);
        ImageLoaderUtils.loadIfValid(mContext,item.imgUrl,holder.ivItem);
        holder.tvItem.setText(item.title);
        // A new listener is set on each bind and captures this position's item. A recycled row
        // therefore always opens the entry it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                HomeJumpUtils.jump(mContext,item.skipType,item.skipTarget);
                SensorsEventTracker.trackMyPageOperateClick(item.title, UserInfoUtil.getAudioVipStatus(), UserInfoUtil.getVipStatus());
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

    }

    @Override
    public int getItemCount() {
        return otherServiceListBeans.size();
    }

    /**
     * Looks up the icon and title views once per created row, so binds do not search the view tree
     * again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder{
        public ImageView ivItem;
        public TextView tvItem;

        public ViewHolder(View view){
            super(view);
            ivItem = view.findViewById(R.id.iv_item);
            tvItem = view.findViewById(R.id.tv_item);
        }
    }

}
