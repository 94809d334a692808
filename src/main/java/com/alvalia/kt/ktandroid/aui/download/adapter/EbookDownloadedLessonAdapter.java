/*
 * Shows downloaded e-books as a RecyclerView list, one row per DownloadLessonInfo with poster,
 * name and total size. It uses the lessons, activity, listener and editMode fields of
 * BaseDownloadedLessonAdapter and fills the first three in its constructor. While editMode is true
 * each row shows a selection area whose icon follows the item's isSelected flag. Taps go to
 * OnLessonActionListener with action 2 in edit mode and 1 otherwise, then to the Sensors Data
 * click tracker.
 */
package com.alvalia.kt.ktandroid.aui.download.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.model.download.DownloadLessonInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class EbookDownloadedLessonAdapter extends BaseDownloadedLessonAdapter {

  public EbookDownloadedLessonAdapter(List<DownloadLessonInfo> lessonInfos, Activity activity,
      OnLessonActionListener listener) {
    // Assigns the inherited fields directly; lessons is the caller's list, not a copy.
    this.lessons = lessonInfos;
    this.activity = activity;
    this.listener = listener;
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    // Every row uses the e-book layout whatever the viewType, inflated with attachToRoot false so
    // RecyclerView attaches it.
    View view = LayoutInflater.from(BaseApplication.mAppContext)
        .inflate(R.layout.item_downloaded_ebook, parent, false);
    return new ContentViewHolder(view);
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    ContentViewHolder contentHolder = (ContentViewHolder) holder;

    DownloadLessonInfo eBookInfo = lessons.get(position);
    // Set on each bind because holders are recycled and editMode may have changed since the
    // previous bind.
    contentHolder.selectContainer.setVisibility(editMode ? View.VISIBLE : View.GONE);
    ImageLoaderUtils.loadResourceCenterCrop(activity,
        eBookInfo.isSelected() ? R.drawable.icon_music_speed_dx_s
            : R.drawable.icon_music_download_dx,
        contentHolder.selectStatusView);

    // Loads the poster through the safe getter with a default image resource and the same
    // transform value of 8 as the course adapter.
    ImageLoaderUtils.loadTransformed(
        activity,
        eBookInfo.getSafeLessonPoster(),
        R.drawable.default_pic_90_70,
        8,
        contentHolder.posterView);
    contentHolder.titleView.setText(eBookInfo.getSafeLessonName());
    contentHolder.sizeView.setText(eBookInfo.getTotalArticleSize());
    // Captures this bind's item and position for the click handler.
    contentHolder.itemContainer.setOnClickListener(view -> onItemClick(eBookInfo, position, view));
  }

  @SensorsDataInstrumented
  private void onItemClick(DownloadLessonInfo eBookInfo, int position, View view) {
    // With no listener the callback is skipped, but the tap is still tracked.
    if (listener != null) {
      if (editMode) {
        listener.onLessonAction(eBookInfo, position, 2);
      } else {
        listener.onLessonAction(eBookInfo, position, 1);
      }
    }
    SensorsDataAutoTrackHelper.trackViewOnClick(view);
  }

  /**
   * Looks up each child view once; the e-book layout must define every id here, since binding uses
   * them all without null checks.
   */
  public class ContentViewHolder extends RecyclerView.ViewHolder {

    ImageView selectStatusView;
    ImageView posterView;
    TextView titleView;
    TextView sizeView;

    FrameLayout selectContainer;
    LinearLayout itemContainer;

    public ContentViewHolder(View itemView) {
      super(itemView);
      selectStatusView = itemView.findViewById(R.id.select_status_iv);
      posterView = itemView.findViewById(R.id.lesson_poster_iv);
      titleView = itemView.findViewById(R.id.lesson_title_tv);
      sizeView = itemView.findViewById(R.id.lesson_total_size_tv);
      selectContainer = itemView.findViewById(R.id.select_status_fl);
      itemContainer = itemView.findViewById(R.id.download_lesson_container);
    }
  }
}
