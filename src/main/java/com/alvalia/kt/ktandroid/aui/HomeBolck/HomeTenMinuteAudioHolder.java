/*
 * Fills a home-feed block from the newHomeInfo.articleInfo resource: it loads the header image,
 * sets the title, puts the resource's articleViews into a nested vertical list and records a view
 * event. The arrow icon and the "more" text share one click path, onMoreClick, which jumps by the
 * resource's skipType and skipTarget and then records the click. The constructor looks up the
 * views once, and every bind reuses them.
 */
package com.alvalia.kt.ktandroid.aui.HomeBolck;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.ds.sdtrace.event.SensorsEventTracker;
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.homelabel.adapter.HomeUserResourceAdapter;
import com.alvalia.kt.ktandroid.aui.pinterest.action.HomeJumpUtils;
import com.alvalia.kt.ktandroid.task.homelistenmember.NewHomeInfo;
import com.alvalia.kt.ktandroid.task.member.VipUserResourceBean;
import com.alvalia.kt.ktandroid.widget.TextSemibold;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 每日十分钟：头图、标题和当天的音频/图文列表，"更多"打开模块目标。
 */
public class HomeTenMinuteAudioHolder extends HomeBaseHolder {

    private ImageView headImage;
    private ImageView intoIcon;
    private TextSemibold authorName;
    private RecyclerView recyclerView;
    private TextView moreText;

    public HomeTenMinuteAudioHolder(@NonNull View itemView) {
        super(itemView);
        headImage = itemView.findViewById(R.id.iv_head);
        intoIcon = itemView.findViewById(R.id.iv_icon_into);
        authorName = itemView.findViewById(R.id.tv_author_name);
        recyclerView = itemView.findViewById(R.id.rv_listen_every_day);
        moreText = itemView.findViewById(R.id.tv_more);
    }

    @Override
    public void bindNewHomeInfo(Context context, NewHomeInfo newHomeInfo, String sourceName) {
        // With no articleInfo the method returns at once, so the views keep whatever an earlier
        // bind put in them.
        VipUserResourceBean resource = newHomeInfo.articleInfo;
        if (resource == null) {
            return;
        }
        ImageLoaderUtils.loadWithPlaceholder(context, resource.imgUrl, headImage, 0);
        authorName.setFakeBoldTextStr(resource.title);

        // skipType 0 has nowhere to go, so the "more" entry is hidden.
        int moreVisibility = resource.skipType == 0 ? View.GONE : View.VISIBLE;
        intoIcon.setVisibility(moreVisibility);
        moreText.setVisibility(moreVisibility);
        // Both listeners are set again on each bind so that they capture this bind's resource.
        // They are set even when skipType 0 hides the views.
        intoIcon.setOnClickListener(view -> onMoreClick(context, resource, view));
        moreText.setOnClickListener(view -> onMoreClick(context, resource, view));

        // Each bind makes a new layout manager and a new adapter. The adapter gets the block id as
        // a string, so blockId 12 becomes "12", together with sourceName.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        HomeUserResourceAdapter adapter = new HomeUserResourceAdapter(String.valueOf(newHomeInfo.blockId), sourceName);
        adapter.setNewInstance(resource.articleViews);
        recyclerView.setAdapter(adapter);
        // Each bind sends one view event carrying the resource title.
        SensorsEventTracker.trackHeadLinesView(resource.title);
    }

    /**
     * Opens the module target first and records the tracking events afterwards. The view that was
     * clicked is passed through only for trackViewOnClick.
     */
    @SensorsDataInstrumented
    private static void onMoreClick(Context context, VipUserResourceBean resource, View view) {
        HomeJumpUtils.jump(context, resource.skipType, resource.skipTarget);
        SensorsEventTracker.trackHeadLinesClick("", resource.skipType, resource.skipTarget, resource.title, "查看全部");
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
