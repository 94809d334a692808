/*
 * Binds a block of punch topics shown as a horizontal scrolling row under a title row with a
 * "more" link. The constructor sets the horizontal layout manager once. Each bind builds a new
 * HomePunchTwoAdapter and passes it topicList with the source, page and block ids. A tap on "more"
 * jumps first and then records the click.
 */
package com.alvalia.kt.ktandroid.aui.homelabel.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.ds.sdtrace.event.EventReporter;
import com.alvalia.ds.sdtrace.eventbean.MoreClickModel;
import com.alvalia.kt.corelibrary.util.GsonUtils;
import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.homelabel.adapter.HomePunchTwoAdapter;
import com.alvalia.kt.ktandroid.aui.pinterest.action.HomeJumpUtils;
import com.alvalia.kt.ktandroid.share.adapter.GridSpacingItemDecoration;
import com.alvalia.kt.ktandroid.task.homechose.HomeChoseInfo;
import com.alvalia.kt.util.util.DensityUtil2;

public class PunchTwoViewHolder extends RecyclerView.ViewHolder {

    public View blankView;
    public TextView titleView;
    public TextView moreView;
    public RecyclerView punchRecyclerView;

    public PunchTwoViewHolder(View itemView) {
        super(itemView);
        blankView = itemView.findViewById(R.id.blank);
        titleView = (TextView) itemView.findViewById(R.id.tv_title);
        moreView = (TextView) itemView.findViewById(R.id.tv_more);
        punchRecyclerView = (RecyclerView) itemView.findViewById(R.id.rv_punch);

        // The layout manager is set once here with the application context and is kept across
        // every bind.
        punchRecyclerView.setLayoutManager(new LinearLayoutManager(BaseApplication.mAppContext, RecyclerView.HORIZONTAL, false));
    }

    public void bindPunchTwo(final Context context, final HomeChoseInfo info, final String pageName, final String sourceName) {
        // A null or empty topicList returns before any view is touched, leaving the previous bind
        // on screen.
        if (info.topicList == null || info.topicList.isEmpty()) return;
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

        // A new adapter on each bind drops the items of the previously bound block.
        HomePunchTwoAdapter adapter = new HomePunchTwoAdapter(context);
        punchRecyclerView.setAdapter(adapter);
        int horSpacing = DensityUtil2.dpToPx(23F);
        // The decoration is added only when the list has none, so repeated binds do not add the
        // spacing again; it uses a span count of 2 and 23dp spacing.
        if (punchRecyclerView.getItemDecorationCount() == 0)
            punchRecyclerView.addItemDecoration(new GridSpacingItemDecoration(2, horSpacing, false));

        adapter.setTopics(info.topicList, sourceName, pageName, info.blockId);

    }
}
