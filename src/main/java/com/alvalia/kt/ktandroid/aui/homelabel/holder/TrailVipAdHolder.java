/*
 * Binds a full-width banner image for a home-page ad block. The constructor sizes the image once
 * from the screen width. bind loads the image from info.trialVipAd and sets a click handler that
 * jumps by the ad's own skipType/skipTarget, logs a module click and records a Sensors ad click.
 * Each bind also records a Sensors ad view.
 */
package com.alvalia.kt.ktandroid.aui.homelabel.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.ds.sdtrace.event.EventReporter;
import com.alvalia.ds.sdtrace.event.SensorsEventTracker;
import com.alvalia.kt.corelibrary.util.DensityUtils;
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.pinterest.action.HomeJumpUtils;
import com.alvalia.kt.ktandroid.task.homechose.HomeChoseInfo;
import com.alvalia.kt.ktandroid.task.homelabel.TrialVipAdBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class TrailVipAdHolder extends RecyclerView.ViewHolder {
    public ImageView coverView;

    public TrailVipAdHolder(View itemView) {
        super(itemView);
        coverView = itemView.findViewById(R.id.iv_trail_vip_cover);
        // The width is the full screen width and the height is width / 4.12, truncated. For
        // example, 1080 px gives (int)(262.13) = 262 px.
        int width = DensityUtils.getScreenWidth();
        LinearLayout.LayoutParams coverParam = new LinearLayout.LayoutParams(width, (int) (width / 4.12));
        coverView.setLayoutParams(coverParam);
    }
    
    public void bind(final Context context, final HomeChoseInfo info, String pageName, String moduleName){
        // With no trialVipAd the method returns without changes, so any image and listener from an
        // earlier bind stay in place.
        if (info.trialVipAd==null)
            return;
        final TrialVipAdBean trialVipAd = info.trialVipAd;
        // Only a placeholder drawable is given for loading, with no transform.
        ImageLoaderUtils.loadWithPlaceholderOnly(context,trialVipAd.imgUrl,coverView,R.drawable.default_pic_750_182);
        coverView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
           public void onClick(View v) {
                // The jump target comes from the ad bean, not from info's own skipType/skipTarget.
                HomeJumpUtils.jump(context, trialVipAd.skipType, trialVipAd.skipTarget);
                EventReporter.getInstance(context).saveModuleClickEvent(pageName, moduleName,String.valueOf(info.blockId));
                // The click and view calls pass the same first argument, blockContentId and
                // constant strings, so both events carry the same identifiers.
                SensorsEventTracker.trackAdClick(1,trialVipAd.blockContentId,"首页中通区","0104");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        SensorsEventTracker.trackAdView(1,trialVipAd.blockContentId,"首页中通区","0104");
    }
}
