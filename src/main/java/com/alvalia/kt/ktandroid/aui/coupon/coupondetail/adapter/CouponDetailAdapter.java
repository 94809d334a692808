/*
 * Renders the coupon detail list as one header row followed by lesson rows. getItemCount adds one
 * row for the header, getItemViewType gives the header type only to position 0, and bindContent
 * reads item position-1 for every later row. The header takes its coupon card data and limit text
 * from the first item, so the item list feeds both the coupon card and the lesson rows. Tapping a
 * lesson row opens a detail screen chosen by lesson type, with rapid repeat taps ignored.
 */
package com.alvalia.kt.ktandroid.aui.coupon.coupondetail.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.corelibrary.util.ClickFilter;
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.coursedetail.CourseDetailActivity;
import com.alvalia.kt.ktandroid.aui.ebook.detail.EBookDetailActivity;
import com.alvalia.kt.ktandroid.aui.listenbook.ListenBookDetailActivity;
import com.alvalia.kt.ktandroid.base.list.baselist.BaseListAdapter;
import com.alvalia.kt.ktandroid.helper.ChannelUtils;
import com.alvalia.kt.ktandroid.helper.StringUtils;
import com.alvalia.kt.ktandroid.model.coupon.CouponDetailItem;
import com.alvalia.kt.ktandroid.model.coupon.CouponItem;
import com.alvalia.kt.ktandroid.task.home.LessonInfoBean;
import com.alvalia.kt.ktandroid.widget.CouponDetailView;
import com.alvalia.kt.util.util.DensityUtil2;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class CouponDetailAdapter extends BaseListAdapter {

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Both the content type and any unknown type inflate the course-list row, so every
        // non-header position gets a ContentViewHolder, matching the cast in onBindViewHolder.
        switch (viewType) {
            case HEADER_TYPE_INDEX: {
                View headerView = LayoutInflater.from(BaseApplication.mAppContext).inflate(R.layout.item_coupon_detail_header, parent, false);
                return new HeaderViewHolder(headerView);
            }

            case HEADER_TYPE_CONTENT: {
                View contentView = LayoutInflater.from(BaseApplication.mAppContext).inflate(R.layout.item_coupon_detail_course_list, parent, false);
                return new ContentViewHolder(contentView);
            }
            default: {
                View contentView = LayoutInflater.from(BaseApplication.mAppContext).inflate(R.layout.item_coupon_detail_course_list, parent, false);
                return new ContentViewHolder(contentView);
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The view type decides the cast, and it matches the holder created for that type in
        // onCreateViewHolder.
        switch (getItemViewType(position)) {
            case HEADER_TYPE_INDEX:
                bindHeader((HeaderViewHolder) holder);
                break;
            case HEADER_TYPE_CONTENT:
                bindContent((ContentViewHolder) holder, position);
                break;
            default:
                break;
        }
    }

    private void bindHeader(HeaderViewHolder headerViewHolder) {
        // With an empty list the header row still exists (getItemCount returns 1) but stays
        // unbound; a null first item or a null coupon also leaves it as inflated.
        if (getItems().size() > 0) {
            CouponDetailItem couponDetailItem = (CouponDetailItem) getItems().get(0);
            if (couponDetailItem == null) {
                return;
            }
            CouponItem couponItem = couponDetailItem.getCouponItem();
            if (couponItem == null) {
                return;
            }
            headerViewHolder.couponView.setCouponData(couponItem);
            headerViewHolder.limitText.setText(couponItem.getCouponDetailLimitString());

        }
    }

    private void bindContent(@NonNull ContentViewHolder vh, int position) {
        // position 0 is the header, so items are shifted by one
        final CouponDetailItem couponDetailItem = (CouponDetailItem) getItems().get(position - 1);
        if (couponDetailItem == null) {
            return;
        }

        final LessonInfoBean lessonInfo = couponDetailItem.getLessonInfoBean();
        if (lessonInfo == null) {
            return;
        }

        ImageLoaderUtils.loadTransformed(vh.itemView.getContext(), lessonInfo.imageInList, R.drawable.default_pic_180_140,
                DensityUtil2.dpToPx(4.0F), vh.coverImage);
        // lessonType 1 uses the regular cover frame; every other type switches to the alternate
        // frame with coverAbImage. Both branches set visibility on both frames, so a recycled
        // holder never keeps the previous row's layout.
        if (lessonInfo.lessonType == 1) {
            vh.imgLayout.setVisibility(View.VISIBLE);
            vh.imgAbLayout.setVisibility(View.GONE);

            ImageLoaderUtils.loadTransformed(vh.itemView.getContext(), lessonInfo.imageInList, R.drawable.default_pic_180_140,
                    DensityUtil2.dpToPx(4.0F), vh.coverImage);
            // The purchase badge shows only for purchased lessons; the else branch resets it
            // because holders are reused.
            if (lessonInfo.isPurchase) {
                vh.purchaseTypeText.setVisibility(View.VISIBLE);
            } else {
                vh.purchaseTypeText.setVisibility(View.GONE);
            }

        } else {
            vh.imgLayout.setVisibility(View.GONE);
            vh.imgAbLayout.setVisibility(View.VISIBLE);

            ImageLoaderUtils.loadTransformed(vh.itemView.getContext(), lessonInfo.imageInList, R.drawable.default_pic_180_140,
                    DensityUtil2.dpToPx(4.0F), vh.coverAbImage);

            // Same badge rule as the regular frame, applied to the alternate frame's badge.
            if (lessonInfo.isPurchase) {
                vh.purchaseAbTypeText.setVisibility(View.VISIBLE);
            } else {
                vh.purchaseAbTypeText.setVisibility(View.GONE);
            }
        }

        vh.titleText.setText(lessonInfo.title);
        vh.descText.setText(lessonInfo.desc);
        vh.personNumText.setText(lessonInfo.buyCount);
        StringBuilder priceString = new StringBuilder();
        // The price field holds cents and is turned into yuan by formatCentsStringToYuan. On the
        // Huawei channel the amount is followed by the 点币 unit; on every other channel it is
        // prefixed with ¥.
        if (ChannelUtils.isHuawei()) {
            priceString.append(StringUtils.formatCentsStringToYuan(lessonInfo.price));
            priceString.append("点币");
        } else {
            priceString.append("¥");
            priceString.append(StringUtils.formatCentsStringToYuan(lessonInfo.price));
        }

        vh.priceText.setText(priceString.toString());

        // A new listener is set on each bind, replacing the one from the holder's previous row, so
        // a tap always opens the lesson currently shown.
        vh.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                openLesson(lessonInfo);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    /**
     * Types 1, 3 and 4 open the course, audiobook and ebook detail screens; any other type does
     * nothing. All three launches use the application context rather than the row's context.
     */
    private void openLesson(LessonInfoBean lessonInfo) {
        // Returns before any navigation when ClickFilter reports a rapid repeat tap.
        if (ClickFilter.isRapidClick()) {
            return;
        }

        switch (lessonInfo.lessonType) {
            case 1:
                CourseDetailActivity.launch(BaseApplication.mAppContext, lessonInfo.lessonId);
                break;
            case 3:
                ListenBookDetailActivity.launch(BaseApplication.mAppContext, lessonInfo.lessonId);
                break;
            case 4:
                EBookDetailActivity.launch(BaseApplication.mAppContext, lessonInfo.lessonId);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the header, e.g. 3 items give 4 rows and an empty list gives 1.
        return getItems().size() + 1;
    }

    /**
     * View type ids for the header and lesson rows; getItemViewType and both switch statements
     * rely on these two values.
     */
    private static final int HEADER_TYPE_INDEX = 1000;
    private static final int HEADER_TYPE_CONTENT = 1001;

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return HEADER_TYPE_INDEX;
        }
        return HEADER_TYPE_CONTENT;
    }

    /**
     * Holds the coupon card view and the text showing the coupon's usage limits, both filled by
     * bindHeader.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        CouponDetailView couponView;
        TextView limitText;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            couponView = itemView.findViewById(R.id.coupon_detail_view);
            limitText = itemView.findViewById(R.id.coupon_limit_tv);
        }
    }


    /**
     * Holds two cover frames, regular and alternate, each with its own image and purchase badge;
     * bindContent shows exactly one frame per row.
     */
    public class ContentViewHolder extends RecyclerView.ViewHolder {

        TextView titleText;
        TextView descText;
        LinearLayout buyCountLayout;
        TextView personNumText;
        TextView priceText;

        ImageView coverImage;
        ImageView coverAbImage;

        RelativeLayout contentLayout;

        TextView purchaseTypeText;
        TextView purchaseAbTypeText;
        RelativeLayout imgLayout;
        RelativeLayout imgAbLayout;

        public ContentViewHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_title);
            descText = itemView.findViewById(R.id.tv_content);
            buyCountLayout = itemView.findViewById(R.id.ll_show_buy_num);
            personNumText = itemView.findViewById(R.id.tv_person_num);
            priceText = itemView.findViewById(R.id.tv_price);

            coverImage = itemView.findViewById(R.id.iv_img);
            coverAbImage = itemView.findViewById(R.id.iv_img_ab);

            contentLayout = itemView.findViewById(R.id.rl_content);
            purchaseTypeText = itemView.findViewById(R.id.tv_purchase_type);
            purchaseAbTypeText = itemView.findViewById(R.id.tv_purchase_ab_type);

            imgLayout = itemView.findViewById(R.id.rl_img);
            imgAbLayout = itemView.findViewById(R.id.rl_img_ab);
        }
    }

}
