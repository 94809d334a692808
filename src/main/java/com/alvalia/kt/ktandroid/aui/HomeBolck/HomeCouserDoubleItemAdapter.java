/*
 * Renders home-page lesson cards from a list of BlockLessonCommonVo in a RecyclerView. It uses a
 * single-column layout when constructed with type 1 and the double-column content layout
 * otherwise. setData stores the list together with the block title, block id and page name; it
 * does not notify the adapter, so the caller sets data before attaching the adapter, as
 * HomeCouserOneHolder does. Binding fills the image, texts and prices for each row, and each row's
 * click sends tracking events and opens the course detail screen for that lesson.
 */
package com.alvalia.kt.ktandroid.aui.HomeBolck;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.ds.sdtrace.event.SensorsEventTracker;
import com.alvalia.ds.trace.event.EventTraceManager;
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.coursedetail.CourseDetailActivity;
import com.alvalia.kt.ktandroid.helper.StringUtils;
import com.alvalia.kt.ktandroid.task.homelistenmember.BlockLessonCommonVo;
import com.alvalia.kt.util.util.DensityUtil2;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 首页双列点播课adapter
 */
public class HomeCouserDoubleItemAdapter extends RecyclerView.Adapter {
    private ArrayList<BlockLessonCommonVo> items;
    private Context context;
    /**
     * The value 1 picks the single-column layout and only 0 also fills the lesson-count text, so
     * any other value inflates the double-column layout without that text.
     */
    private int layoutType;
    /**
     * Compared against "首页精选" on click to decide whether the extra click record is sent; it is
     * also passed to the Sensors event.
     */
    private String pageName;
    private String blockId;
    private String title;

    public HomeCouserDoubleItemAdapter(Context context, int type) {
        this.context = context;
        this.layoutType = type;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (layoutType == 1) {
            view = View.inflate(context, R.layout.layout_home_couser_one, null);
        } else {
            view = View.inflate(context, R.layout.item_home_couser_double_content, null);
        }
        return new CourseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Guards the window before setData has run; getItemCount already reports 0 in that case.
        if (items == null)
            return;
        BlockLessonCommonVo itemCommonVo = items.get(position);
        CourseViewHolder itemHolder = (CourseViewHolder) holder;
        // The cover image is loaded with an 8dp rounded-corner transform.
        ImageLoaderUtils.loadTransformedRounded(context, itemCommonVo.imageInList, DensityUtil2.dp(8.0F), itemHolder.coverImage);
        itemHolder.titleView.setText(itemCommonVo.title);
        itemHolder.descView.setText(itemCommonVo.desc);
        itemHolder.buyCountView.setText(itemCommonVo.buyCount + "人已购");
        // The fen price is turned into a string and formatted by formatYuanSuffix.
        itemHolder.priceView.setText(StringUtils.formatYuanSuffix(itemCommonVo.priceFen + ""));
        if (layoutType == 0) {
            itemHolder.courseCountView.setText(itemCommonVo.articleTotal + "课");
        }

        // The original price is shown only when it is set and above the current price: orgPrice
        // 9900 with priceFen 4900 shows it, while 4900 against 4900, or an orgPrice of 0, hides
        // it. The else branch resets recycled rows.
        if (itemCommonVo.orgPrice != 0 && itemCommonVo.orgPrice > itemCommonVo.priceFen) {
            itemHolder.originalPriceView.setText(StringUtils.formatYuanSuffix(itemCommonVo.orgPrice + ""));
            itemHolder.originalPriceView.setVisibility(View.VISIBLE);
        } else {
            itemHolder.originalPriceView.setVisibility(View.GONE);
        }
    }

    public void setData(ArrayList<BlockLessonCommonVo> items, String title, String blockId, String pageName) {
        this.items = items;
        this.blockId = blockId;
        this.title = title;
        this.pageName = pageName;
    }

    @Override
    public int getItemCount() {
        if (items != null){
            return items.size();
        }
        return 0;
    }

    class CourseViewHolder extends RecyclerView.ViewHolder {
        private ImageView coverImage;
        private TextView titleView;
        private TextView descView;
        private TextView priceView,originalPriceView;
        private TextView buyCountView;
        private TextView courseCountView;

        public CourseViewHolder(@NonNull View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.iv_head);
            titleView = itemView.findViewById(R.id.tv_title);
            descView = itemView.findViewById(R.id.tv_desc);
            buyCountView = itemView.findViewById(R.id.tv_buy_count);
            courseCountView = itemView.findViewById(R.id.tv_couser_conter);
            priceView = itemView.findViewById(R.id.tv_price);
            originalPriceView = itemView.findViewById(R.id.tv_or_price);
            // Replaces the paint flags with strike-through plus anti-aliasing, so the original
            // price is always drawn crossed out.
            originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

            // There is one listener per holder, and the row is looked up from the current layout
            // position at click time, not at bind time.
            itemView.setOnClickListener(this::onItemClick);
        }

        @SensorsDataInstrumented
        private void onItemClick(View view) {
            if ("首页精选".equals(pageName)) {
                Map<String, String> properties = new HashMap<>();
                properties.put("item_id",items.get(getLayoutPosition()).whaleId + "");
                properties.put("item_type","课程");
                properties.put("block_id",blockId);
                // The click code ends with the 1-based row position, so the third row appends 3.
                EventTraceManager.getInstance(context).recordClick("h0001.5uo9i.hmzuy."+ (getLayoutPosition() + 1),"h0001.5uo9i.hmzuy.&index",properties);
            }
            // Sent on every page, unlike the record above.
            SensorsEventTracker.trackHomeModuleClickDetailed(title,"课程",items.get(getLayoutPosition()).whaleId + ""
                    ,items.get(getLayoutPosition()).title + "","内容点击" ,pageName);
            int couserID = items.get(getLayoutPosition()).lessonId; //课程id
            // lessonId is an int, so it is turned into a string for the launch call.
            CourseDetailActivity.launch(context, couserID + "");

            // Passes the clicked view to the Sensors auto-track helper after the detail screen has
            // been launched.
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }

    }

}
