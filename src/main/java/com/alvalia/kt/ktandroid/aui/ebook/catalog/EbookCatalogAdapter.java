/*
 * Renders an e-book's table of contents as a flat RecyclerView list of EBookCatalogInfo entries,
 * one row per entry. Each row shows the title, coloured by whether it is the entry now playing,
 * and either a lock icon or a try label depending on the purchase, free and trial flags. Taps on a
 * row's container go to OnCatalogClickListener with the adapter position and are also reported to
 * the analytics click tracker. The catalogs list must be assigned before the RecyclerView asks for
 * the item count.
 */
package com.alvalia.kt.ktandroid.aui.ebook.catalog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.model.ebook.catalog.EBookCatalogInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class EbookCatalogAdapter extends RecyclerView.Adapter {

    /**
     * Package-visible list read by every bind and by getItemCount; nothing in this class assigns
     * it.
     */
    List<EBookCatalogInfo> catalogs;

    class CatalogViewHolder extends RecyclerView.ViewHolder {

        ImageView lockView;
        TextView tryView;
        TextView nameView;
        LinearLayout container;

        public CatalogViewHolder(View itemView) {
            super(itemView);
            container = (LinearLayout) itemView.findViewById(R.id.catalog_container);
            nameView = (TextView) itemView.findViewById(R.id.catalog_name_tv);
            tryView = (TextView) itemView.findViewById(R.id.try_tv);
            lockView = (ImageView) itemView.findViewById(R.id.lock_iv);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View contentView = LayoutInflater.from(BaseApplication.mAppContext).inflate(R.layout.item_ebook_catalog, viewGroup, false);
        return new CatalogViewHolder(contentView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        CatalogViewHolder catalogViewHolder = (CatalogViewHolder) viewHolder;
        // position is captured by the click listener below, so the callback reports the position
        // the row had when it was bound.
        EBookCatalogInfo data = catalogs.get(position);
        bindStatus(catalogViewHolder, data);
        bindTitle(catalogViewHolder, data);
        catalogViewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCatalogClick(position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Colours are resolved through SkinCompatResources so they follow the active skin; the playing
     * entry gets its own colour.
     */
    private void bindTitle(CatalogViewHolder viewHolder, EBookCatalogInfo data) {
        if (data.isPlaying()) {
            viewHolder.nameView.setTextColor(SkinCompatResources.getColor(BaseApplication.mAppContext,R.color.ebook_catalog_item_playing_color));
        } else {
            viewHolder.nameView.setTextColor(SkinCompatResources.getColor(BaseApplication.mAppContext,R.color.ebook_catalog_item_name_color));
        }
        viewHolder.nameView.setText(data.getTitleName());
    }

    /**
     * Three cases: purchased or free hides both markers; otherwise a try entry shows only the try
     * label; anything else shows only the lock. Example: not purchased, not free and isTry true
     * gives the try label alone.
     */
    private void bindStatus(CatalogViewHolder viewHolder, EBookCatalogInfo data) {
        if (data.isPurchased() || data.isLessonFree()) {
            viewHolder.lockView.setVisibility(View.GONE);
            viewHolder.tryView.setVisibility(View.GONE);
        } else {
            if (data.isTry()) {
                viewHolder.lockView.setVisibility(View.GONE);
                viewHolder.tryView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.lockView.setVisibility(View.VISIBLE);
                viewHolder.tryView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return catalogs.size();
    }

    /**
     * Optional; when it is null, taps are still tracked but not forwarded.
     */
    private OnCatalogClickListener listener;

    public void setOnCatalogClickListener(OnCatalogClickListener listener) {
        this.listener = listener;
    }

    public interface OnCatalogClickListener {
        void onCatalogClick(int position);
    }
}
