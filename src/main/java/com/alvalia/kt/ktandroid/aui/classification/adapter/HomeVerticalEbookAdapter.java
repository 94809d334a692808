/*
 * Shows one fixed-size page of a shared e-book list in a RecyclerView, with pageIndex and pageSize
 * choosing the slice. Binding fills title, intro, author, update status, read count and a price
 * badge, records a module show event, and sets a click handler that opens the e-book detail and
 * records click events. Page 0 loads covers while binding; other pages rely on activate() to load
 * covers for laid-out rows and deactivate() to clear them through Glide, and the loaded flag makes
 * a repeated call a no-op. No Context is stored: image loading and navigation use each view's own
 * context.
 */
package com.alvalia.kt.ktandroid.aui.classification.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.alvalia.ds.sdtrace.event.EventReporter;
import com.alvalia.ds.sdtrace.event.SensorsEventTracker;
import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.corelibrary.util.ClickFilter;
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.ebook.detail.EBookDetailActivity;
import com.alvalia.kt.ktandroid.helper.CoursePriceBinder;
import com.alvalia.kt.ktandroid.task.newhome.AudioBookCommonBean;
import com.alvalia.kt.util.util.DensityUtil2;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class HomeVerticalEbookAdapter extends RecyclerView.Adapter implements PageVisibilityListener {

    /**
     * Set by activate() and cleared by deactivate(), so neither runs twice in a row.
     */
    private boolean loaded = false;
    private List<AudioBookCommonBean> items;
    private int pageSize;
    private int pageIndex;
    private String moduleId, pageName, referrer, sourceName;
    private RecyclerView recyclerView;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindHolder((HomeVerticalEbookAdapter.EbookViewHolder) holder, position);
    }

    public HomeVerticalEbookAdapter(List<AudioBookCommonBean> items, int pageSize, int pageIndex, String moduleId, String pageName, String referrer, String sourceName, RecyclerView recyclerView) {
        this.items = items;
        this.pageSize = pageSize;
        this.pageIndex = pageIndex;
        this.moduleId = moduleId;
        this.pageName = pageName;
        this.referrer = referrer;
        this.sourceName = sourceName;
        this.recyclerView = recyclerView;
    }

    @NonNull
    public EbookViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        AppLogger.logInfo("HomeVerticalEbookAdapter", "onCreateViewHolder:");
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_vertical_ebook, parent, false);
        return new EbookViewHolder(view);
    }

    public void bindHolder(@NonNull EbookViewHolder holder, int position) {
        // Global list index is the page offset plus the row, e.g. page 1, pageSize 4, row 2 reads
        // items[6].
        final int pos = position + pageIndex * pageSize;
        final AudioBookCommonBean bookInfo = items.get(pos);
        if (bookInfo == null) return;
        holder.nameView.setText(bookInfo.title);
        holder.introView.setText(bookInfo.desc);
        holder.authorView.setText("作者：" + bookInfo.authorName);
        // Status 1 shows as updating; any other value, including 0, shows as finished.
        holder.statusView.setText(bookInfo.updateStatus == 1 ? "更新中" : "完结");
        holder.viewCountView.setText(bookInfo.playCount + "阅读");
        // Only page 0 loads covers during binding; later pages get them from activate().
        if (pageIndex == 0)
            ImageLoaderUtils.loadTransformed(holder.coverView.getContext(), bookInfo.imgUrl, R.drawable.default_pic_180_240, DensityUtil2.dp2px(5.0F), holder.coverView);
        //课程的价格可能是会员价
        if (bookInfo.lessonVipInfo != null) {
            // With VIP info both badge views go to CoursePriceBinder along with the price and the
            // VIP rights type.
            CoursePriceBinder.bindBadge(holder.flagView, holder.vipFlagView, bookInfo.price, bookInfo.lessonVipInfo.vipRightsType);
        } else if (bookInfo.price > 0) {
            // No VIP info and any price above 0 gives the paid badge.
            holder.flagView.setText("精品");
        } else {
            // A price of 0 or below is labelled free.
            holder.flagView.setText("免费");
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Rapid repeat clicks return early but still call trackViewOnClick.
                if (ClickFilter.isRapidClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // A lessonId of 0 or less opens nothing, yet the click events below are still
                // recorded.
                if (bookInfo.lessonId > 0) {
                    EBookDetailActivity.launch(holder.itemView.getContext(), bookInfo.lessonId + "");
                }
                /**
                 * 保存推荐位点击埋点
                 */
                EventReporter.getInstance(holder.itemView.getContext()).saveModuleClickDetail(pageName, referrer, moduleId, "home", String.valueOf(bookInfo.lessonId), bookInfo.whaleId, EventReporter.buildLabelArgs(bookInfo.secondTagNames, pos));
                /**
                 * 首页模块内容点击埋点
                 */
                if (pageName != null && pageName.equals("home")) {
                    // Only pages named home send this Sensors event.
                    SensorsEventTracker.trackHomeModuleClick(sourceName, "电子书", bookInfo.whaleId, bookInfo.title);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        /**
         * 保存模块浏览事件
         */
        EventReporter.getInstance(holder.itemView.getContext()).saveModuleShowWithLabel(pageName, referrer, moduleId, "home", bookInfo.lessonId + "", bookInfo.whaleId, bookInfo.secondTagNames, pos);

    }

    @Override
    public int getItemCount() {
        // Row count for this page: pageSize, or the leftover tail on the last page; e.g. 9 items
        // with pageSize 4 give 4, 4, then 9 - 8 = 1.
        return items.size() > (pageIndex + 1) * pageSize ? pageSize : items.size() - pageIndex * pageSize;
    }

    @Override
    public long getItemId(int position) {
        // The same global index as pos in bindHolder.
        return position + pageIndex * pageSize;
    }

    @Override
    public void activate() {
        if (loaded) return;
        int size = getItemCount();
        for (int i = 0; i < size; i++) {
            // The list is read by global index, but the holder is found by the page-local position
            // i.
            AudioBookCommonBean bookInfo = items.get(pageIndex * pageSize + i);
            // Positions without a laid-out holder are skipped.
            HomeVerticalEbookAdapter.EbookViewHolder holder = (HomeVerticalEbookAdapter.EbookViewHolder) recyclerView.findViewHolderForAdapterPosition(i);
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
            HomeVerticalEbookAdapter.EbookViewHolder holder = (HomeVerticalEbookAdapter.EbookViewHolder) recyclerView.findViewHolderForAdapterPosition(i);
            if (holder == null) continue;
            // Clears the cover through Glide using the view's own context.
            Glide.with(holder.coverView.getContext()).clear(holder.coverView);
        }
        loaded = false;
    }

    /**
     * Holds the row's views, looked up once from item_home_vertical_ebook.
     */
    static class EbookViewHolder extends RecyclerView.ViewHolder {
        // 电子书名称
        private TextView nameView;
        // 电子书简介
        private TextView introView;
        // 电子书作者名
        private TextView authorView;
        // 电子书主播名
        private TextView anchorView;
        // 阅读量
        private TextView viewCountView;
        // 电子书封面
        private ImageView coverView;
        // 电子书更新状态
        private TextView statusView;
        /**
         * Text badge set in bindHolder from the price or the VIP info.
         */
        private TextView flagView;
        /**
         * VIP icon, handed only to CoursePriceBinder.bindBadge.
         */
        private ImageView vipFlagView;

        public EbookViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.tv_book_name);
            introView = (TextView) view.findViewById(R.id.tv_book_introduction);
            authorView = (TextView) view.findViewById(R.id.tv_book_author);
            anchorView = (TextView) view.findViewById(R.id.tv_book_anchor);
            viewCountView = (TextView) view.findViewById(R.id.tv_book_view_counts);
            coverView = (ImageView) view.findViewById(R.id.iv_cover);
            statusView = (TextView) view.findViewById(R.id.tv_book_status_and_chapter);
            flagView = (TextView) view.findViewById(R.id.tv_book_flag);
            vipFlagView = (ImageView) view.findViewById(R.id.iv_vip_flag);
        }
    }
}
