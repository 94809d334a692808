/*
 * Shows downloaded courses as a RecyclerView list, one row per DownloadLessonInfo with poster,
 * name, article summary and total size. While selectMode is true each row shows a selection area
 * whose icon follows the item's own isSelected flag. Taps go to DownloadedLessonClickListener with
 * actionType 2 in select mode and 1 otherwise, then to the Sensors Data click tracker.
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

/**
 * description: 缓存课程adapter
 */
public class DownloadedLessonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  private boolean selectMode;
  private Activity activity;
  /**
   * Held by reference, so the caller's list decides row count and contents; changes to it appear
   * only after a notify call.
   */
  private List<DownloadLessonInfo> lessonInfos;
  private DownloadedLessonClickListener listener;

  public DownloadedLessonAdapter(List<DownloadLessonInfo> lessonInfos, Activity activity,
      DownloadedLessonClickListener listener) {
    this.lessonInfos = lessonInfos;
    this.activity = activity;
    this.listener = listener;
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    // Inflates with attachToRoot false, because RecyclerView attaches each row itself.
    View view = LayoutInflater.from(BaseApplication.mAppContext)
        .inflate(R.layout.item_downloaded_lesson, parent, false);
    return new ContentViewHolder(view);
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    ContentViewHolder contentHolder = (ContentViewHolder) holder;

    DownloadLessonInfo lessonInfo = lessonInfos.get(position);
    // Set on every bind because recycled holders keep the previous row's visibility and icon.
    contentHolder.selectContainer.setVisibility(selectMode ? View.VISIBLE : View.GONE);
    ImageLoaderUtils.loadResourceCenterCrop(activity,
        lessonInfo.isSelected() ? R.drawable.icon_music_speed_dx_s : R.drawable.icon_music_download_dx,
        contentHolder.selectStatusView);

    // Loads the poster through the safe getter with a default image resource and a transform value
    // of 8, the same call shape the e-book adapter uses.
    ImageLoaderUtils.loadTransformed(
        activity,
        lessonInfo.getSafeLessonPoster(),
        R.drawable.default_pic_90_70,
        8,
        contentHolder.posterView);

    contentHolder.titleView.setText(lessonInfo.getSafeLessonName());
    contentHolder.infoView.setText(lessonInfo.getArticleInfo());
    contentHolder.sizeView.setText(lessonInfo.getTotalArticleSize());

    // The item and position are captured at bind time and passed to the listener unchanged.
    contentHolder.itemContainer.setOnClickListener(view -> onItemClick(lessonInfo, position, view));
  }

  @SensorsDataInstrumented
  private void onItemClick(DownloadLessonInfo lessonInfo, int position, View view) {
    // With no listener the callback is skipped, but the tap is still tracked.
    if (listener != null) {
      if (selectMode) {
        listener.onClick(lessonInfo, position, 2);
      } else {
        listener.onClick(lessonInfo, position, 1);
      }
    }
    SensorsDataAutoTrackHelper.trackViewOnClick(view);
  }

  @Override
  public int getItemCount() {
    return lessonInfos.size();
  }

  public class ContentViewHolder extends RecyclerView.ViewHolder {

    ImageView selectStatusView;
    ImageView posterView;
    TextView titleView;
    TextView infoView;
    TextView sizeView;

    FrameLayout selectContainer;
    LinearLayout itemContainer;

    public ContentViewHolder(View itemView) {
      super(itemView);
      selectStatusView = itemView.findViewById(R.id.select_status_iv);
      posterView = itemView.findViewById(R.id.lesson_poster_iv);
      titleView = itemView.findViewById(R.id.lesson_title_tv);
      infoView = itemView.findViewById(R.id.article_info_tv);
      sizeView = itemView.findViewById(R.id.lesson_total_size_tv);
      selectContainer = itemView.findViewById(R.id.select_status_fl);
      itemContainer = itemView.findViewById(R.id.download_lesson_container);
    }
  }

  /**
   * actionType is 1 for an ordinary tap and 2 for a tap in select mode.
   */
  public interface DownloadedLessonClickListener {

    void onClick(DownloadLessonInfo downloadLessonInfo, int position, int actionType);
  }
}
