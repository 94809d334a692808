/*
 * Binds a punch-activity block as a two-column grid of topics under a title row with a "more"
 * link. Each bind builds a new HomePunchTwoAdapter that may open topic details and attaches it to
 * the grid. It then gives the adapter punchList together with the source, page and block ids.
 */
package com.alvalia.kt.ktandroid.aui.homelabel.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.ds.sdtrace.event.EventReporter;
import com.alvalia.ds.sdtrace.eventbean.MoreClickModel;
import com.alvalia.kt.corelibrary.util.GsonUtils;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.homelabel.adapter.HomePunchTwoAdapter;
import com.alvalia.kt.ktandroid.aui.pinterest.action.HomeJumpUtils;
import com.alvalia.kt.ktandroid.share.adapter.GridItemDecoration;
import com.alvalia.kt.ktandroid.task.homechose.HomeChoseInfo;
import com.alvalia.kt.util.util.DensityUtil2;

public class PunchActivityTwoOrFourHolder extends RecyclerView.ViewHolder {

    public View blankView;
    public TextView titleView;
    public TextView moreView;
    public RecyclerView punchRecyclerView;

    public PunchActivityTwoOrFourHolder(View itemView) {
        super(itemView);
        blankView = itemView.findViewById(R.id.blank);
        titleView = (TextView) itemView.findViewById(R.id.tv_title);
        moreView = (TextView) itemView.findViewById(R.id.tv_more);
        punchRecyclerView = (RecyclerView) itemView.findViewById(R.id.rv_punch);
    }

    public void bindPunchActivity(final Context context, final HomeChoseInfo info, final String pageName, final String sourceName) {
        // With a null or empty punchList the method returns before touching any view, so the
        // holder keeps whatever an earlier bind showed.
        if (info.punchList == null || info.punchList.isEmpty()) return;
        blankView.setVisibility(info.bigBlock ? View.GONE : View.VISIBLE);

        titleView.setText(info.title);
        moreView.setVisibility(info.skipType == 0 ? View.INVISIBLE : View.VISIBLE);
        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeJumpUtils.jump(context, info.skipType, info.skipTarget);

                MoreClickModel moreClickModel = new MoreClickModel(info.blockId + "", pageName, sourceName);
                EventReporter.getInstance(context).saveCommonClickEvent("home", "more", "1", GsonUtils.getGson().toJson(moreClickModel));
            }
        });

        // The layout manager and adapter are replaced on each bind, so no topics from a previous
        // bind carry over.
        punchRecyclerView.setLayoutManager(new GridLayoutManager(context, 2));

        HomePunchTwoAdapter adapter = new HomePunchTwoAdapter(context);
        adapter.setCanOpenDetail(true);
        punchRecyclerView.setAdapter(adapter);
        int horSpacing = DensityUtil2.dpToPx(23f);
        // Adding the decoration only when none exists keeps rebinds from stacking spacing, here
        // 23dp between columns and 15dp between rows.
        if (punchRecyclerView.getItemDecorationCount() == 0)
            punchRecyclerView.addItemDecoration(new GridItemDecoration(2, horSpacing, DensityUtil2.dpToPx(15f)));

        // sourceName comes before pageName here, which is the order setTopics takes them in.
        adapter.setTopics(info.punchList, sourceName, pageName, info.blockId);

    }
}
