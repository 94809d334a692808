/*
 * Binds one home-page block that features a single commodity. The block has a header, then a card
 * with a cover, name, description, optional tag, price, optional crossed-out price and a
 * recommendation reason. bind fills the header first. It then either hides the card when
 * info.singleCommodity is null, or fills the card and attaches a click handler that launches an
 * activity with bean.url. The visibility of the card, tag and crossed price is set on every path
 * so recycled holders do not keep values from earlier binds. A product-show event is logged only
 * when a commodity is present.
 */
package com.alvalia.kt.ktandroid.aui.homelabel.holder;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.ds.sdtrace.event.EventReporter;
import com.alvalia.ds.sdtrace.eventbean.MoreClickModel;
import com.alvalia.kt.corelibrary.util.ClickFilter;
import com.alvalia.kt.corelibrary.util.GsonUtils;
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.haowu.YouzanActivity;
import com.alvalia.kt.ktandroid.aui.pinterest.action.HomeJumpUtils;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.task.homechose.HomeChoseInfo;
import com.alvalia.kt.ktandroid.task.homelabel.TenGoodsBean;
import com.alvalia.kt.util.util.DensityUtil2;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class TenGoodSingleHolder extends RecyclerView.ViewHolder {
    /**
     * Spacer above the block, hidden for big blocks.
     */
    View blankView;
    public TextView titleView;
    public TextView moreView;

    public TextView goodNameView;
    public TextView descView;
    public TextView tagView;
    public TextView priceView;
    public TextView crossedPriceView;
    public TextView recommendView;
    public ImageView coverView;

    public ConstraintLayout contentLayout;

    public FrameLayout tagLayout;

    public TenGoodSingleHolder(View itemView) {
        super(itemView);

        blankView = itemView.findViewById(R.id.blank);
        titleView = itemView.findViewById(R.id.tv_title);
        moreView = itemView.findViewById(R.id.tv_more);

        coverView = itemView.findViewById(R.id.iv_cover);
        goodNameView = itemView.findViewById(R.id.tv_good_name);
        descView = itemView.findViewById(R.id.tv_desc);
        tagLayout = itemView.findViewById(R.id.fl_tag);
        tagView = itemView.findViewById(R.id.tv_tag);
        priceView = itemView.findViewById(R.id.tv_price);
        crossedPriceView = itemView.findViewById(R.id.tv_crossed_price);
        recommendView = itemView.findViewById(R.id.tv_recommend);

        contentLayout = itemView.findViewById(R.id.cl_content);

    }
    public void bind(final Context context, final HomeChoseInfo info, String pageName, String moduleName){
        // info must be non-null. With no commodity, the commodity content is hidden and its
        // click listener cleared after the block header is bound.
        blankView.setVisibility(info.bigBlock?View.GONE:View.VISIBLE);
        // With skipType 0 the link is hidden but keeps its space, because INVISIBLE is used rather
        // than GONE.
        moreView.setVisibility(info.skipType == 0 ? View.INVISIBLE : View.VISIBLE);
        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
           public void onClick(View v) {
                // The jump uses the block's skipType/skipTarget, not anything from the commodity.
                HomeJumpUtils.jump(context, info.skipType, info.skipTarget);
                MoreClickModel clickModel = new MoreClickModel(String.valueOf(info.blockId),
                        pageName, moduleName);
                EventReporter.getInstance(context).saveCommonClickEvent("home", "more", "1", GsonUtils.getGson().toJson(clickModel));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        titleView.setText(info.title);
        if (info.singleCommodity==null) {
            contentLayout.setVisibility(View.GONE);
            contentLayout.setOnClickListener(null);
            return;
        }
        // VISIBLE has to be restored here because an earlier bind of this recycled holder may have
        // hidden the card.
        contentLayout.setVisibility(View.VISIBLE);
        final TenGoodsBean bean = info.singleCommodity;
        goodNameView.setText(bean.title);
        descView.setText(bean.desc);
        // A null or empty label hides the whole tag frame, not just its text.
        if (TextUtils.isEmpty(bean.label)) {
            tagLayout.setVisibility(View.GONE);
        }else {
            tagLayout.setVisibility(View.VISIBLE);
            tagView.setText(bean.label);
        }

        // The price text is set as given with no ￥ prefix, unlike crossedPrice below.
        priceView.setText(bean.price);
        if (TextUtils.isEmpty(bean.crossedPrice)) {
            crossedPriceView.setVisibility(View.GONE);
        }else {
            crossedPriceView.setVisibility(View.VISIBLE);
            crossedPriceView.setText("￥"+bean.crossedPrice);
            // Strike-through is added to the paint's existing flags. The flag
            // stays on the paint after the view is later hidden.
            crossedPriceView.getPaint().setFlags(crossedPriceView.getPaint().getFlags() | Paint. STRIKE_THRU_TEXT_FLAG);
        }
        recommendView.setText(bean.recommendedReason);

        // The cover loads with the 180x240 default drawable and a 4 dp transform value.
        ImageLoaderUtils.loadTransformed(context,bean.imgUrl,R.drawable.default_pic_180_240,DensityUtil2.dp2px(4.0F),coverView);

        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
           public void onClick(View v) {
                // When the url is null or empty, or ClickFilter judges the click too rapid,
                // nothing is launched or logged except the Sensors view-click call, which runs on
                // both paths.
                if (TextUtils.isEmpty(bean.url) || ClickFilter.isRapidClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                YouzanActivity.launch(context, bean.url);
                // The click log carries the current uid, the block id and bean.blockContentId as a
                // String.
                EventReporter.getInstance(context).saveModuleClickWithUser(String.valueOf(UserInfoUtil.getUid()), pageName, moduleName, String.valueOf(info.blockId),
                        bean.blockContentId + "");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // This show event reports the commodity title rather than an id.
        EventReporter.getInstance(context).saveModuleShowWithProduct(pageName, moduleName, String.valueOf(info.blockId),
                bean.title);
    }
}
