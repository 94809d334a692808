/*
 * RecyclerView adapter that shows one page of a shared audiobook list in three columns, with
 * page-relative positions offset by pageIndex * pageSize. Binding sets title, play count and
 * label, loads the cover only on the first page, and records an exposure event that carries the
 * absolute index. activate() loads covers for the holders already laid out on this page once, and
 * deactivate() clears them, with imagesLoaded keeping the two calls paired. Clicks on a book with
 * a positive lessonId open its detail screen and report click events.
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
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.listenbook.ListenBookDetailActivity;
import com.alvalia.kt.ktandroid.task.newhome.AudioBookCommonBean;
import com.alvalia.kt.ktandroid.widget.label.BookLabelView;
import com.alvalia.kt.util.util.DensityUtil2;
import com.alvalia.kt.util.util.ScreenUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class GridAudiobookAdapter extends RecyclerView.Adapter<GridAudiobookAdapter.GridAudiobookViewHolder> implements PageVisibilityListener{

    private Context context;
    private List<AudioBookCommonBean> items;
    private int pageSize;
    private int pageIndex;
    /**
     * Only pairs activate() with deactivate() here; unlike binding in the daily-knowledge adapter,
     * onBindViewHolder does not read it.
     */
    private boolean imagesLoaded = false;
    private String blockId;
    private String pageName;
    private String sourceName;
    private String traceTag;
    private RecyclerView recyclerView;

    public GridAudiobookAdapter(Context context, List<AudioBookCommonBean> items, int pageSize,
                                int pageIndex, String blockId, String pageName, String sourceName, String traceTag, RecyclerView recyclerView) {
        this.context = context;
        this.items = items;
        this.pageSize = pageSize;
        this.pageIndex = pageIndex;
        this.blockId = blockId;
        this.pageName = pageName;
        this.sourceName = sourceName;
        this.traceTag = traceTag;
        this.recyclerView = recyclerView;
    }

    @NonNull
    @Override
    public GridAudiobookViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_grid_audiobook, viewGroup, false);
        return new GridAudiobookViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final GridAudiobookViewHolder viewHolder, final int position) {
        setItemWidth(viewHolder.itemView);

        // E.g. position 2 on pageIndex 1 with pageSize 3 reads item 5.
        int index = position + pageIndex * pageSize;
        final AudioBookCommonBean bean = items.get(index);
        // A null entry returns before text, label and click listener are set, so a recycled holder
        // keeps whatever its previous bind gave it.
        if (bean == null) return;

        // Pages after the first get covers only from activate(), and only for the holders laid out
        // at that moment.
        if (pageIndex == 0) {
            ImageLoaderUtils.loadTransformed(context, bean.imgUrl, R.drawable.default_pic_180_240, DensityUtil2.dpToPx(5.0F), viewHolder.coverImage);
        }

        viewHolder.introText.setText(bean.title);
        viewHolder.viewCountsText.setText(bean.playCount + "次播放");
        //标签
        viewHolder.labelView.setData(bean.bookTypeInfo);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (com.alvalia.kt.corelibrary.util.ClickFilter.isRapidClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }

                // Without a positive lessonId, the click opens nothing and reports nothing beyond
                // the Sensors click helper.
                if (bean.lessonId > 0) {
                    ListenBookDetailActivity.launch(context, bean.lessonId + "");

                    // Only the home page sends this extra Sensors event.
                    if (pageName != null && pageName.equals("home")) {
                        SensorsEventTracker.trackHomeModuleClick(traceTag, "有声书",
                                String.valueOf(bean.whaleId), bean.title);
                    }

                    // index is the absolute position in the full list, not the page-relative one.
                    EventReporter.getInstance(viewHolder.itemView.getContext()).saveModuleClickDetail(pageName, sourceName, blockId,
                            "home", String.valueOf(bean.lessonId), bean.whaleId,
                            EventReporter.buildLabelArgs(bean.secondTagNames, index));
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // Recorded on every bind, so a rebound row reports exposure again.
        EventReporter.getInstance(context).saveModuleShowWithLabel(pageName, sourceName, blockId, "home", bean.lessonId + "", bean.whaleId, bean.secondTagNames, index);

    }

    private void setItemWidth(View view) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        //左右间距20，中间间距26
        layoutParams.width = (ScreenUtil.getScreenWidth() - DensityUtil2.dpToPx(40.0F) - DensityUtil2.dpToPx(52.0F)) / 3;
        view.setLayoutParams(layoutParams);
    }

    // Only the items belonging to the current page
    @Override
    public int getItemCount() {
        // Same slicing as the daily-knowledge adapter: 7 items with pageSize 3 give 3, 3 and 1 per
        // page.
        return items.size() > (pageIndex + 1) * pageSize ? pageSize :
                items.size() - (pageIndex * pageSize);
    }

    @Override
    public long getItemId(int position) {
        // The absolute index, matching the index used in onBindViewHolder.
        return position + pageIndex * pageSize;
    }

    // Loads the covers of the current page once
    @Override
    public void activate() {
        // Already loaded covers are not requested again until deactivate() runs.
        if (imagesLoaded) return;
        int itemCount = getItemCount();
        AudioBookCommonBean bean;
        GridAudiobookViewHolder viewHolder;
        for (int i = 0; i < itemCount; i++) {
            bean = items.get(pageIndex * pageSize + i);
            // Page-relative i matches this adapter's own positions; rows without a holder are
            // skipped and get no cover from this call.
            viewHolder = (GridAudiobookViewHolder) recyclerView.findViewHolderForAdapterPosition(i);
            if (viewHolder == null) continue;
            ImageLoaderUtils.loadTransformed(context, bean.imgUrl, R.drawable.default_pic_180_240, DensityUtil2.dpToPx(5.0F), viewHolder.coverImage);

        }

        // Set even when some holders were missing, so a later call does not retry them.
        imagesLoaded = true;
    }

    // Releases the covers loaded by activate()
    @Override
    public void deactivate() {
        if (!imagesLoaded) return;
        int itemCount = getItemCount();
        for (int i = 0; i < itemCount; i++) {
            GridAudiobookAdapter.GridAudiobookViewHolder viewHolder = (GridAudiobookAdapter.GridAudiobookViewHolder) recyclerView.findViewHolderForAdapterPosition(i);
            if (viewHolder == null) continue;
            // Cancels the cover's Glide request and releases its image; label and text are left as
            // bound.
            Glide.with(context).clear(viewHolder.coverImage);
        }

        // Lets the next activate() load the covers again.
        imagesLoaded = false;
    }

    /**
     * Caches the cover, play-count, title and label views of one inflated grid item.
     */
    static class GridAudiobookViewHolder extends RecyclerView.ViewHolder {

        private ImageView coverImage;
        private TextView viewCountsText;
        private TextView introText;
        private BookLabelView labelView;

        public GridAudiobookViewHolder(View view) {
            super(view);

            coverImage = (ImageView) view.findViewById(R.id.iv_cover);
            viewCountsText = (TextView) view.findViewById(R.id.tv_view_counts);
            introText = (TextView) view.findViewById(R.id.tv_book_introduction);
            labelView = (BookLabelView) view.findViewById(R.id.label_view);
        }
    }
}
