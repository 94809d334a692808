/*
 * Binds a home-feed block that shows one activity advertisement: an image plus an optional label
 * button, both of which open the ad's skip target. The base class binds the block header first,
 * then this class loads the image, sets the label and wires the two click handlers. Exposure and
 * clicks are reported to SensorsEventTracker. They also go to EventTraceManager, but only when
 * sourceName is the empty string.
 */
package com.alvalia.kt.ktandroid.aui.HomeBolck;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.alvalia.ds.sdtrace.event.SensorsEventTracker;
import com.alvalia.ds.trace.event.EventTraceManager;
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.pinterest.action.HomeJumpUtils;
import com.alvalia.kt.ktandroid.helper.StringUtils;
import com.alvalia.kt.ktandroid.task.homelistenmember.NewHomeInfo;
import com.alvalia.kt.ktandroid.widget.SDTextView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.Map;

public class HomeActivityHolder extends HomeBaseHolder {

    private ImageView activityImage;
    private SDTextView activityButton;

    public HomeActivityHolder(@NonNull View itemView) {
        super(itemView);
        activityImage = (ImageView) itemView.findViewById(R.id.iv_activity);
        activityButton = (SDTextView) itemView.findViewById(R.id.tv_activity_button);
    }

    @Override
    public void bindNewHomeInfo(Context context, NewHomeInfo newHomeInfo, String sourceName) {
        // Binds the shared title, subtitle and "more" header before the ad content.
        super.bindNewHomeInfo(context, newHomeInfo, sourceName);
        // With no activityAd, only the header is bound and no listeners are set.
        if (newHomeInfo.activityAd != null) {
            if ("".equals(sourceName)) {
                //神策
                SensorsEventTracker.trackAdView(1, newHomeInfo.activityAd.adId + "", "", "");
            } else {
                //神策
                SensorsEventTracker.trackAdView(1, newHomeInfo.activityAd.adId + "", "", "");
            }
            // The cast requires context to be an Activity.
            ImageLoaderUtils.loadScaledBitmap((Activity) context, newHomeInfo.activityAd.imgUrl, activityImage);
            // The label button appears only when markText is non-empty.
            if (!StringUtils.isEmptyString(newHomeInfo.activityAd.markText)) {
                activityButton.setVisibility(View.VISIBLE);
                activityButton.setText(newHomeInfo.activityAd.markText);
            } else {
                activityButton.setVisibility(View.GONE);
            }


            // The exposure event for EventTraceManager is recorded only for an empty sourceName.
            if ("".equals(sourceName)) {
                //新版神策-广告曝光
                Map bindDataMap = new HashMap<>();
                bindDataMap.put("", newHomeInfo.activityAd.adId);
                EventTraceManager.getInstance(context).recordShow("", "", bindDataMap);
            }

            // Listeners are reattached on each bind so they capture the newHomeInfo currently
            // bound.
            activityImage.setOnClickListener(view -> onActivityImageClick(sourceName, newHomeInfo, context, view));
            activityButton.setOnClickListener(view -> onActivityButtonClick(sourceName, newHomeInfo, context, view));
        }

    }

    @SensorsDataInstrumented
    private static void onActivityImageClick(String sourceName, NewHomeInfo newHomeInfo, Context context, View view) {
        if ("".equals(sourceName)) {
            //新版神策-广告点击
            Map bindDataMap = new HashMap<>();
            bindDataMap.put("", newHomeInfo.activityAd.adId);
            EventTraceManager.getInstance(context).recordClick("", "", bindDataMap);
        }
        HomeJumpUtils.jump(context, newHomeInfo.activityAd.skipType, newHomeInfo.activityAd.skipTarget);
        //神策
        if ("".equals(sourceName)) {
            SensorsEventTracker.trackAdClick(1, newHomeInfo.activityAd.adId + "", "", "");
        } else {
            SensorsEventTracker.trackAdClick(1, newHomeInfo.activityAd.adId + "", "", "");
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private static void onActivityButtonClick(String sourceName, NewHomeInfo newHomeInfo, Context context, View view) {
        if ("".equals(sourceName)) {
            //新版神策-广告点击
            Map bindDataMap = new HashMap<>();
            bindDataMap.put("", newHomeInfo.activityAd.adId);
            EventTraceManager.getInstance(context).recordClick("", "", bindDataMap);
        }
        SensorsEventTracker.trackAdClick(1, newHomeInfo.activityAd.adId + "", "", "");
        HomeJumpUtils.jump(context, newHomeInfo.activityAd.skipType, newHomeInfo.activityAd.skipTarget);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
