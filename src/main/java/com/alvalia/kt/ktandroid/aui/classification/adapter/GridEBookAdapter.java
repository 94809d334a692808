/*
 * Shows one page of an e-book list as a grid of cards, with each adapter instance covering the
 * slice of the shared list that starts at page * pageSize. Binding sets each card's width, text,
 * click handler and exposure report. Covers load during binding only on page 0. Other pages rely
 * on activate() to load covers into the view holders currently attached to the RecyclerView, and
 * on deactivate() to clear them. The imagesLoaded flag pairs these two calls, so a repeated
 * activate() or deactivate() does nothing until the opposite one runs.
 */
package com.alvalia.kt.ktandroid.aui.classification.adapter;

import android.content.Context;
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
import com.alvalia.kt.corelibrary.util.ClickFilter;
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.ebook.detail.EBookDetailActivity;
import com.alvalia.kt.ktandroid.task.newhome.AudioBookCommonBean;
import com.alvalia.kt.util.util.DensityUtil2;
import com.alvalia.kt.util.util.ScreenUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class GridEBookAdapter extends RecyclerView.Adapter implements PageVisibilityListener {
    private List<AudioBookCommonBean> books;
    private Context context;
    private String sourceModule;
    private String sourcePage;
    private String sourceId;
    private String moduleTitle;
    /**
     * Zero-based page index; together with pageSize it maps an adapter position to an index in
     * books, e.g. page 2 with pageSize 3 maps position 1 to index 7.
     */
    private int page;
    private int pageSize;
    /**
     * activate() and deactivate() look up this RecyclerView's attached view holders by adapter
     * position.
     */
    private RecyclerView recyclerView;
    /**
     * True between an activate() and the next deactivate(). It starts false, so the first
     * activate() loads covers even on page 0, whose covers bindItem already loads.
     */
    private boolean imagesLoaded = false;

    public GridEBookAdapter(Context context, List<AudioBookCommonBean> list, int pageSize, int page, String sourceModule, String sourcePage, String sourceId, String moduleTitle, RecyclerView recyclerView) {
        this.context = context;
        books = list;
        this.pageSize = pageSize;
        this.page = page;
        this.sourceModule = sourceModule;
        this.sourcePage = sourcePage;
        this.sourceId = sourceId;
        this.moduleTitle = moduleTitle;
        this.recyclerView = recyclerView;
    }

    @NonNull
    @Override
    public EBookViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_grid_ebook, parent, false);
        return new EBookViewHolder(view);
    }

    /**
     * posInBooks is the card's index in the whole list, and it is also the position sent with the
     * exposure and click reports.
     */
    public void bindItem(@NonNull EBookViewHolder holder, int posInPage) {
        adjustItemWidth(holder.itemView);
        int posInBooks = posInPage + page * pageSize;
        AudioBookCommonBean book = books.get(posInBooks);
        // A null entry returns after the width is set, so the text, cover and click listener stay
        // as an earlier bind left them.
        if (book == null) {
            return;
        }
        // Only the first page loads covers right away; other pages load them in activate()
        if (page == 0) {
            ImageLoaderUtils.loadTransformed(context, book.imgUrl, R.drawable.default_pic_180_240, DensityUtil2.dp(5f), holder.cover);
        }

        holder.introduction.setText(book.title);
        holder.viewCounts.setText(book.playCount + "阅读");
        holder.flag.setText(book.price > 0 ? "精品" : "免费");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // A filtered rapid click still reaches trackViewOnClick before returning, so the
                // instrumented tracking call runs on each exit path.
                if (ClickFilter.isRapidClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                // The detail page and both click reports happen only for a positive lessonId;
                // otherwise the click only records the tracked view click.
                if (book.lessonId > 0) {
                    EBookDetailActivity.launch(context, book.lessonId + "");
                    if (sourcePage != null && sourcePage.equals("home")) {
                        SensorsEventTracker.trackHomeModuleClick(moduleTitle, "电子书", book.whaleId, book.title);
                    }
                    EventReporter.getInstance(holder.itemView.getContext()).saveModuleClickDetail(sourcePage, sourceId, sourceModule, "home", String.valueOf(book.lessonId), book.whaleId, EventReporter.buildLabelArgs(book.secondTagNames,posInBooks));
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // This runs on every bind, so a card that is rebound after scrolling reports its exposure
        // again.
        EventReporter.getInstance(holder.itemView.getContext()).saveModuleShowWithLabel(sourcePage, sourceId, sourceModule, "home", book.lessonId + "", book.whaleId, book.secondTagNames,posInBooks);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((EBookViewHolder) holder, position);
    }

    // Fits three items per row within the horizontal margins
    private void adjustItemWidth(View itemView){
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        // Example: on a 1080-wide screen where dp(40f) returns 120 and dp(52f) returns 156, each
        // item gets (1080 - 120 - 156) / 3 = 268; integer division drops any remainder.
        int width = (ScreenUtil.getScreenWidth() - DensityUtil2.dp(40f) - DensityUtil2.dp(52f)) / 3;
        layoutParams.width = width;
        itemView.setLayoutParams(layoutParams);
    }

    @Override
    public int getItemCount() {
        // A full page returns pageSize and the last page returns what remains. With 10 books and
        // pageSize 3, page 1 gives 3 and page 3 gives 10 - 9 = 1. With exactly 6 books, page 1 is
        // not strictly beyond the list, so it gives 6 - 3 = 3.
        return books.size() > (page + 1) * pageSize ? pageSize : books.size() - page * pageSize;
    }

    @Override
    public long getItemId(int position) {
        // Returns the item's index in the whole list rather than its index within the page.
        return position + page * pageSize;
    }

    @Override
    public void activate() {
        if (imagesLoaded) {
            return;
        }
        int itemCount = getItemCount();
        for (int i = 0; i < itemCount; ++i) {
            AudioBookCommonBean book = books.get(i + page * pageSize);
            if (book == null) {
                continue;
            }
            // Returns null for positions without an attached, laid-out holder; those are skipped
            // and get no cover here.
            EBookViewHolder holder = (EBookViewHolder) recyclerView.findViewHolderForAdapterPosition(i);
            if (holder == null) {
                continue;
            }
            ImageLoaderUtils.loadTransformed(context, book.imgUrl, R.drawable.default_pic_180_240, DensityUtil2.dp(5f), holder.cover);
        }
        imagesLoaded = true;
    }

    @Override
    public void deactivate() {
        if (!imagesLoaded) {
            return;
        }
        int itemCount = getItemCount();
        for (int i = 0; i < itemCount; ++i) {
            GridEBookAdapter.EBookViewHolder holder = (GridEBookAdapter.EBookViewHolder) recyclerView.findViewHolderForAdapterPosition(i);
            if (holder == null) {
                continue;
            }
            // Cancels any pending load for the cover and releases its image, so a hidden page
            // holds no cover bitmaps until activate() loads them again.
            Glide.with(context).clear(holder.cover);
        }
        imagesLoaded = false;
    }

    /**
     * Looks up the card's child views once at creation, so binding does not search the layout each
     * time.
     */
    static class EBookViewHolder extends RecyclerView.ViewHolder {
        private ImageView cover;
        private TextView viewCounts;
        private TextView introduction;
        private ImageView vipFlag;
        private TextView flag;

        public EBookViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.iv_cover);
            viewCounts = itemView.findViewById(R.id.tv_view_counts);
            introduction = itemView.findViewById(R.id.tv_book_introduction);
            vipFlag = itemView.findViewById(R.id.iv_vip_flag);
            flag = itemView.findViewById(R.id.tv_book_flag);
        }
    }


}
