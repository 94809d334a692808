/*
 * Shows a full-width banner image from info.hengtongModular. The constructor fixes the image size
 * once from the screen width, and bindImage loads the URL and installs a click handler that jumps
 * and records a module click. If the bean or its URL is null, bind returns without touching the
 * view, so a recycled holder keeps its previous image and listener.
 */
package com.alvalia.kt.ktandroid.aui.homelabel.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.ds.sdtrace.event.EventReporter;
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.corelibrary.util.DensityUtils;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.pinterest.action.HomeJumpUtils;
import com.alvalia.kt.ktandroid.task.homechose.HomeChoseInfo;
import com.alvalia.kt.ktandroid.task.homelabel.HengTongImgBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class HengTongImgHolder extends RecyclerView.ViewHolder {

    ImageView imageView;

    public HengTongImgHolder(View itemView) {
        super(itemView);
        imageView = itemView.findViewById(R.id.iv_heng_tong);

        int screenWidth = DensityUtils.getScreenWidth();
        // full-width banner with a width:height ratio of 4.12
        int desHeight = (int) (screenWidth / 4.12);
        // On a 1080 px wide screen, the height is 1080 / 4.12 ≈ 262.1, truncated to 262 px.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screenWidth, desHeight);

        imageView.setLayoutParams(layoutParams);
    }

    public void bindImage(Context context, HomeChoseInfo info, String pageName, String moduleName) {
        if (info.hengtongModular == null || info.hengtongModular.imgUrl == null) {
            return;
        }

        HengTongImgBean bean = info.hengtongModular;

        // The placeholder drawable is shown until the remote image loads.
        ImageLoaderUtils.loadWithPlaceholderOnly(context, bean.imgUrl, imageView, R.drawable.default_pic_750_182);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The jump uses the banner bean's own skipType and skipTarget, while the click
                // record uses the enclosing block's id.
                HomeJumpUtils.jump(context, bean.skipType, bean.skipTarget);
                EventReporter.getInstance(context).saveModuleClickEvent(pageName, moduleName,
                        String.valueOf(info.blockId));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
