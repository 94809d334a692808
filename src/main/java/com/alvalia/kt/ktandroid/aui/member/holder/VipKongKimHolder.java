/*
 * Shows a block as a horizontally scrolling list under a header. The constructor widens the list
 * to the full screen width once. bind fills the title and an optional description, which is a
 * plain grey label when skipType is 0 and otherwise a link with an arrow icon that jumps through
 * HomeJumpUtils. It then installs a fresh horizontal LinearLayoutManager and VipKongKimAdapter,
 * and passes it kongKimList together with the block id as a string.
 */
package com.alvalia.kt.ktandroid.aui.member.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.ds.sdtrace.eventbean.MoreClickModel;
import com.alvalia.kt.corelibrary.util.DensityUtils;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.member.adapter.VipKongKimAdapter;
import com.alvalia.kt.ktandroid.aui.pinterest.action.HomeJumpUtils;
import com.alvalia.kt.ktandroid.task.member.HomeVipInfo;
import com.alvalia.kt.ktandroid.task.member.VipKongKimBean;
import com.alvalia.kt.ktandroid.widget.TextSemibold;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

public class VipKongKimHolder extends RecyclerView.ViewHolder {
    RecyclerView kongKimRecycler;
    TextSemibold titleText;
    TextView descText;
    ImageView iconInto;

    public VipKongKimHolder(View itemView) {
        super(itemView);
        this.kongKimRecycler = itemView.findViewById(R.id.rv_kong_kim);
        this.titleText = itemView.findViewById(R.id.tv_title);
        this.descText = itemView.findViewById(R.id.tv_description);
        this.iconInto = itemView.findViewById(R.id.iv_icon_into);
        // Only the width of the inflated layout params is replaced; height and the other params
        // from the layout file stay as they are.
        ViewGroup.LayoutParams layoutParams = kongKimRecycler.getLayoutParams();
        layoutParams.width = DensityUtils.getScreenWidth();
        kongKimRecycler.setLayoutParams(layoutParams);
    }

    /**
     * A null or empty kongKimList returns before any view is touched.
     */
    public void bind(final Context context, final HomeVipInfo info) {
        if (info.kongKimList == null || info.kongKimList.isEmpty()) {
            return;
        }
        titleText.setFakeBoldTextStr(info.title);
        // An empty blockDesc hides both the description and the arrow; every branch below sets
        // iconInto explicitly.
        if (TextUtils.isEmpty(info.blockDesc)) {
            iconInto.setVisibility(View.GONE);
            descText.setVisibility(View.GONE);
        } else {
            descText.setVisibility(View.VISIBLE);
            if (info.skipType == 0) {
                descText.setText(info.blockDesc);
                descText.setTextColor(context.getResources().getColor(R.color.color_999999));
                iconInto.setVisibility(View.GONE);
                // Clearing the listener stops a recycled view from keeping an earlier block's jump
                // target.
                descText.setOnClickListener(null);
            } else {
                iconInto.setVisibility(View.VISIBLE);
                descText.setText(info.blockDesc);
                descText.setTextColor(context.getResources().getColor(R.color.color_cf8b60));
                descText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        HomeJumpUtils.jump(context, info.skipType, info.skipTarget);
                        MoreClickModel model = new MoreClickModel(info.blockId + "", "", "");
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
            }
        }

        ArrayList<VipKongKimBean> list = info.kongKimList;
        // Adapter and layout manager are recreated on every bind, and the items are handed over
        // only after the adapter is attached to the list.
        VipKongKimAdapter adapter = new VipKongKimAdapter(context);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        kongKimRecycler.setLayoutManager(linearLayoutManager);
        kongKimRecycler.setAdapter(adapter);
        adapter.setItems(list, String.valueOf(info.blockId));
    }
}
