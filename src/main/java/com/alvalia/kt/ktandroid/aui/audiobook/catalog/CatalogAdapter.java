/*
 * Binds a list of CatalogInfo chapters to RecyclerView rows, choosing the row layout and title
 * text from a book-type string set at construction. onCreateViewHolder inflates the ebook layout
 * for "EBOOK" and "TYPE_EBOOK_NO_INDENT" and the audio layout for anything else. onBindViewHolder
 * then picks the matching name span and either the try/read state or the lock/play state, and
 * finally sets the index number and its color. Row taps go to the single registered ClickListener
 * with the bound position. The list is held by reference, so callers that change it must call a
 * notify method or setCatalogs.
 */
package com.alvalia.kt.ktandroid.aui.audiobook.catalog;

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
import com.alvalia.kt.ktandroid.model.audiobook.CatalogInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class CatalogAdapter extends RecyclerView.Adapter {
  List<CatalogInfo> catalogs;
  /**
   * Any value other than the two ebook strings selects the audio layout and lock-state binding, so
   * this default takes the audiobook path.
   */
  String bookType = "TYPE_AUDIOBOOK";
  private ClickListener listener;

  public CatalogAdapter(List<CatalogInfo> catalogs) {
    this.catalogs = catalogs;
  }

  public CatalogAdapter(List<CatalogInfo> catalogs, String bookType) {
    this.catalogs = catalogs;
    this.bookType = bookType;
  }

  /**
   * Replaces the held list reference and redraws every row; passing null makes getItemCount throw
   * on the next layout pass.
   */
  public void setCatalogs(List<CatalogInfo> catalogs) {
    this.catalogs = catalogs;
    notifyDataSetChanged();
  }

  public void setClickListener(ClickListener listener) {
    this.listener = listener;
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View view;
    // The layout depends only on bookType, so every row in one adapter uses the same layout.
    if ("EBOOK".equals(bookType) || "TYPE_EBOOK_NO_INDENT".equals(bookType)) {
      view = LayoutInflater.from(BaseApplication.mAppContext).inflate(R.layout.item_ebook_new_catalog, parent, false);
    } else {
      view = LayoutInflater.from(BaseApplication.mAppContext).inflate(R.layout.item_audio_book_new_catalog, parent, false);
    }
    return new CatalogViewHolder(view);
  }

  /**
   * Always returns the base value, so all rows share one view type and the layout switch rests on
   * bookType alone, not on each row.
   */
  @Override
  public int getItemViewType(int position) {
    return super.getItemViewType(position);
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
    // The cast holds because onCreateViewHolder only creates CatalogViewHolder instances.
    CatalogViewHolder viewHolder = (CatalogViewHolder) holder;
    CatalogInfo data = catalogs.get(position);
    // Ebook rows use the try/read rules and audio rows the lock/play rules; the two ebook types
    // differ only in which name span they show.
    if ("EBOOK".equals(bookType)) {
      viewHolder.nameView.setText(data.getEBookCatalogNameSpan());
      bindTryState(viewHolder, data);
    } else if ("TYPE_EBOOK_NO_INDENT".equals(bookType)) {
      viewHolder.nameView.setText(data.getEBookWithoutIndentCatalogNameSpan());
      bindTryState(viewHolder, data);
    } else {
      viewHolder.nameView.setText(data.getCatalogNameSpan());
      bindLockState(viewHolder, data);
    }
    // A new listener is set on each bind, so a recycled row reports the position of its latest
    // bind; the tap is forwarded only when a ClickListener has been set.
    viewHolder.container.setOnClickListener(new View.OnClickListener() {
      @Override
      @SensorsDataInstrumented
      public void onClick(View v) {
        if (listener != null) {
          listener.onItemClick(position);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
      }
    });
    bindIndex(viewHolder, data);
  }

  /**
   * Shows the chapter's index number, in color_7293cb while it is playing and color_999999
   * otherwise; the null checks let a layout without a catalog_index view skip this step, since
   * findViewById returns null for a missing id.
   */
  private void bindIndex(CatalogViewHolder viewHolder, CatalogInfo data) {
    if (data != null && viewHolder != null && viewHolder.indexView != null) {
      viewHolder.indexView.setText(String.valueOf(data.getIndex()));
      if (data.isPlaying()) {
        viewHolder.indexView.setTextColor(BaseApplication.mAppContext.getResources().getColor(R.color.color_7293cb));
      } else {
        viewHolder.indexView.setTextColor(BaseApplication.mAppContext.getResources().getColor(R.color.color_999999));
      }
    }
  }

  /**
   * Audio rows: a chapter that is purchased, on trial or playable hides the lock, and shows the
   * trial icon only when it is on trial; any other chapter shows only the lock. The duration view
   * ends hidden in both branches, though its color still follows the playing state and locked rows
   * clear its text.
   */
  private void bindLockState(CatalogViewHolder viewHolder, CatalogInfo data) {
    if (data.isPurchased() || data.isTry() || data.isCanPlay()) {
      viewHolder.lockIcon.setVisibility(View.GONE);
      viewHolder.durationView.setVisibility(View.GONE);
      if (data.isPlaying()) {
        viewHolder.durationView.setTextColor(BaseApplication.mAppContext.getResources().getColor(R.color.color_7293cb));
      } else {
        viewHolder.durationView.setTextColor(BaseApplication.mAppContext.getResources().getColor(R.color.color_999999));
      }
      if (data.isTry()) {
        viewHolder.tryIcon.setVisibility(View.VISIBLE);
      } else {
        viewHolder.tryIcon.setVisibility(View.GONE);
      }
    } else {
      viewHolder.tryIcon.setVisibility(View.GONE);
      viewHolder.lockIcon.setVisibility(View.VISIBLE);
      viewHolder.durationView.setVisibility(View.GONE);
      viewHolder.durationView.setText("");
    }
  }

  /**
   * Ebook rows pick one of three states in priority order: trial shows the trial icon even if the
   * chapter is also purchased, readable or purchased shows neither icon, and anything else shows
   * the lock. Each branch sets all three views, so a recycled row keeps no stale icon.
   */
  private void bindTryState(CatalogViewHolder viewHolder, CatalogInfo data) {
    if (data.isTry()) {
      viewHolder.tryIcon.setVisibility(View.VISIBLE);
      viewHolder.lockIcon.setVisibility(View.GONE);
      viewHolder.durationView.setVisibility(View.GONE);
    } else if (data.isCanRead() || data.isPurchased()) {
      viewHolder.tryIcon.setVisibility(View.GONE);
      viewHolder.lockIcon.setVisibility(View.GONE);
      viewHolder.durationView.setVisibility(View.GONE);
    } else {
      viewHolder.tryIcon.setVisibility(View.GONE);
      viewHolder.lockIcon.setVisibility(View.VISIBLE);
      viewHolder.durationView.setVisibility(View.GONE);
    }
  }

  @Override
  public int getItemCount() {
    return catalogs.size();
  }

  public interface ClickListener {
    void onItemClick(int position);
  }


  /**
   * Looks up the row views once per inflated row; both layouts need these ids for the casts and
   * bindings to work, except catalog_index, which bindIndex allows to be missing.
   */
  class CatalogViewHolder extends RecyclerView.ViewHolder {
    LinearLayout container;
    TextView nameView, durationView;
    ImageView lockIcon, tryIcon;
    TextView indexView;

    public CatalogViewHolder(View v) {
      super(v);
      container = (LinearLayout) v.findViewById(R.id.catalog_container);
      nameView = (TextView) v.findViewById(R.id.catalog_name_tv);
      durationView = (TextView) v.findViewById(R.id.audio_duration_tv);
      lockIcon = (ImageView) v.findViewById(R.id.lock_iv);
      tryIcon = (ImageView) v.findViewById(R.id.iv_try);
      indexView = (TextView) v.findViewById(R.id.catalog_index);
    }
  }

}
