/*
 * Shows punchList as a two-column grid under a header whose description is either a grey label
 * (skipType 0) or a link that jumps through HomeJumpUtils. bind returns early on a null or empty
 * list. Otherwise it fills the header and installs a new GridLayoutManager and VipPunchTwoAdapter
 * on every call. The spacing decoration is added only once, and the list is passed together with
 * the block id as a string.
 */
package com.alvalia.kt.ktandroid.aui.member.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.ds.sdtrace.eventbean.MoreClickModel;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.member.adapter.VipPunchTwoAdapter;
import com.alvalia.kt.ktandroid.aui.pinterest.action.HomeJumpUtils;
import com.alvalia.kt.ktandroid.share.adapter.GridItemDecoration;
import com.alvalia.kt.ktandroid.task.member.HomeVipInfo;
import com.alvalia.kt.ktandroid.widget.TextSemibold;
import com.alvalia.kt.util.util.DensityUtil2;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class VipPunchTwoOrFourHolder extends RecyclerView.ViewHolder {
    TextSemibold titleText;
    TextView descText;
    ImageView iconInto;
    public RecyclerView punchRecycler;

    public VipPunchTwoOrFourHolder(View itemView) {
        super(itemView);
        this.titleText = itemView.findViewById(R.id.tv_title);
        this.descText = itemView.findViewById(R.id.tv_description);
        this.iconInto = itemView.findViewById(R.id.iv_icon_into);
        this.punchRecycler = itemView.findViewById(R.id.rv_punch);
    }

    public void bind(final Context context, final HomeVipInfo info) {
        if (info.punchList == null || info.punchList.isEmpty()) {
            return;
        }
        titleText.setText(info.title);
        titleText.setFakeBoldTextStr(info.title);
        // The arrow starts hidden and is shown only in the link branch, so a recycled view never
        // keeps an earlier block's arrow.
        iconInto.setVisibility(View.GONE);
        if (TextUtils.isEmpty(info.blockDesc)) {
            descText.setVisibility(View.GONE);
        } else {
            descText.setVisibility(View.VISIBLE);
            // skipType 0 means there is no target; clearing the listener drops any jump left from
            // a previous bind.
            if (info.skipType == 0) {
                iconInto.setVisibility(View.GONE);
                descText.setText(info.blockDesc);
                descText.setTextColor(context.getResources().getColor(R.color.color_999999));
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
        // The layout manager and adapter are replaced on each bind, while the decoration below
        // persists on the RecyclerView.
        punchRecycler.setLayoutManager(new GridLayoutManager(context, 2));
        VipPunchTwoAdapter adapter = new VipPunchTwoAdapter(context);
        punchRecycler.setAdapter(adapter);
        int decorationUnit = DensityUtil2.dpToPx(7.0F);
        // Item decorations stay on the RecyclerView across binds, and each added decoration
        // applies its spacing again. The count check therefore keeps exactly one decoration, 7dp
        // in both directions.
        if (punchRecycler.getItemDecorationCount() == 0) {
            punchRecycler.addItemDecoration(
                new GridItemDecoration(2, decorationUnit, DensityUtil2.dpToPx(7.0F)));
        }
        // The data arrives last, after the adapter is attached and the spacing is in place.
        adapter.setData(info.punchList, String.valueOf(info.blockId));
    }
}
