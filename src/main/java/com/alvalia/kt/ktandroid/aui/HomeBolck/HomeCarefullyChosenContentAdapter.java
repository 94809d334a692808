/*
 * Adapter for a vertical list of content chips. Each row shows a title, a rounded image, the
 * owner's avatar with a default head picture, and the owner's name. setData stores the list
 * together with the title, block id and page name. The click listener, set once per view holder,
 * reads these adapter fields at click time, so values passed to a later setData take effect
 * without rebuilding holders. A click records analytics and then jumps to the chip's skip target
 * through HomeJumpUtils.
 */
package com.alvalia.kt.ktandroid.aui.HomeBolck;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.ds.sdtrace.event.SensorsEventTracker;
import com.alvalia.ds.trace.event.EventTraceManager;
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.pinterest.action.HomeJumpUtils;
import com.alvalia.kt.ktandroid.task.squarechose.SquareChipBean;
import com.alvalia.kt.util.util.DensityUtil2;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HomeCarefullyChosenContentAdapter extends RecyclerView.Adapter {

    private ArrayList<SquareChipBean> chips;
    private Context context;
    private String title;
    private String pageName;
    private String blockId;

    public HomeCarefullyChosenContentAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = View.inflate(context, R.layout.item_home_carefuly_chose_content, null);
        return new ContentViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Without data there is nothing to bind; getItemCount also reports 0 in that case.
        if (chips == null) {
            return;
        }
        ContentViewHolder contentViewHolder = ((ContentViewHolder) holder);
        contentViewHolder.titleView.setText(chips.get(position).title);
        // Image corners are rounded by 5 dp; the avatar falls back to default_head_pic_100_100.
        ImageLoaderUtils.loadTransformedRounded(context, chips.get(position).imgUrl, DensityUtil2.dpToPx(5.0F), contentViewHolder.iconView);
        ImageLoaderUtils.loadWithPlaceholder(context, chips.get(position).avatar, contentViewHolder.avatarView, R.drawable.default_head_pic_100_100);
        contentViewHolder.ownerNameView.setText(chips.get(position).ownerName);
    }

    @Override
    public int getItemCount() {
        if (chips != null) {
            return chips.size();
        }
        return 0;
    }

    /**
     * Only stores references; it does not notify the RecyclerView, so it must be called before the
     * adapter is attached.
     */
    public void setData(ArrayList<SquareChipBean> chips, String title, String blockId, String pageName) {
        this.blockId = blockId;
        this.chips = chips;
        this.title = title;
        this.pageName = pageName;
    }

    class ContentViewHolder extends RecyclerView.ViewHolder {

        private ImageView iconView;
        private TextView titleView;
        private ImageView avatarView;
        private TextView ownerNameView;
        private RelativeLayout contentLayout;

        public ContentViewHolder(@NonNull View holder) {
            super(holder);
            iconView = holder.findViewById(R.id.iv_icon);
            titleView = holder.findViewById(R.id.tv_title);
            avatarView = holder.findViewById(R.id.iv_head);
            ownerNameView = holder.findViewById(R.id.tv_user_head);
            contentLayout = holder.findViewById(R.id.rl_content);
            // getLayoutPosition is read at click time to find the tapped chip.
            contentLayout.setOnClickListener(v -> {
                // The extra click record is made only on the page named "首页精选"; the Sensors event
                // and the jump happen on every page.
                if ("首页精选".equals(pageName)) {
                    Map<String, Object> properties = new HashMap<>();
                    properties.put("item_id", "");
                    properties.put("title", "" + chips.get(getLayoutPosition()).title);
                    properties.put("block_id", "" + blockId);
                    properties.put("item_type", "");
                    EventTraceManager.getInstance(context)
                            .recordClick("h0001.5uo9i.cajnm." + (getLayoutPosition() + 2), "h0001.5uo9i.cajnm.&index", properties);
                }
                SensorsEventTracker.trackHomeModuleClickDetailed(title, "", "", "", "内容点击", pageName);
                HomeJumpUtils.jump(context, chips.get(getLayoutPosition()).skipType, chips.get(getLayoutPosition()).skipTarget);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }

    }

}
