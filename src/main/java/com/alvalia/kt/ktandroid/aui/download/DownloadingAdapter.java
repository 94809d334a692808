/*
 * Feeds the list of in-progress downloads into a DragRecyclerView, showing each item's poster,
 * audio or video icon, name, status text and size. It forwards taps to a listener with a numeric
 * action id. The adapter holds the caller's list by reference, so the owner mutates that list and
 * then notifies the adapter. updateStatusText is public so the owner can refresh one row's status
 * when a progress event arrives, without rebinding the row.
 */
package com.alvalia.kt.ktandroid.aui.download;

import android.content.Context;
import androidx.annotation.LayoutRes;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alvalia.kt.corelibrary.widget.dragrecycler.DragRecyclerView;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.corelibrary.utils.ImageLoader;
import com.alvalia.kt.ktandroid.model.DownloadModel;
import com.alvalia.kt.util.util.SizeUtil;
import com.alvalia.kt.util.util.SpanUtils;

import java.text.DecimalFormat;
import java.util.List;

public class DownloadingAdapter extends DragRecyclerView.Adapter<DragRecyclerView.ViewHolder> {
  private List<DownloadModel> models;
  private Context context;
  private OnItemActionListener listener;

  public DownloadingAdapter(List<DownloadModel> models, Context context,
      OnItemActionListener listener) {
    this.models = models;
    this.context = context;
    this.listener = listener;
  }
  @Override
  public DragRecyclerView.ViewHolder onCreateViewHolder(DragRecyclerView parent, int viewType) {
    // Every row uses the same content and extra layout pair, so viewType is not consulted.
    return new ContentViewHolder(parent, R.layout.item_downloading, R.layout.item_download_extra);
  }

  @Override
  public void onBindViewHolder(DragRecyclerView.ViewHolder holder, final int position) {
    super.onBindViewHolder(holder, position);
    final DownloadModel model = models.get(position);
    ContentViewHolder ch = (ContentViewHolder) holder;
    ImageLoader.load(context, model.getPoster(), ch.articleIv,R.drawable.default_pic_80_80);
    if(model.isAudio){
      ImageLoader.load(context,R.drawable.ic_download_audio,ch.statusIv);
    }else{
      ImageLoader.load(context,R.drawable.ic_download_video,ch.statusIv);
    }
    ch.articleName.setText(model.getArticleName());
    updateStatusText(model,ch.statusTv);
    // The size is converted with 1048576 as the unit and printed with one decimal place plus an M
    // suffix, e.g. a converted value of 12.34 shows as 12.3M.
    double value = SizeUtil.convertUnit(model.getSize(), 1048576);
    DecimalFormat df = new DecimalFormat("0.0");
    String fileSizeString = df.format(value)+"M";
    ch.fileSizeTv.setText(fileSizeString);
    // actionId 2: delete
    ch.downloadDeleteTv.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Passes the position captured when this row was last bound. The owner therefore rebinds
        // all rows after a removal so later clicks report current positions.
        listener.onItemAction(model,position,2);
      }
    });

    // actionId 1: item click
    ch.containerDownloadingItem.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        listener.onItemAction(model,position,1);
      }
    });
  }

  /**
   * Sets the text and color for the model's status on the given view. It is called while binding a
   * row and also by the owner when only the status changed. DOWNLOADING appends the model's
   * progress as a whole percentage, e.g. progress 45 gives text ending in 45%.
   */
  public void updateStatusText(DownloadModel model,TextView textView){
    switch (model.getStatus()){
      case UN_DOWNLOAD:
        textView.setText("等待下载");
        textView.setTextColor(context.getResources().getColor(R.color.color_999999));
        break;
      case PENDING:
        // Both branches set the same text and color, so a pending item looks the same with or
        // without partial progress.
        if(model.getProgress()>0){
          textView.setText("等待下载");
          textView.setTextColor(context.getResources().getColor(R.color.color_999999));
        }else{
          textView.setText("等待下载");
          textView.setTextColor(context.getResources().getColor(R.color.color_999999));
        }
        break;
      case DOWNLOADING:
        textView.setText("下载"+model.getProgress()+"%");
        textView.setTextColor(context.getResources().getColor(R.color.color_6bbea5));
        break;
      case PAUSED:
        textView.setText("已暂停，点击重新下载");
        textView.setTextColor(context.getResources().getColor(R.color.color_999999));
        break;
      case COMPLETE:
        textView.setText("下载完成");
        textView.setTextColor(context.getResources().getColor(R.color.color_6bbea5));
        break;
      case ERROR:
        // The error text is built from two spans with their own colors, and setTextColor is not
        // called in this case. The coloring therefore comes from the spans, not from the view's
        // text color.
        CharSequence spannableString = new SpanUtils().append("下载失败，")
            .appendColor(context.getResources().getColor(R.color.color_e04b4b))
            .append("点击重新下载")
            .appendColor(context.getResources().getColor(R.color.color_999999))
            .create();
        textView.setText(spannableString);
        break;
      default:
        textView.setText("");
        textView.setTextColor(context.getResources().getColor(R.color.color_999999));
        break;
    }
  }


  @Override
  public int getItemCount() {
    return models.size();
  }

  /**
   * Row holder whose annotated fields are filled by ButterKnife.bind in the constructor. This
   * happens after the base constructor has set up itemView.
   */
  public class ContentViewHolder extends DragRecyclerView.ViewHolder{
    @BindView(R.id.article_iv)
    ImageView articleIv;
    @BindView(R.id.status_iv)
    ImageView statusIv;
    @BindView(R.id.article_name)
    TextView articleName;
    @BindView(R.id.status_tv)
    TextView statusTv;
    @BindView(R.id.file_size_tv)
    TextView fileSizeTv;
    @BindView(R.id.container_downloading_item)
    LinearLayout containerDownloadingItem;
    @BindView(R.id.download_delete)
    TextView downloadDeleteTv;


    public ContentViewHolder(DragRecyclerView parent, @LayoutRes int contentLayoutRes,
        @LayoutRes int extraLayoutRes) {
      super(parent, contentLayoutRes, extraLayoutRes);
      ButterKnife.bind(this,this.itemView);
    }
  }

  /**
   * Callback for row taps. actionId is 1 for a tap on the row container and 2 for the delete
   * button.
   */
  public interface OnItemActionListener{
    void onItemAction(DownloadModel model,int pos,int actionId);
  }
}
