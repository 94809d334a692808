/*
 * Shows one fixed-size page of a shared goods list in a RecyclerView, with pageIndex and pageSize
 * picking the slice. Each bind fills the name, an optional tag, the description, the price and an
 * optional struck-through original price, then records a module show event. The row body and the
 * buy button each get a click handler that opens the goods url in YouzanActivity and records click
 * events. Covers load during binding only on page 0; for other pages activate() loads covers of
 * laid-out rows and deactivate() clears them with Glide, with the loaded flag guarding both.
 */
package com.alvalia.kt.ktandroid.aui.classification.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.alvalia.ds.sdtrace.event.EventReporter;
import com.alvalia.ds.sdtrace.event.SensorsEventTracker;
import com.alvalia.ds.trace.event.EventTraceManager;
import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.corelibrary.util.ClickFilter;
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.haowu.YouzanActivity;
import com.alvalia.kt.ktandroid.task.homelabel.TenGoodsBean;
import com.alvalia.kt.util.util.DensityUtil2;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeVerticalTenGoodsAdapter extends RecyclerView.Adapter implements PageVisibilityListener {

    /**
     * Tells whether activate() has run since the last deactivate().
     */
    private boolean loaded = false;
    private List<TenGoodsBean> items;
    private int pageSize;
    private int pageIndex;
    private Context context;
    /**
     * blockId goes into the click trace data and the show event, pageName decides which click
     * traces fire, and referrer goes to the Sensors events.
     */
    private String blockId, pageName, moduleName, referrer;
    private RecyclerView recyclerView;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((HomeVerticalTenGoodsAdapter.TenGoodsViewHolder) holder, position);
    }

    public HomeVerticalTenGoodsAdapter(Context context, List<TenGoodsBean> items, int pageSize, int pageIndex, String blockId, String pageName, String moduleName, String referrer, RecyclerView recyclerView) {
        this.context = context;
        this.items = items;
        this.pageSize = pageSize;
        this.pageIndex = pageIndex;
        this.blockId = blockId;
        this.pageName = pageName;
        this.moduleName = moduleName;
        this.referrer = referrer;
        this.recyclerView = recyclerView;
    }

    @NonNull
    public TenGoodsViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        AppLogger.logInfo("HomeVerticalTenGoodsAdapter", "onCreateViewHolder:");
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_vertical_ten_goods, parent, false);
        return new TenGoodsViewHolder(view);
    }

    public void bindHolder(@NonNull TenGoodsViewHolder holder, int position) {
        // Maps the page row to the full list index, e.g. row 1 on page 3 with pageSize 3 reads
        // items[10].
        final int pos = position + pageIndex * pageSize;
        final TenGoodsBean goodsBean = items.get(pos);
        holder.goodNameView.setText(goodsBean.title);
        // An empty or null label hides the whole tag frame rather than showing an empty tag.
        if (TextUtils.isEmpty(goodsBean.label)) {
            holder.tagLayout.setVisibility(View.GONE);
        } else {
            holder.tagLayout.setVisibility(View.VISIBLE);
            holder.tagView.setText(goodsBean.label);
        }
        holder.descView.setText(goodsBean.text);
        // The price string is shown as given, with no currency sign added, unlike the crossed
        // price below.
        holder.priceView.setText(goodsBean.price);
        if (TextUtils.isEmpty(goodsBean.crossedPrice)) {
            holder.crossedPriceView.setVisibility(View.GONE);
        } else {
            holder.crossedPriceView.setVisibility(View.VISIBLE);
            holder.crossedPriceView.setText("￥" + goodsBean.crossedPrice);
            // ORs the strike-through flag into the existing paint flags so the flags already set
            // are kept.
            holder.crossedPriceView.getPaint().setFlags(holder.crossedPriceView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
        // Only page 0 fetches covers while binding; activate() handles later pages.
        if (pageIndex == 0)
            ImageLoaderUtils.loadTransformed(context, goodsBean.imgUrl, R.drawable.default_pic_180_240, DensityUtil2.dp2px(5.0F), holder.coverView);
        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Goods with no url, or a rapid repeat tap, lead only to the Sensors auto-track
                // call.
                if (TextUtils.isEmpty(goodsBean.url) || ClickFilter.isRapidClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                YouzanActivity.launch(context, goodsBean.url);
                /**
                 * 埋点
                 */
                if ("首页精选".equals(pageName)) {
                    // Extra trace fields are built only on the 首页精选 page; appending "" turns a
                    // null title into the text null.
                    Map<String, String> map = new HashMap<>();
                    map.put("title", goodsBean.title + "");
                    map.put("block_id", blockId + "");
                    // Row clicks use the trace id ending in .1 and buy clicks the one ending in
                    // .2, with the same &index template.
                    EventTraceManager.getInstance(context)
                            .recordClick("h0001.5uo9i.7fhnd.1", "h0001.5uo9i.7fhnd.&index", map);
                }
                /**
                 * 内容点击埋点
                 */
                SensorsEventTracker.trackHomeModuleClick(referrer, "内容点击", goodsBean.blockContentId + "", "电商模块");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The buy button repeats the row's guard and navigation but records different Sensors
        // data.
        holder.buyView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (TextUtils.isEmpty(goodsBean.url) || ClickFilter.isRapidClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                YouzanActivity.launch(context, goodsBean.url);
                /**
                 * 埋点
                 */
                if ("首页精选".equals(pageName)) {
                    Map<String, String> map = new HashMap<>();
                    map.put("title", goodsBean.title + "");
                    map.put("block_id", blockId + "");
                    EventTraceManager.getInstance(context)
                            .recordClick("h0001.5uo9i.7fhnd.2", "h0001.5uo9i.7fhnd.&index", map);
                }
                /**
                 * 购买按钮点击埋点
                 */
                SensorsEventTracker.trackHomeModuleClickDetailed(referrer, "", "", "", "", pageName);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        /**
         * 保存模块浏览事件
         */
        EventReporter.getInstance(context).saveModuleShowWithProduct(pageName, moduleName, blockId, goodsBean.title);
    }

    /**
     * Holds the row's views from item_home_vertical_ten_goods, looked up once per inflated row.
     */
    static class TenGoodsViewHolder extends RecyclerView.ViewHolder {
        public ImageView coverView;
        public TextView goodNameView;
        public FrameLayout tagLayout;
        public TextView tagView;
        public TextView priceView;
        public TextView descView;
        public TextView crossedPriceView;
        public TextView recommendView;
        public ConstraintLayout contentLayout;
        public TextView buyView;

        public TenGoodsViewHolder(View view) {
            super(view);
            descView = (TextView) view.findViewById(R.id.tv_desc);
            coverView = (ImageView) view.findViewById(R.id.iv_cover);
            goodNameView = (TextView) view.findViewById(R.id.tv_good_name);
            tagLayout = (FrameLayout) view.findViewById(R.id.fl_tag);
            tagView = (TextView) view.findViewById(R.id.tv_tag);
            priceView = (TextView) view.findViewById(R.id.tv_price);
            crossedPriceView = (TextView) view.findViewById(R.id.tv_crossed_price);
            recommendView = (TextView) view.findViewById(R.id.tv_recommend);
            contentLayout = (ConstraintLayout) view.findViewById(R.id.cl_content);
            buyView = (TextView) view.findViewById(R.id.tv_buy);

        }
    }

    @Override
    public int getItemCount() {
        // pageSize rows unless the list ends within this page; e.g. 7 goods with pageSize 3 give
        // 3, 3, then 1.
        return items.size() > (pageIndex + 1) * pageSize ? pageSize : items.size() - pageIndex * pageSize;
    }

    @Override
    public long getItemId(int position) {
        // Global list index, the same as pos in bindHolder.
        return position + pageIndex * pageSize;
    }

    @Override
    public void activate() {
        // Repeated activate() calls do nothing until deactivate() resets the flag.
        if (loaded) return;
        int size = getItemCount();
        for (int i = 0; i < size; i++) {
            // Reads by global index, while the holder below is found by the page-local position i.
            TenGoodsBean bookInfo = items.get(pageIndex * pageSize + i);
            // Positions without a laid-out holder are skipped.
            HomeVerticalTenGoodsAdapter.TenGoodsViewHolder holder = (HomeVerticalTenGoodsAdapter.TenGoodsViewHolder) recyclerView.findViewHolderForAdapterPosition(i);
            if (holder == null) continue;
            ImageLoaderUtils.loadTransformed(holder.coverView.getContext(), bookInfo.imgUrl, R.drawable.default_pic_180_240, DensityUtil2.dp2px(5.0F), holder.coverView);
        }
        loaded = true;
    }

    @Override
    public void deactivate() {
        if (!loaded) return;
        int size = getItemCount();
        for (int i = 0; i < size; i++) {
            HomeVerticalTenGoodsAdapter.TenGoodsViewHolder holder = (HomeVerticalTenGoodsAdapter.TenGoodsViewHolder) recyclerView.findViewHolderForAdapterPosition(i);
            if (holder == null) continue;
            // Cancels any pending load and releases the cover of each laid-out row.
            Glide.with(holder.coverView.getContext()).clear(holder.coverView);
        }
        // Lets the next activate() load the covers again.
        loaded = false;
    }
}
