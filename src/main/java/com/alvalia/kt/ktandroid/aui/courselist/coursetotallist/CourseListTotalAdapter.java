/*
 * Shows course items as list rows and reports row taps to a listener. onCreateViewHolder inflates
 * a row and CourseViewHolder looks up its child views once. onBindViewHolder then fills those
 * views from the CourseItem at that position: title, description, buyer count, cover image,
 * teacher line, article count and prices. A tap on the content area goes to the listener set
 * through setListener and is also passed to the analytics click tracker.
 */
package com.alvalia.kt.ktandroid.aui.courselist.coursetotallist;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.corelibrary.util.DensityUtils;
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.courselist.CourseItem;
import com.alvalia.kt.ktandroid.base.list.baselist.BaseListAdapter;
import com.alvalia.kt.ktandroid.helper.CoursePriceBinder;
import com.alvalia.kt.ktandroid.helper.StringUtils;
import com.alvalia.kt.ktandroid.model.CommonLessonPriceInfo;
import com.alvalia.kt.ktandroid.widget.TextMedium;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class CourseListTotalAdapter extends BaseListAdapter<CourseItem> {

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflates with the application context rather than the parent's context, attaching to the
        // parent only for layout params (attach flag false), as RecyclerView requires.
        View view = LayoutInflater.from(BaseApplication.mAppContext).inflate(R.layout.item_square_course_list_total, viewGroup, false);
        return new CourseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        // getItems() is inherited from BaseListAdapter, so getItemCount and this lookup share the
        // same list.
        CourseItem courseItem = (CourseItem) getItems().get(position);
        CourseViewHolder holder = (CourseViewHolder) viewHolder;

        holder.titleView.setFakeBoldTextStr(courseItem.getTitle());

        holder.contentView.setText(courseItem.getDescription());

        // INVISIBLE rather than GONE keeps the buyer-count block's space, so rows with and without
        // it stay aligned.
        holder.buyNumLayout.setVisibility("1".equals(courseItem.buyFlag) ? View.VISIBLE : View.INVISIBLE);
        holder.personNumView.setFakeBoldTextStr("" + courseItem.getPersonNumText().toString());

        ImageLoaderUtils.loadTransformed(viewHolder.itemView.getContext(), courseItem.getCoverUrl(),
                R.drawable.default_pic_180_140, DensityUtils.dpToPx(4.0), holder.imageView);
        // The listener is replaced on each bind and captures this bind's position, so a tap
        // reports the index the row had when it was last bound.
        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // With no listener set, a tap is only tracked and does nothing else.
                if (listener != null) {
                    listener.onItemClick(position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Both null and empty text hide the teacher line entirely (GONE), so it takes no space in
        // the row.
        if (courseItem.getTeacherDesc() == null || TextUtils.isEmpty(courseItem.getTeacherDesc())) {
            holder.teacherDescView.setFakeBoldTextStr(courseItem.getTeacherDesc());
            holder.teacherDescView.setVisibility(View.GONE);
        } else {
            holder.teacherDescView.setFakeBoldTextStr(courseItem.getTeacherDesc());
            holder.teacherDescView.setVisibility(View.VISIBLE);
        }


        holder.articleNumView.setText(String.valueOf(courseItem.getArticleNum()));


        // Builds a fresh price object per bind from the item's fields: the price text is turned
        // into fen by StringUtils.toPriceFen, and the other three fields are copied as they are.
        // CoursePriceBinder then fills the discount and original price views from it.
        CommonLessonPriceInfo priceInfo = new CommonLessonPriceInfo();
        priceInfo.priceFen = StringUtils.toPriceFen(courseItem.getPriceText());
        priceInfo.orgPrice = courseItem.getPrice();
        priceInfo.vipPrice = courseItem.getSales();
        priceInfo.vipRightsType = courseItem.getViewCount();
        CoursePriceBinder.bindPrice(holder.discountPriceView, holder.originPriceView, priceInfo);
        // setFlags replaces all paint flags, leaving only strike-through and anti-aliasing on the
        // original price text.
        holder.originPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    public int getItemCount() {
        return getItems().size();
    }

    /**
     * Looks up each child view once when the row is created, so binding does no view searches.
     */
    class CourseViewHolder extends RecyclerView.ViewHolder {

        TextMedium titleView;
        RelativeLayout contentLayout;
        TextView contentView;
        LinearLayout buyNumLayout;
        TextMedium personNumView;
        TextView priceView;
        ImageView imageView;
        TextMedium teacherDescView;
        TextMedium articleNumView;
        LinearLayout discountLayout;
        TextMedium discountPriceView;
        TextView originPriceView;

        public CourseViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            contentView = itemView.findViewById(R.id.tv_content);
            buyNumLayout = itemView.findViewById(R.id.ll_show_buy_num);
            personNumView = itemView.findViewById(R.id.tv_person_num);

            priceView = itemView.findViewById(R.id.tv_price);


            imageView = itemView.findViewById(R.id.iv_img);
            contentLayout = itemView.findViewById(R.id.rl_content);
            teacherDescView = itemView.findViewById(R.id.teacher_desc_tv);
            articleNumView = itemView.findViewById(R.id.tv_article_num);

            discountLayout = itemView.findViewById(R.id.discount_ll);

            discountPriceView = itemView.findViewById(R.id.tv_discount_price);
            originPriceView = itemView.findViewById(R.id.tv_origin_price);
        }

    }


    /**
     * Package-private and may be null. It is set from the hosting fragment through setListener.
     */
    ItemClickListener listener;

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the adapter position of a tapped row.
     */
    interface ItemClickListener {
        void onItemClick(int position);
    }
}
