/*
 * Shows a list of gift entries, each with an image, a title and a time. The listType given at
 * construction picks which of two status labels each row shows, and what a click does. A click on
 * a row or on its status label finds the entry at the row's current position. It then opens
 * VipGiveFrirendDetailActivity with that entry's orderGIftId and a mode number, and saves a click
 * event under a name that matches the mode.
 */
package com.alvalia.kt.ktandroid.aui.vip;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.ds.sdtrace.event.EventReporter;
import com.alvalia.kt.corelibrary.util.DensityUtils;
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.base.list.baselist.BaseListAdapter;
import com.alvalia.kt.ktandroid.task.vip.VipGiveFriendListBean;
import com.alvalia.kt.ktandroid.widget.SDTextView;
import com.alvalia.kt.ktandroid.widget.TextSemibold;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class VipGiveFriendListAdatper extends BaseListAdapter<VipGiveFriendListBean> {

    /**
     * Set once in the constructor. The value 2 selects the not-given label and detail mode 1. Any
     * other value selects the give label and detail mode 2.
     */
    private int listType;
    /**
     * Only the click handlers use this context, to open the detail screen and to report events.
     * Inflation uses the application context instead.
     */
    private Context context;

    public VipGiveFriendListAdatper(int listType, Context context) {
        this.listType = listType;
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing false with the parent gives the row the parent's layout params without attaching
        // it, because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(BaseApplication.mAppContext).inflate(R.layout.item_vip_give_friend, parent, false);
        return new VipGiveFriendListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        VipGiveFriendListViewHolder viewHolder = (VipGiveFriendListViewHolder) holder;
        VipGiveFriendListBean item = getItems().get(position);
        // Loads the image with the row's own context and a default placeholder, and rounds the
        // corners by 4dp converted to pixels.
        ImageLoaderUtils.loadTransformed(holder.itemView.getContext(), item.image,
                R.drawable.default_pic_180_240, DensityUtils.dpToPx(4.0), viewHolder.backgroundImage);
        viewHolder.titleText.setText(item.title);
        viewHolder.timeText.setText(item.timeX);

        // Both labels are set in each branch, so exactly one of the two is ever visible in a bound
        // row.
        if (listType == 2){
            viewHolder.giveText.setVisibility(View.GONE);
            viewHolder.notGivenText.setVisibility(View.VISIBLE);
        }else {
            viewHolder.giveText.setVisibility(View.VISIBLE);
            viewHolder.notGivenText.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return getItems().size();
    }

    /**
     * An inner, non-static class, so the handlers can reach the outer adapter's context, listType
     * and getItems.
     */
    class VipGiveFriendListViewHolder extends RecyclerView.ViewHolder{

        private ImageView backgroundImage;
        private TextSemibold titleText;
        private TextView timeText;
        private TextView giveText;
        private SDTextView notGivenText;

        public VipGiveFriendListViewHolder(@NonNull View itemView) {
            super(itemView);
            backgroundImage = itemView.findViewById(R.id.iv_backgroud);
            titleText = itemView.findViewById(R.id.tv_title);
            timeText = itemView.findViewById(R.id.tv_time);
            giveText = itemView.findViewById(R.id.tv_give);
            notGivenText = itemView.findViewById(R.id.tv_not_given);
            // Listeners are attached once, when the holder is created. The handlers therefore look
            // up the position at click time rather than capturing it at bind time.
            notGivenText.setOnClickListener(v -> onNotGivenClick(v));
            itemView.findViewById(R.id.ll_content).setOnClickListener(v -> onContentClick(v));
        }

        @SensorsDataInstrumented
        private void onNotGivenClick(View v) {
            int positon = getLayoutPosition();
            // Always opens mode 1 and logs the nongifted event, whatever listType is. The
            // orderGIftId is turned into a String by concatenating it with "".
            VipGiveFrirendDetailActivity.launch(context,getItems().get(positon).orderGIftId+"",1);
            EventReporter.getInstance(context).saveCommonClickEvent("VipGiveFriendListActivity","giftrecord_nongifted_click","1","");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }

        @SensorsDataInstrumented
        private void onContentClick(View v) {
            int positon = getLayoutPosition();
            // With listType 2, both the mode and the event name match the label click. Any other
            // value opens mode 2 and logs the gifted event.
            if ( listType == 2){
                VipGiveFrirendDetailActivity.launch(context,getItems().get(positon).orderGIftId+"",1);
                EventReporter.getInstance(context).saveCommonClickEvent("VipGiveFriendListActivity","giftrecord_nongifted_click","1","");
            }else {
                VipGiveFrirendDetailActivity.launch(context,getItems().get(positon).orderGIftId+"",2);
                EventReporter.getInstance(context).saveCommonClickEvent("VipGiveFriendListActivity","giftrecord_gifted_click","1","");
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }
}
