/*
 * Shows a block of several ranking groups in a horizontal list under a spacer, a title and a
 * "more" link. The horizontal layout manager is set once in the constructor using the application
 * context. Each bind creates a new MultiRankAdapter and passes it rankingModelsList along with the
 * block id, page name, module name and title. The "more" click jumps first and then records the
 * same "home"/"more"/"1" button event that CourseABEbookHolder records.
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
import com.alvalia.kt.ktandroid.aui.homelabel.adapter.MultiRankAdapter;
import com.alvalia.kt.ktandroid.aui.pinterest.action.HomeJumpUtils;
import com.alvalia.kt.ktandroid.task.homechose.HomeChoseInfo;
import com.alvalia.kt.ktandroid.widget.HorizontalRecyclerView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class MultiRankViewHolder extends RecyclerView.ViewHolder {

    View blankView;
    TextView titleView;
    HorizontalRecyclerView rankList;
    TextView moreView;

    public MultiRankViewHolder(View itemView) {
        super(itemView);
        blankView = itemView.findViewById(R.id.blank);
        titleView = itemView.findViewById(R.id.tv_title);
        moreView = itemView.findViewById(R.id.tv_more);
        rankList = itemView.findViewById(R.id.rv_rank);

        rankList.setLayoutManager(new LinearLayoutManager(BaseApplication.mAppContext,
                HorizontalRecyclerView.HORIZONTAL, false));

        rankList.setFocusableInTouchMode(false);
        rankList.requestFocus();
    }

    public void bindRanks(Context context, HomeChoseInfo info, String pageName, String moduleName) {
        blankView.setVisibility(info.bigBlock ? View.GONE : View.VISIBLE);
        titleView.setText(info.title);
        MultiRankAdapter adapter = new MultiRankAdapter(context);
        rankList.setAdapter(adapter);
        adapter.setRankGroups(info.rankingModelsList, String.valueOf(info.blockId), pageName,
                moduleName, info.title);
        // INVISIBLE keeps the link's space in the header, whereas CourseABEbookHolder uses GONE
        // for the same skipType 0 case.
        moreView.setVisibility(info.skipType == 0 ? View.INVISIBLE : View.VISIBLE);
        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // This listener captures the method's pageName and moduleName parameters, so each
                // click reports the values from the bind that created it. Here the jump runs
                // before the event is recorded, the reverse of CourseABEbookHolder.
                HomeJumpUtils.jump(context, info.skipType, info.skipTarget);
                MoreClickModel model = new MoreClickModel(String.valueOf(info.blockId), pageName,
                        moduleName);
                EventReporter.getInstance(context)
                        .saveButtonClickEvent("home",
                                "more", "1", GsonUtils.getGson().toJson(model));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
