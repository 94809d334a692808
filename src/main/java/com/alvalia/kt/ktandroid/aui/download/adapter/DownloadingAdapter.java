/*
 * Shows in-progress downloads in a DragRecyclerView, one row per DownloadModel with poster, audio
 * or video icon, name, status line and size. Each holder is built from two layout ids, a plain row
 * layout and a drag item layout, and the delete control is looked up by id alongside the row
 * views. setStatusText turns the model's download status into text and colour; it runs on every
 * bind, so the status line changes only when rows are rebound. Row taps report type 1 and delete
 * taps report type 2 to DownloadingClickListener, and each tap also goes to the Sensors Data click
 * tracker.
 */
package com.alvalia.kt.ktandroid.aui.download.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.corelibrary.widget.dragrecycler.DragRecyclerView;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.model.download.DownloadModel;
import com.alvalia.kt.util.util.DensityUtil;
import com.alvalia.kt.util.util.SpanUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.DecimalFormat;
import java.util.List;

public class DownloadingAdapter extends DragRecyclerView.Adapter<DragRecyclerView.ViewHolder> {

  private DownloadingClickListener listener;
  /**
   * Used by reference, so the caller's list decides row count and contents.
   */
  private List<DownloadModel> downloads;
  private Context context;

  public DownloadingAdapter(List<DownloadModel> downloads, Context context,
      DownloadingClickListener listener) {
    this.downloads = downloads;
    this.context = context;
    this.listener = listener;
  }

  @Override
  public DragRecyclerView.ViewHolder onCreateViewHolder(DragRecyclerView parent, int viewType) {
    return new ContentViewHolder(parent, R.layout.item_downloading, R.layout.item_download_extra);
  }

  @Override
  public void onBindViewHolder(DragRecyclerView.ViewHolder holder, int position) {
    // The DragRecyclerView base bind runs first, before this row's own views are filled in.
    super.onBindViewHolder(holder, position);
    final DownloadModel model = downloads.get(position);
    ContentViewHolder contentHolder = (ContentViewHolder) holder;
    ImageLoaderUtils
        .loadWithPlaceholder(context, model.getPoster(), contentHolder.posterView,
            R.drawable.default_pic_80_80);
    if (model.isAudio) {
      ImageLoaderUtils
          .loadResourceCenterCrop(context, R.drawable.ic_download_audio, contentHolder.statusView);
    } else {
      ImageLoaderUtils
          .loadResourceCenterCrop(context, R.drawable.ic_download_video, contentHolder.statusView);
    }
    contentHolder.nameView.setText(model.getArticleName());
    setStatusText(model, contentHolder.statusTextView);
    // Divides model.getSize() by 1024 * 1024 through DensityUtil.divide, then shows one decimal
    // and an M suffix; DecimalFormat rounds half-even by default, so 2.25 shows as 2.2 and 0.04 as
    // 0.0.
    double downloadedSize = DensityUtil.divide(model.getSize(), 1024 * 1024);
    DecimalFormat decimalFormat = new DecimalFormat("0.0");
    String shownSize = decimalFormat.format(downloadedSize) + "M";
    contentHolder.sizeView.setText(shownSize);
    // Listeners are replaced on every bind and capture this bind's model and position; a delete
    // tap reports type 2.
    contentHolder.deleteView.setOnClickListener(new View.OnClickListener() {
      @SensorsDataInstrumented
      @Override
      public void onClick(View view) {
        listener.onClick(model, position, 2);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
      }
    });
    // A tap on the row body reports type 1 with the same model and position.
    contentHolder.itemContainer.setOnClickListener(new View.OnClickListener() {
      @SensorsDataInstrumented
      @Override
      public void onClick(View view) {
        listener.onClick(model, position, 1);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
      }
    });
  }

  /**
   * 设置下载中的状态
   *
   * @param model
   * @param view
   */
  public void setStatusText(DownloadModel model, TextView view) {
    // Every branch sets the text, so a recycled row never keeps an old status; DOWNLOADING with
    // progress 42 gives 下载42%.
    switch (model.getStatus()) {
      case PENDING:
        if (model.getProgress() > 0) {
          view.setText("等待下载");
          view.setTextColor(context.getResources().getColor(R.color.color_999999));
        } else {
          view.setText("等待下载");
          view.setTextColor(context.getResources().getColor(R.color.color_999999));
        }
        break;
      case DOWNLOADING:
        view.setText("下载" + model.getProgress() + "%");
        view.setTextColor(context.getResources().getColor(R.color.color_7293cb));
        break;
      case COMPLETE:
        view.setText("下载完成");
        view.setTextColor(context.getResources().getColor(R.color.color_7293cb));
        break;
      case ERROR:
        // Builds a two-part span with a separate foreground colour for each part and leaves the
        // view's base text colour unchanged.
        SpanUtils spanUtils = new SpanUtils();
        CharSequence shownString = spanUtils.append("下载失败，")
            .setForegroundColor(context.getResources().getColor(R.color.color_e04b4b))
            .append("点击重新下载")
            .setForegroundColor(context.getResources().getColor(R.color.color_999999))
            .create();
        view.setText(shownString);
        break;
      // UN_DOWNLOAD shows the same text and colour as PENDING.
      case UN_DOWNLOAD:
        view.setText("等待下载");
        view.setTextColor(context.getResources().getColor(R.color.color_999999));
        break;
      case PAUSED:
        view.setText("已暂停，点击重新下载");
        view.setTextColor(context.getResources().getColor(R.color.color_999999));
        break;
      // Any other status clears the text and resets the colour.
      default:
        view.setText("");
        view.setTextColor(context.getResources().getColor(R.color.color_999999));
    }
  }

  @Override
  public int getItemCount() {
    return downloads.size();
  }

  /**
   * Passes both layout ids to the DragRecyclerView holder, then looks up each child view by id on
   * itemView.
   */
  public class ContentViewHolder extends DragRecyclerView.ViewHolder {

    ImageView posterView;
    ImageView statusView;
    TextView nameView;
    public TextView statusTextView;
    TextView sizeView;
    TextView deleteView;
    LinearLayout itemContainer;

    public ContentViewHolder(DragRecyclerView parent, int noneDragResId, int dragItemResId) {
      super(parent, noneDragResId, dragItemResId);
      posterView = itemView.findViewById(R.id.article_iv);
      statusView = itemView.findViewById(R.id.status_iv);
      nameView = itemView.findViewById(R.id.article_name);
      statusTextView = itemView.findViewById(R.id.status_tv);
      sizeView = itemView.findViewById(R.id.file_size_tv);
      itemContainer = itemView.findViewById(R.id.container_downloading_item);
      deleteView = itemView.findViewById(R.id.download_delete);
    }
  }

  /**
   * type 1 is a tap on the row and type 2 a tap on delete.
   */
  public interface DownloadingClickListener {

    void onClick(DownloadModel model, int position, int type);
  }
}
