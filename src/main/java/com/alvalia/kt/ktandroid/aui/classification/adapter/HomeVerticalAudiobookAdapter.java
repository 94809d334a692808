/*
 * Shows one page of audiobooks as a vertical list of detail cards, with each adapter instance
 * covering the slice of the list that starts at page * pageSize. Binding fills the text fields,
 * labels and click handler, reports an exposure, and loads the cover only on page 0. For other
 * pages, activate() loads covers into the holders attached to the RecyclerView and deactivate()
 * clears them. imagesLoaded stops either call from repeating until the other one runs. The adapter
 * stores no Context; every load, launch and report takes its context from the holder's views.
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
import com.alvalia.kt.ktandroid.aui.listenbook.ListenBookDetailActivity;
import com.alvalia.kt.ktandroid.task.newhome.AudioBookCommonBean;
import com.alvalia.kt.ktandroid.widget.label.BookLabelView;
import com.alvalia.kt.util.util.DensityUtil2;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class HomeVerticalAudiobookAdapter extends RecyclerView.Adapter implements PageVisibilityListener {
    private List<AudioBookCommonBean> books;
    private String sourceModule;
    private String sourcePage;
    private String sourceId;
    /**
     * Zero-based page index; throughout this adapter a book's list index is posInPage + page *
     * pageSize.
     */
    private int page;
    private int pageSize;
    private String moduleTitle;
    private RecyclerView recyclerView;
    /**
     * Starts false, becomes true after activate() and false after deactivate(); each call returns
     * early if the flag already has the value that call would set.
     */
    private boolean imagesLoaded = false;

    public HomeVerticalAudiobookAdapter(List<AudioBookCommonBean> list, int pageSize, int page, String sourceModule, String sourcePage, String sourceId, String moduleTitle, RecyclerView recyclerView) {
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
    public AudiobookViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the parent's context, since the adapter keeps no context of its own.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grow_up_library_classification, parent, false);
        return new AudiobookViewHolder(view);
    }

    /**
     * posInList is the book's index in the full list, and it is the position sent with the click
     * and exposure reports.
     */
    public void bindItem(@NonNull AudiobookViewHolder holder, int posInPage) {
        int posInList = posInPage + page * pageSize;
        AudioBookCommonBean book = books.get(posInList);
        // A null entry clears the text, cover and click listener left from an earlier bind and
        // sets no labels.
        if (book == null) {
            holder.name.setText("");
            holder.description.setText("");
            holder.author.setText("");
            holder.anchor.setText("");
            holder.statusAndChapter.setText("");
            holder.viewCount.setText("");
            Glide.with(holder.cover.getContext()).clear(holder.cover);
            holder.itemView.setOnClickListener(null);
            return;
        }
        holder.name.setText(book.title);
        holder.description.setText(book.desc);
        holder.author.setText("作者：" + book.authorName);
        holder.anchor.setText("主播：" + book.studio);
        // Any updateStatus other than 1 shows as finished; e.g. status 1 with articleTotal 30
        // gives "更新中 | 全30章节".
        holder.statusAndChapter.setText((book.updateStatus == 1 ? "更新中" : "完结") + " | 全" + book.articleTotal + "章节");
        holder.viewCount.setText(book.playCount + "次播放");

        // Only the first page loads covers right away; other pages load them in activate()
        if (page == 0) {
            Context ctx = holder.cover.getContext();
            ImageLoaderUtils.loadTransformed(ctx, book.imgUrl, R.drawable.default_pic_180_240, DensityUtil2.dp(5f), holder.cover);
        }

        // Passes the book's bookTypeInfo to the label view on each bind of a non-null book.
        holder.labelView.setData(book.bookTypeInfo);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (ClickFilter.isRapidClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                // Only a positive lessonId opens the detail screen, but the click report below is
                // saved either way. The home-page click event is added only when sourcePage is
                // "home".
                if (book.lessonId > 0) {
                    ListenBookDetailActivity.launch(holder.itemView.getContext(), book.lessonId + "");
                }
                EventReporter.getInstance(holder.itemView.getContext()).saveModuleClickDetail(sourcePage, sourceId, sourceModule, "home", String.valueOf(book.lessonId), book.whaleId, EventReporter.buildLabelArgs(book.secondTagNames, posInList));
                if (sourcePage != null && sourcePage.equals("home")) {
                    SensorsEventTracker.trackHomeModuleClick(moduleTitle, "有声书", book.whaleId, book.title);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // Runs on every bind of a non-null book, so rebinding the same card reports its exposure
        // again.
        EventReporter.getInstance(holder.itemView.getContext()).saveModuleShowWithLabel(sourcePage, sourceId, sourceModule, "home", book.lessonId + "", book.whaleId, book.secondTagNames, posInList);
    }

    /**
     * Looks up the card's child views once at creation, so bindItem, activate() and deactivate()
     * reuse them.
     */
    static class AudiobookViewHolder extends RecyclerView.ViewHolder {
        private TextView name;
        private TextView description;
        private TextView author;
        private TextView anchor;
        private TextView viewCount;
        private ImageView cover;
        private TextView statusAndChapter;
        private BookLabelView labelView;

        public AudiobookViewHolder(View itemView) {
            super(itemView);

            name = itemView.findViewById(R.id.tv_book_name);
            description = itemView.findViewById(R.id.tv_book_introduction);
            author = itemView.findViewById(R.id.tv_book_author);
            anchor = itemView.findViewById(R.id.tv_book_anchor);
            viewCount = itemView.findViewById(R.id.tv_book_view_counts);
            cover = itemView.findViewById(R.id.iv_cover);
            statusAndChapter = itemView.findViewById(R.id.tv_book_status_and_chapter);
            labelView = itemView.findViewById(R.id.label_view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((AudiobookViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // Returns pageSize for a full page and the remainder for the last one: 7 books with
        // pageSize 5 give 5 on page 0 and 7 - 5 = 2 on page 1.
        return books.size() > (page + 1) * pageSize ? pageSize : books.size() - page * pageSize;
    }

    @Override
    public long getItemId(int position) {
        // Gives the book's index in the full list rather than its index within the page.
        return position + page * pageSize;
    }

    @Override
    public void activate() {
        if (imagesLoaded) {
            return;
        }
        int itemCount = getItemCount();
        for (int i = 0; i < itemCount; ++i) {
            AudioBookCommonBean audioBook = books.get(i + page * pageSize);
            // Skips both null books and positions without an attached holder. imagesLoaded still
            // becomes true afterwards, so a second call returns at once without retrying these
            // positions.
            AudiobookViewHolder holder = (AudiobookViewHolder) recyclerView.findViewHolderForAdapterPosition(i);
            if (audioBook == null || holder == null) {
                continue;
            }
            Context ctx = holder.cover.getContext();
            ImageLoaderUtils.loadTransformed(ctx, audioBook.imgUrl, R.drawable.default_pic_180_240, DensityUtil2.dp(5f), holder.cover);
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
            HomeVerticalAudiobookAdapter.AudiobookViewHolder holder = (HomeVerticalAudiobookAdapter.AudiobookViewHolder) recyclerView.findViewHolderForAdapterPosition(i);
            if (holder == null) {
                continue;
            }
            Context ctx = holder.cover.getContext();
            // Cancels any pending cover load and releases the shown image; activate() reloads it
            // after imagesLoaded is reset below.
            Glide.with(ctx).clear(holder.cover);
        }
        imagesLoaded = false;
    }


}
