/*
 * Adapter for a horizontal row of account avatars with nicknames, using a default head picture
 * while an avatar loads. setData stores the accounts along with the title, block id and page name
 * used for tracking. Tapping an item records a click on the "首页精选" page, sends a Sensors
 * module-click event and opens the account's personal home page. The listener reads adapter fields
 * when tapped, so it sees whatever setData stored last.
 */
package com.alvalia.kt.ktandroid.aui.HomeBolck;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.ds.sdtrace.event.SensorsEventTracker;
import com.alvalia.ds.trace.event.EventTraceManager;
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.personalhome.PersonalHomeActivity;
import com.alvalia.kt.ktandroid.task.squarechose.SquareAccountBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HomeCarefullyChosenHeadAdapter extends RecyclerView.Adapter {

    private ArrayList<SquareAccountBean> accounts;
    private Context context;
    private String title;
    private String pageName;
    private String blockId;

    public HomeCarefullyChosenHeadAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = View.inflate(context, R.layout.item_home_carefuly_chose_head, null);
        return new HeadViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // No null check is needed here, since getItemCount returns 0 for a null list and
        // RecyclerView then binds nothing.
        HeadViewHolder headViewHolder = ((HeadViewHolder) holder);
        headViewHolder.nickNameView.setText(accounts.get(position).nickName);
        ImageLoaderUtils.loadWithPlaceholder(context, accounts.get(position).avatar, headViewHolder.avatarView, R.drawable.default_head_pic_100_100);
    }

    @Override
    public int getItemCount() {
        if (accounts != null) {
            return accounts.size();
        }
        return 0;
    }

    /**
     * Stores references only and triggers no refresh, so it is called before the adapter is
     * attached.
     */
    public void setData(ArrayList<SquareAccountBean> accounts, String title, String blockId, String pageName) {
        this.accounts = accounts;
        this.blockId = blockId;
        this.title = title;
        this.pageName = pageName;
    }

    class HeadViewHolder extends RecyclerView.ViewHolder {

        private ImageView avatarView;
        private TextView nickNameView;
        private LinearLayout contentLayout;

        public HeadViewHolder(@NonNull View holder) {
            super(holder);
            avatarView = holder.findViewById(R.id.iv_head);
            nickNameView = holder.findViewById(R.id.tv_nickname);
            contentLayout = holder.findViewById(R.id.ll_content);
            contentLayout.setOnClickListener(v -> {
                if ("首页精选".equals(pageName)) {
                    Map<String, Object> properties = new HashMap<>();
                    properties.put("item_id", "");
                    properties.put("title", "" + accounts.get(getLayoutPosition()).nickName);
                    properties.put("block_id", "" + blockId);
                    properties.put("item_type", "");
                    // Every avatar uses the same element id ending in ".1", unlike content chips,
                    // whose suffix depends on position.
                    EventTraceManager.getInstance(context).recordClick("h0001.5uo9i.cajnm.1", "h0001.5uo9i.cajnm.&index", properties);
                }
                SensorsEventTracker.trackHomeModuleClickDetailed(title, "", "", "", "公众号头像点击", pageName);
                // userId is converted to a string by concatenation before launching
                // PersonalHomeActivity.
                PersonalHomeActivity.launch(context, accounts.get(getLayoutPosition()).userId + "");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }
    }
}
