/*
 * Binds one book product to a list row: its title, a price string, a cover image, and a tap that
 * opens the book detail screen. The caller passes the Context and the CommonProductInfo on each
 * bind pass, and each pass overwrites what the row showed before.
 */
package com.alvalia.kt.ktandroid.aui.punchactivity.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.corelibrary.util.ClickFilter;
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.listenbook.ListenBookDetailActivity;
import com.alvalia.kt.ktandroid.helper.ChannelUtils;
import com.alvalia.kt.ktandroid.helper.StringUtils;
import com.alvalia.kt.ktandroid.task.punchjudge.CommonProductInfo;
import com.alvalia.kt.ktandroid.widget.TextMedium;
import com.alvalia.kt.ktandroid.widget.TextSemibold;
import com.alvalia.kt.util.util.DensityUtil2;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class PunchBookHolder extends RecyclerView.ViewHolder {
    public ConstraintLayout contentLayout;
    public ImageView coverImage;
    public TextMedium titleView;

    public TextSemibold priceView;


    public PunchBookHolder(View itemView) {
        super(itemView);
        coverImage = itemView.findViewById(R.id.iv_img);
        titleView = itemView.findViewById(R.id.tv_title);
        priceView = itemView.findViewById(R.id.tv_price);
        contentLayout = itemView.findViewById(R.id.cl_content);
    }


    public void bind(final Context context, final CommonProductInfo info){

        titleView.setFakeBoldTextStr(info.productName);


        StringBuilder stringBuilder = new StringBuilder();
        // On the Huawei channel the formatted amount is followed by "点币"; on other channels it is
        // prefixed with "￥". Both use the same cents-formatted price.
        if (ChannelUtils.isHuawei()) {
            stringBuilder.append(StringUtils.formatCents(info.price));
            stringBuilder.append("点币");
        } else {
            stringBuilder.append("￥");
            stringBuilder.append(StringUtils.formatCents(info.price));
        }

        priceView.setFakeBoldTextStr(stringBuilder.toString());


        // The placeholder drawable shows until the image at imgUrl loads; 5 dp is converted to
        // pixels for the current screen before it is passed on.
        ImageLoaderUtils.loadTransformed(context, info.imgUrl, R.drawable.default_pic_180_240,
                DensityUtil2.dpToPx(5.0F), coverImage);

        // A new listener replaces the old one on every bind, so a recycled row always opens the
        // product it currently shows.
        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // A rapid repeat tap is still reported to analytics but opens nothing.
                if (ClickFilter.isRapidClick()){
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }

                ListenBookDetailActivity.launch(context, String.valueOf(info.productId));
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }
}
