/*
 * RecyclerView adapter that shows one page of a shared list of chips in two columns. Each instance
 * is fixed to one page, and every position is page-relative, offset by pageIndex * pageSize into
 * the full list. Rows on the first page always load their cover and avatar when bound. Other pages
 * load them only once activate() has set imagesLoaded, and deactivate() clears them again through
 * the holders the RecyclerView has laid out. Each bind records an exposure event, and each click
 * navigates by the chip's skip fields and reports click events.
 */
package com.alvalia.kt.ktandroid.aui.classification.adapter;

import android.app.Activity;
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
import com.alvalia.ds.trace.event.EventTraceManager;
import com.alvalia.kt.corelibrary.util.ClickFilter;
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.pinterest.action.HomeJumpUtils;
import com.alvalia.kt.ktandroid.task.squarechose.SquareChipBean;
import com.alvalia.kt.util.util.DensityUtil2;
import com.alvalia.kt.util.util.ScreenUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClassificationDailyKnowledgeAdapter extends RecyclerView.Adapter<ClassificationDailyKnowledgeAdapter.DailyKnowledgeViewHolder> implements PageVisibilityListener{

    private Context context;
    private List<SquareChipBean> items;
    private int pageSize;
    private int pageIndex;
    /**
     * True from activate() until deactivate(); together with pageIndex 0 it decides whether
     * onBindViewHolder loads images.
     */
    private boolean imagesLoaded = false;
    private String blockId;
    private String pageName;
    private String sourceName;
    private String traceTag;
    /**
     * Used only to find the holders already laid out for this page when images are loaded or
     * cleared in bulk.
     */
    private RecyclerView recyclerView;

    public ClassificationDailyKnowledgeAdapter(Context context, List<SquareChipBean> items, int pageSize,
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
    public DailyKnowledgeViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_daily_knowledge_type, viewGroup, false);
        return new DailyKnowledgeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final DailyKnowledgeViewHolder viewHolder, final int position) {
        setItemWidth(viewHolder.itemView);

        // Maps the page-relative position to the full list, e.g. pageIndex 2, pageSize 4, position
        // 1 gives index 9.
        int index = pageIndex * pageSize + position;
        final SquareChipBean chip = items.get(index);

        // The first page always shows images; later pages bind text only until activate() has run,
        // which saves loads for pages not yet visible.
        if (pageIndex == 0 || imagesLoaded) {
            ImageLoaderUtils.loadTransformed(context, chip.imgUrl, R.drawable.default_pic_180_240, DensityUtil2.dpToPx(5.0F), viewHolder.coverImage);
            ImageLoaderUtils.loadWithPlaceholder(context, chip.avatar, viewHolder.headImage, R.drawable.default_head_pic_52_52);
        }

        viewHolder.nicknameText.setText(chip.ownerName);
        viewHolder.descriptionText.setText(chip.title);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // A rapid repeat click skips navigation and event reporting, but still hands the
                // view to the Sensors click helper, as every exit of this instrumented method
                // does.
                if (ClickFilter.isRapidClick()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                // The cast requires the constructor's context to be an Activity, otherwise a click
                // throws ClassCastException.
                HomeJumpUtils.jumpByKey((Activity) context, chip.skipType, chip.skipTarget);
                if ("首页精选".equals(pageName)) {
                    Map<String, Object> eventMap = new HashMap<>();
                    eventMap.put("item_id", ""); //item_id
                    eventMap.put("item_type", ""); //item_type
                    eventMap.put("block_id", blockId);

                    // The suffix is position + 1, one-based within this page rather than the whole
                    // list, e.g. position 0 gives "h0001.5uo9i.vugfi.1"; position is the value
                    // captured at bind time.
                    EventTraceManager.getInstance(context).recordClick("h0001.5uo9i.vugfi." + (position + 1),
                            "h0001.5uo9i.vugfi." + "&index", eventMap);
                }

                SensorsEventTracker.trackHomeModuleClickDetailed(traceTag, "", "", "", "内容点击", pageName);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // Called on every bind, so a row that is rebound is recorded again.
        EventReporter.getInstance(context).saveModuleShowAndPageView(pageName, sourceName, blockId,
                chip.skipTarget + "", "4");

    }

    private void setItemWidth(View view) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        //左右间距20，中间间距20
        layoutParams.width = (ScreenUtil.getScreenWidth() - DensityUtil2.dpToPx(60.0F)) / 2;
        view.setLayoutParams(layoutParams);
    }

    // Only the items belonging to the current page
    @Override
    public int getItemCount() {
        // E.g. 10 items, pageSize 4: page 0 has 4 and page 2 has 10 - 8 = 2. With exactly
        // (pageIndex + 1) * pageSize items the else branch still yields pageSize (8 items, page 1:
        // 8 - 4 = 4).
        return items.size() > (pageIndex + 1) * pageSize ? pageSize :
                items.size() - (pageIndex * pageSize);
    }

    @Override
    public long getItemId(int position) {
        // Returns the absolute index in the full list, the same value onBindViewHolder reads the
        // item from.
        return position + pageIndex * pageSize;
    }

    // Loads the images of the current page once
    @Override
    public void activate() {
        // Repeated calls do nothing until deactivate() resets the flag.
        if (imagesLoaded) return;
        // 每日精彩
        int itemCount = getItemCount();
        SquareChipBean chip;
        DailyKnowledgeViewHolder viewHolder;
        for (int i = 0; i < itemCount; i++) {
            chip = items.get(pageIndex * pageSize + i);
            // Rows without a laid-out holder load their images when they are bound.
            viewHolder = (DailyKnowledgeViewHolder) recyclerView.findViewHolderForAdapterPosition(i);
            if (viewHolder == null) continue;
            ImageLoaderUtils.loadTransformed(context, chip.imgUrl, R.drawable.default_pic_180_240, DensityUtil2.dpToPx(5.0F), viewHolder.coverImage);
            ImageLoaderUtils.loadWithPlaceholder(context, chip.avatar, viewHolder.headImage, R.drawable.default_head_pic_52_52);
        }

        imagesLoaded = true;
    }

    // Releases the images loaded by activate()
    @Override
    public void deactivate() {
        // Nothing was loaded by activate(), so there is nothing to clear.
        if (!imagesLoaded) return;
        int itemCount = getItemCount();
        for (int i = 0; i < itemCount; i++) {
            ClassificationDailyKnowledgeAdapter.DailyKnowledgeViewHolder viewHolder = (ClassificationDailyKnowledgeAdapter.DailyKnowledgeViewHolder) recyclerView.findViewHolderForAdapterPosition(i);
            if (viewHolder == null) continue;
            // Cancels any Glide request on both image views and releases what they hold.
            Glide.with(context).clear(viewHolder.coverImage);
            Glide.with(context).clear(viewHolder.headImage);
        }

        // After this, binds on pages other than the first skip images again.
        imagesLoaded = false;
    }

    /**
     * Caches the cover, avatar, nickname and description views of one inflated item.
     */
    static class DailyKnowledgeViewHolder extends RecyclerView.ViewHolder {
        private ImageView coverImage;
        private ImageView headImage;
        private TextView  nicknameText;
        private TextView  descriptionText;

        public DailyKnowledgeViewHolder(View view) {
            super(view);

            coverImage = (ImageView) view.findViewById(R.id.iv_cover);
            headImage = (ImageView) view.findViewById(R.id.iv_head);
            nicknameText = (TextView) view.findViewById(R.id.tv_nickname);
            descriptionText = (TextView) view.findViewById(R.id.tv_description);
        }
    }
}
