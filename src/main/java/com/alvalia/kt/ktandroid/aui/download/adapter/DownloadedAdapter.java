/*
 * Shows finished downloads as a RecyclerView list, one row per DownloadModel, in either a default
 * layout or an audio-book layout fixed by the constructor's viewType. Select mode, switched by
 * setSelectMode, reveals a checkbox area on each row. selectAll, deselectAll and getSelectedModels
 * work on the isSelected flag kept inside each model, so a selection outlives rebinds and
 * scrolling. A separate lessons list from setLessons supplies learning progress and last study
 * time, matched to rows by index. Row taps go to DownloadedItemClickListener with type 2 in select
 * mode and 1 otherwise, and each tap is also sent to the Sensors Data click tracker.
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

import com.alvalia.kt.corelibrary.util.DensityUtils;
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.ktandroid.BaseApplication;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.download.DownLoadLessonBean;
import com.alvalia.kt.ktandroid.model.download.DownloadModel;
import com.alvalia.kt.util.util.TimeFormatUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class DownloadedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  private Activity activity;
  private DownloadedItemClickListener listener;
  /**
   * Replaced by the constructor and by setDownloads with the caller's own list, not a copy, so
   * selection flags set here are visible to the caller.
   */
  private List<DownloadModel> downloads = new ArrayList<>();
  /**
   * Progress data read by row index; it stays null until setLessons is called, and until then
   * every row shows empty progress text.
   */
  private List<DownLoadLessonBean> lessons;
  private boolean selectMode = false;
  private int articleType = 1;
  private int audioBookType = 2;
  /**
   * Rows whose article id equals this value show the study flag; it must be non-null, because
   * onBindViewHolder calls equals on it.
   */
  private String currentArticleId;
  /**
   * Only the value 2 (audioBookType) changes behaviour; any other value uses the default layout
   * and wording.
   */
  private int viewType = 0;//0-默认，2-音频书

  public DownloadedAdapter(List<DownloadModel> data, Activity activity, String currentArticleId,
      int viewType, DownloadedItemClickListener listener) {
    this.downloads = data;
    this.activity = activity;
    this.listener = listener;
    this.currentArticleId = currentArticleId;
    this.viewType = viewType;
  }

  /**
   * Swaps in the new list and rebinds every row, which also brings lesson progress set earlier
   * onto the screen.
   */
  public void setDownloads(List<DownloadModel> downloads) {
    this.downloads = downloads;
    notifyDataSetChanged();
  }

  public void setSelectMode(boolean selectMode) {
    this.selectMode = selectMode;
    notifyDataSetChanged();
  }

  /**
   * Marks every model selected and rebinds, so each row's checkbox icon updates.
   */
  public void selectAll() {
    for (DownloadModel model : downloads) {
      model.setSelected(true);
    }
    notifyDataSetChanged();
  }

  public void deselectAll() {
    for (DownloadModel model : downloads) {
      model.setSelected(false);
    }
    notifyDataSetChanged();
  }

  /**
   * Builds a new list of the models whose isSelected flag is true, in display order; it is empty
   * when nothing is selected.
   */
  public List<DownloadModel> getSelectedModels() {
    List<DownloadModel> selectedModels = new ArrayList<>();
    for (DownloadModel model : downloads) {
      if (model.isSelected) {
        selectedModels.add(model);
      }
    }
    return selectedModels;
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    // The layout depends only on the adapter-wide viewType from the constructor, not on the
    // viewType parameter, so every row shares one layout.
    if (this.viewType == audioBookType) {
      View view = LayoutInflater.from(BaseApplication.mAppContext)
          .inflate(R.layout.item_downloaded_audio_book_article, parent, false);
      return new ContentViewHolder(view);
    } else {
      View view = LayoutInflater.from(BaseApplication.mAppContext)
          .inflate(R.layout.item_downloaded, parent, false);
      return new ContentViewHolder(view);
    }
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    DownloadModel model = downloads.get(position);
    ContentViewHolder contentHolder = (ContentViewHolder) holder;
    // Visibility and icon are set on every bind because holders are recycled; a reused row would
    // otherwise keep the previous row's checkbox state.
    contentHolder.selectContainer.setVisibility(selectMode ? View.VISIBLE : View.GONE);
    ImageLoaderUtils.loadResourceCenterCrop(activity,
        model.isSelected() ? R.drawable.icon_music_speed_dx_s : R.drawable.icon_music_download_dx,
        contentHolder.selectStatusView);
    if (model.isAudio) {
      ImageLoaderUtils
          .loadResourceCenterCrop(activity, R.drawable.ic_download_audio, contentHolder.statusView);
    } else {
      ImageLoaderUtils
          .loadResourceCenterCrop(activity, R.drawable.ic_download_video, contentHolder.statusView);
    }
    contentHolder.nameView.setText(model.getArticleName());
    contentHolder.sizeView.setText(model.getDownloadedFormatSize());

    if (currentArticleId.equals(model.getArticleId())) {
      //最近学习
      contentHolder.studyFlagView.setVisibility(View.VISIBLE);
    } else {
      contentHolder.studyFlagView.setVisibility(View.GONE);
    }
    // Audio-book rows get a poster from loadTransformed and listening wording, other rows get a
    // placeholder poster and study wording; both branches read progress the same way.
    if (this.viewType == audioBookType) {
      //音频书
      ImageLoaderUtils
          .loadTransformed(activity, model.getPoster(), R.drawable.default_pic_180_240,
              DensityUtils.dp2px(2.0), contentHolder.posterView);
      contentHolder.studyFlagView.setText("最近收听");
      // Lessons are matched to downloads by position, so both lists must be in the same order. A
      // row with no lesson at that index shows no progress or time text.
      if (lessons!=null&&position<lessons.size()){
        // A learnProgress of 0 or 100 hides the time line and any other value shows it beside the
        // percentage, so 35 gives 已听35%; the time text is set in all three cases, even when
        // hidden.
        if (lessons.get(position).learnProgress == 0) {
          contentHolder.progressView.setText("未收听");
          contentHolder.timeView.setVisibility(View.GONE);
        } else if (lessons.get(position).learnProgress == 100) {
          contentHolder.progressView.setText("已听完");
          contentHolder.timeView.setVisibility(View.GONE);
        } else {
          contentHolder.timeView.setVisibility(View.VISIBLE);
          contentHolder.progressView.setText("已听" + lessons.get(position).learnProgress + "%");
        }
        contentHolder.timeView.setText("上次听至" + TimeFormatUtil.formatTime(lessons.get(position).lastLearnTime));
      } else {
        contentHolder.progressView.setText("");
        contentHolder.timeView.setVisibility(View.GONE);
      }
    } else {
      ImageLoaderUtils
          .loadWithPlaceholder(activity, model.getPoster(), contentHolder.posterView,
              R.drawable.default_pic_80_80);
      contentHolder.studyFlagView.setText("最近学习");
      // Same mapping as the audio-book branch: 0 and 100 hide the time line, and 60 gives 已学60%.
      if (lessons!=null&&position<lessons.size()){
        if (lessons.get(position).learnProgress == 0) {
          contentHolder.progressView.setText("未学完");
          contentHolder.timeView.setVisibility(View.GONE);
        } else if (lessons.get(position).learnProgress == 100) {
          contentHolder.progressView.setText("已学完");
          contentHolder.timeView.setVisibility(View.GONE);
        } else {
          contentHolder.timeView.setVisibility(View.VISIBLE);
          contentHolder.progressView.setText("已学" + lessons.get(position).learnProgress + "%");
        }
        contentHolder.timeView.setText("上次学至" + TimeFormatUtil.formatTime(lessons.get(position).lastLearnTime));
      } else {
        contentHolder.progressView.setText("");
        contentHolder.timeView.setVisibility(View.GONE);
      }
    }

    // The lambda captures position at bind time, so the listener gets the index from the last
    // bind; setDownloads, setSelectMode and the select methods rebind all rows, keeping it
    // current.
    contentHolder.itemContainer.setOnClickListener(view -> onItemClick(model, position, view));
  }

  /**
   * Passes type 2 while selecting and 1 otherwise, so one listener can tell a selection toggle
   * from an ordinary tap; the tracker call runs after the listener returns.
   */
  @SensorsDataInstrumented
  private void onItemClick(DownloadModel model, int position, View view) {
    if (selectMode) {
      listener.onClick(model, position, 2);
    } else {
      listener.onClick(model, position, 1);
    }
    SensorsDataAutoTrackHelper.trackViewOnClick(view);
  }

  @Override
  public int getItemCount() {
    return downloads.size();
  }

  /**
   * Looks up the row views once per inflated layout; both layouts must define every id used here,
   * since binding calls methods on each field without a null check.
   */
  public class ContentViewHolder extends RecyclerView.ViewHolder {

    ImageView posterView;
    ImageView statusView;
    ImageView selectStatusView;
    TextView nameView;
    TextView sizeView;
    TextView progressView;
    TextView timeView;
    TextView studyFlagView;
    FrameLayout selectContainer;
    LinearLayout itemContainer;

    public ContentViewHolder(View itemView) {
      super(itemView);
      posterView = itemView.findViewById(R.id.article_iv);
      statusView = itemView.findViewById(R.id.status_iv);
      selectStatusView = itemView.findViewById(R.id.select_status_iv);
      nameView = itemView.findViewById(R.id.article_name);
      sizeView = itemView.findViewById(R.id.file_size_tv);
      selectContainer = itemView.findViewById(R.id.select_status_fl);
      itemContainer = itemView.findViewById(R.id.container_downloaded_item);
      progressView = itemView.findViewById(R.id.tv_process);
      timeView = itemView.findViewById(R.id.tv_time);
      studyFlagView = itemView.findViewById(R.id.tv_study_flag);
    }
  }

  /**
   * Only stores the list and does not notify, so rows already bound keep their old progress text
   * until a later call rebinds them.
   */
  public void setLessons(List<DownLoadLessonBean> lessons) {
    this.lessons = lessons;
  }

  /**
   * type is 1 for an ordinary tap and 2 for a tap in select mode.
   */
  public interface DownloadedItemClickListener {

    void onClick(DownloadModel model, int position, int type);
  }
}
