/*
 * Binds one course product to a list row: its title, a price pair handed to a shared binder, a
 * cover image, and a tap that opens the course detail screen. Each call to bind replaces the
 * previous product's content and click target.
 */
package com.alvalia.kt.ktandroid.aui.punchactivity.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.corelibrary.util.ClickFilter;
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.coursedetail.CourseDetailActivity;
import com.alvalia.kt.ktandroid.helper.CoursePriceBinder;
import com.alvalia.kt.ktandroid.model.CommonLessonPriceInfo;
import com.alvalia.kt.ktandroid.task.punchjudge.CommonProductInfo;
import com.alvalia.kt.ktandroid.widget.TextMedium;
import com.alvalia.kt.util.util.DensityUtil2;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class PunchLessonHolder extends RecyclerView.ViewHolder {
    public ConstraintLayout contentLayout;
    public ImageView coverImage;
    public TextMedium titleView;

    public TextMedium priceView;

    public TextView crossedPriceView;


    public PunchLessonHolder(View itemView) {
        super(itemView);
        coverImage = itemView.findViewById(R.id.iv_img);
        titleView = itemView.findViewById(R.id.tv_title);
        priceView = itemView.findViewById(R.id.tv_price);
        crossedPriceView = itemView.findViewById(R.id.tv_crossed_price);
        contentLayout = itemView.findViewById(R.id.rl_content);
    }

    public void bind(final Context context, final CommonProductInfo info){
        titleView.setFakeBoldTextStr(info.productName);

        // The price fields are copied into a fresh CommonLessonPriceInfo so that
        // CoursePriceBinder, which receives both price views, decides what each one shows from the
        // price, original price, VIP price and VIP rights type.
        CommonLessonPriceInfo priceInfo = new CommonLessonPriceInfo();
        priceInfo.priceFen = info.price;
        priceInfo.orgPrice = info.orgPrice;
        priceInfo.vipPrice = info.vipPrice;
        priceInfo.vipRightsType = info.vipRightsType;

        CoursePriceBinder.bindPrice(priceView,crossedPriceView,priceInfo);

        // Uses a different placeholder drawable from the book row; the 5 dp value is converted to
        // pixels for the current screen.
        ImageLoaderUtils.loadTransformed(context, info.imgUrl, R.drawable.default_pic_180_140,
                DensityUtil2.dpToPx(5.0F), coverImage);

        // The listener is set anew on each bind so a recycled row opens the course it now shows;
        // productId is passed on as a string.
        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // Within the rapid-click window the tap is still reported to analytics, but no
                // screen opens.
                if (ClickFilter.isRapidClick()){
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                CourseDetailActivity.launch(context, String.valueOf(info.productId));
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

    }
}
