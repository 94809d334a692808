/*
 * Displays a grid of media items in which the first item's type picks the layout. Type 4 gives one
 * image tile per item, plus a trailing add tile while the count is below maxCount. Any other type
 * gives a single tile of that type: 2 audio, 3 video, anything else image. Each holder's bind gets
 * the adapter, the shared item list and its position, and its delete handlers remove from that
 * same list, call setItems to redraw every row, then report through MediaActionListener. Playback
 * goes through one lazily created AudioPlayer owned by the adapter, and audio items whose
 * hasImage() is true go through a confirm dialog that offers delete or retry.
 */
package com.alvalia.kt.ktandroid.aui.punchtheme.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.corelibrary.widget.dialog.ConfirmDialog;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.punchtheme.audio.AudioPlayer;
import com.alvalia.kt.ktandroid.aui.punchtheme.audio.ThemePunchUtils;
import com.alvalia.kt.ktandroid.aui.punchtheme.bean.MediaItem;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class ThemeMediaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
      static final String TAG = "ThemeMediaAdapter";
      private List<MediaItem> items;
      private MediaActionListener listener;
      /**
       * Upper bound on tiles for type-4 lists: once items reach it, getItemCount stops adding the
       * add tile. It is public and also set through setMaxCount; neither path sends a change
       * notification.
       */
      public int maxCount = 9;//限制上传的数目,从外面设置
      private FragmentActivity activity;
      /**
       * One player shared by every audio holder, created on the first playAudio call; it is
       * public, so code outside the adapter can also reach it.
       */
      public AudioPlayer audioPlayer;
      /**
       * Holds the dialog opened by removeOrRetry so dismissConfirmDialog can close it from either
       * button handler.
       */
      private ConfirmDialog confirmDialog;
      /**
       * Bound to the main looper, so work posted here, such as the updates from
       * notifyPositionsChanged, runs on the UI thread whatever thread called in.
       */
      private Handler handler = new Handler(Looper.getMainLooper()) {
      };

      /**
       * The activity is kept for building ConfirmDialog in removeOrRetry; the list goes through
       * setItems, so null or empty input is replaced.
       */
      public ThemeMediaAdapter(FragmentActivity activity, List<MediaItem> list) {
          this.activity = activity;
          setItems(list);
      }

      public void setListener(MediaActionListener listener) {
          this.listener = listener;
      }

      public void setMaxCount(int maxCount) {
          this.maxCount = maxCount;
      }

      @NonNull
      @Override
      public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
          AppLogger.logInfo(TAG,"this type is:"+viewType);
          RecyclerView.ViewHolder holder;
          // Type codes: 2 and 3 pick the audio and video layouts, -1 the add tile, and everything
          // else, including 4, the image layout.
          switch (viewType) {
              case 2:
                  holder = new AudioHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tp_show_audio, parent, false));
                  break;
              case 3:
                  holder = new VideoHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tp_show_video, parent, false));
                  break;
              case -1:
                  holder = new AddHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tp_add_img, parent, false));
                  break;
              default:
                  holder = new ImageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tp_show_img, parent, false));
                  break;
          }
          return holder;
      }

      /**
       * Null or empty input is swapped for a fresh ArrayList, so an empty list from the caller is
       * not kept and later additions to it are not seen here. A non-empty list is kept by
       * reference, and the holders' delete handlers remove from it directly. Every call redraws
       * all rows.
       */
      public void setItems(List<MediaItem> list) {
          if (list == null || list.size() == 0) {
              this.items = new ArrayList<>();
          } else {
              this.items = list;
          }
          notifyDataSetChanged();
      }

      /**
       * An empty adapter or empty position list is logged and ignored. Otherwise the
       * notifyItemChanged calls are posted to the main handler, so they run later on the UI thread
       * and read posArry as it is then, not as it was at this call.
       */
      public void notifyPositionsChanged(ArrayList<Integer> posArry) {
          if (items == null || items.size() < 1 || posArry == null || posArry.size() < 1) {
              AppLogger.logError(TAG, "item pos err");
              return;
          }
          handler.post(new Runnable() {
              @Override
              public void run() {
                  for (int i = 0; posArry != null && i < posArry.size(); i++) {
                      notifyItemChanged(posArry.get(i));
                  }
              }
          });
      }

      @Override
      public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
          // Dispatch uses the holder's view type rather than re-reading items, so each cast
          // matches the holder built for that same type in onCreateViewHolder.
          int itemType = holder.getItemViewType();
          AppLogger.logInfo(TAG,"on bind view holder:"+position);
          if (itemType == -1) {
              ((AddHolder) holder).bind(listener);
          } else  if (itemType == 2){
              ((AudioHolder) holder).bind(this, items, position, listener);
          }else if(itemType == 3){
              ((VideoHolder) holder).bind(this, items, position, listener);
          }else{
              ((ImageHolder) holder).bind(this, items, position, listener);
          }
      }

      @Override
      public int getItemCount() {
          // An empty list gives zero rows, which also keeps getItemViewType from being called on
          // an empty list.
          if (items == null || items.size() < 1) {
              return 0;
          } else {
              int count = 1;
              MediaItem mediaItem = items.get(0);
              // Only type-4 lists show several rows. With maxCount 9, three items give 4 rows, the
              // last being the add tile, while nine items give 9 rows and no add tile. Any other
              // first-item type gives exactly one row whatever the list size.
              if (mediaItem.type == 4) {
                  count = items.size() < maxCount ? items.size() + 1 : items.size();
              }
              return count;
          }
      }

      @Override
      public int getItemViewType(int position) {
          // Relies on a non-empty list, which getItemCount ensures by reporting zero rows
          // otherwise. In a type-4 list the position equal to items.size() is the add tile; with
          // three items, position 3 returns -1.
          MediaItem mediaItem = items.get(0);
          if (mediaItem.type == 4) {
              if (items.size() == position) {
                  return -1;//显示加号的item
              } else {
                  return 4;//显示实际数据的item
              }
          } else {
              // Non-4 lists have a single row, which takes the first item's type.
              return mediaItem.type;
          }
      }


      /**
       * Creates the player on first use and replaces its callback on every call, so only the
       * holder that started the latest playback hears its events.
       */
      private void playAudio(String path, AudioPlayer.PlayCallback callback) {
          if (audioPlayer == null) {
              audioPlayer = new AudioPlayer();
          }
          audioPlayer.setCallback(callback);
          audioPlayer.play(path);
      }

      private boolean isAudioPlaying() {
          if (null != audioPlayer) {
              return audioPlayer.isPlaying();
          }
          return false;
      }

      /**
       * Does nothing if no audio has been played yet.
       */
      public void stopAudio() {
          if (null != audioPlayer) {
              audioPlayer.stop();
          }
      }


      /**
       * Items whose hasImage() is false are removed at once. Others open a confirm dialog whose
       * first click handler removes the item and whose second passes it to onItemRetry, leaving
       * the list as it is. Both remove paths stop any playing audio and report the removed item.
       * The adapter and list arguments are the same ones the holder received in bind.
       */
      private void removeOrRetry(
              final ThemeMediaAdapter adapter,
              final List<MediaItem> list,
              final int position,
              final MediaActionListener listener) {
          final MediaItem item = list.get(position);
          if (!item.hasImage()) {
              MediaItem mediaItem = list.remove(position);
              // setItems redraws every row; if this removed the last item, it also replaces the
              // shared list with a new empty one.
              adapter.setItems(list);
              if (adapter.isAudioPlaying()) {
                  adapter.stopAudio();
              }
              if (listener != null) {
                  listener.onItemRemoved(mediaItem);
              }
          } else {
              String showTxt;
              // Dialog text depends on type: type 2 gets the recording re-upload prompt, anything
              // else the image one.
              if(item!=null&&item.type==2){
                  showTxt="重新上传录音";
              }else {
                  showTxt="重新上传图片";
              }
              confirmDialog = new ConfirmDialog(activity);
              confirmDialog.showBaseConfirmDialog(false,
                      null,
                      showTxt,
                      ConfirmDialog.ContentAlignType.SINGLE_CENTER_MULTI_CENTER,
                      "删除", "确定", false,
                      new View.OnClickListener() {
                          @Override
                          @SensorsDataInstrumented
                          public void onClick(View view) {
                              AppLogger.logInfo(TAG,"will del item");
                              dismissConfirmDialog();
                              // list and position were captured when the dialog opened, so this
                              // removes whatever sits at that index when the button is clicked.
                              MediaItem mediaItem = list.remove(position);
                              adapter.setItems(list);
                              if (adapter.isAudioPlaying()) {
                                  adapter.stopAudio();
                              }
                              if (listener != null) {
                                  listener.onItemRemoved(mediaItem);
                              }
                              SensorsDataAutoTrackHelper.trackViewOnClick(view);
                          }
                      }, new View.OnClickListener() {
                          @Override
                          @SensorsDataInstrumented
                          public void onClick(View view) {
                              AppLogger.logInfo(TAG,"will re updata");
                              dismissConfirmDialog();
                              if (listener != null) {
                                  listener.onItemRetry(item);
                              }
                              SensorsDataAutoTrackHelper.trackViewOnClick(view);
                          }
                      });

          }
      }

      /**
       * Closes ConfirmDialog's inner base dialog and clears the field. Any exception while doing
       * so is printed and swallowed, so the button handlers still carry on with their remove or
       * retry.
       */
      private void dismissConfirmDialog() {
          try {
              if (null != confirmDialog) {
                  confirmDialog.getBottomButtonDialog().getBaseDialog().dismiss();
                  confirmDialog = null;
              }
          } catch (Exception e) {
              e.printStackTrace();
          }
      }

      /**
       * Adapter item的显示事件
       */
      public interface MediaActionListener {
          /**
           * 点击增加后的回调
           */
          void onItemsCleared();

          /**
           * 删除item的回调
           */
          void onItemRemoved(MediaItem item);

          /**
           * 需要使用 item后重新上传改图
           */
          void onItemRetry(MediaItem item);
      }

      /**
       * Single video tile: a cover image, a progress bar, a play button and a delete button.
       */
      static class VideoHolder extends RecyclerView.ViewHolder {

          private ImageView imageView;//展示视频第一帧
          private ImageView deleteView;//用来显示删除
          private ImageView playView;//绘制播放图标
          private TextView noticeView;
          private ProgressBar progressBar;

          public VideoHolder(View itemView) {
              super(itemView);
              ThemePunchUtils.setSquareSize(itemView);
              imageView = itemView.findViewById(R.id.iv_tp_img);
              deleteView = itemView.findViewById(R.id.iv_tp_del);
              playView = itemView.findViewById(R.id.iv_tp_play);
              noticeView = itemView.findViewById(R.id.tv_notice);
              progressBar = itemView.findViewById(R.id.pb_upload);
              // The bar runs from 0 to 100, so getProgressPercent values are set on it directly.
              progressBar.setMax(100);
          }

          private void bind(final ThemeMediaAdapter adapter,
                            final List<MediaItem> list,
                            final int position,
                            final MediaActionListener listener) {
              final MediaItem item = list.get(position);
              int percent = item.getProgressPercent();

              // When hasImage() is true the tile shows the tp_item_updata_failed notice over a
              // blurred copy of coverUrl; otherwise it hides the notice and loads path.
              if (item.hasImage()) {
                  noticeView.setVisibility(View.VISIBLE);
                  noticeView.setText(R.string.tp_item_updata_failed);
                  ImageLoaderUtils.loadBlurred(noticeView.getContext(),item.coverUrl,imageView,5,5);
              } else {
                  noticeView.setVisibility(View.GONE);
                  ImageLoaderUtils.loadIfValid(imageView.getContext(), item.path, imageView);
              }
              // The bar shows only while hasImage() is false and the percent is below 100. For
              // example, 40 shows the bar at 40, while 100, or any item with hasImage() true,
              // hides it.
              if (item.hasImage() || percent >= 100) {
                  progressBar.setVisibility(View.GONE);
              } else {
                  progressBar.setVisibility(View.VISIBLE);
                  progressBar.setProgress(percent);
              }

              imageView.setOnClickListener(view -> onImageClick(view));

              // Play always opens list.get(0), which matches the single row a video list shows.
              playView.setOnClickListener(view -> onPlayClick(list, view));

              // Delete removes the item with no dialog and, unlike the audio tile, does not stop
              // audio.
              deleteView.setOnClickListener(view -> onDeleteClick(list, position, adapter,
                      listener, view));
          }
        /**
         * Only reports the click to the analytics helper; tapping the cover does nothing else.
         */
        @SensorsDataInstrumented
        private static void onImageClick(View view) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
          }
        @SensorsDataInstrumented
        private void onPlayClick(List<MediaItem> list, View view) {
            if (list != null && list.size() > 0) {
                ThemePunchUtils.openVideo(list.get(0), imageView.getContext());
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
          }
        @SensorsDataInstrumented
        private static void onDeleteClick(List<MediaItem> list, int position, ThemeMediaAdapter adapter, MediaActionListener listener, View view) {
            // Removes from the shared list the holder was bound with, then setItems redraws all
            // rows.
            MediaItem item = list.remove(position);
            adapter.setItems(list);
            if (listener != null) {
                listener.onItemRemoved(item);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
          }
      }

      /**
       * Single audio tile with a play/stop toggle, an animated play icon, a delete button that
       * leads to removeOrRetry, and a duration label once progress reaches 100.
       */
      static class AudioHolder extends RecyclerView.ViewHolder {

          private ImageView imageView;//占位的图片
          private ImageView deleteView;//用来显示删除或者重新触发上传事件
          private ImageView playView;//绘制播放图标
          private TextView noticeView;
          private ProgressBar progressBar;
          /**
           * The frame animation running while playing; it is null when stopped, so
           * setPlaying(false) may be called repeatedly.
           */
          private AnimationDrawable animation;

          public AudioHolder(View itemView) {
              super(itemView);
              ThemePunchUtils.setSquareSize(itemView);
              imageView = itemView.findViewById(R.id.iv_tp_img);
              deleteView = itemView.findViewById(R.id.iv_tp_del);
              playView = itemView.findViewById(R.id.iv_tp_play);
              noticeView = itemView.findViewById(R.id.tv_notice);
              progressBar = itemView.findViewById(R.id.pb_upload);
              progressBar.setMax(100);


          }

          private void bind(
                  final ThemeMediaAdapter adapter,
                  final List<MediaItem> list,
                  final int position,
                  final MediaActionListener listener) {
              //复用播放的动画,初始化成播放之前的状态
              setPlaying(false);

              final MediaItem item = list.get(position);

              // Items with hasImage() true swap the delete icon for ic_tp_upload_fail; the click
              // still goes to removeOrRetry, which then shows the dialog.
              if (item.hasImage()) {
                  deleteView.setImageResource(R.drawable.ic_tp_upload_fail);
              } else {
                  deleteView.setImageResource(R.drawable.ic_tp_del_normal);
              }
              int percent = item.getProgressPercent();
              if (item.hasImage()) {
                  noticeView.setText(R.string.tp_item_updata_failed);
              } else {
                  if (percent >= 100) {
                      // Splits duration into two-digit fields: 125 gives 2 and 5, shown as 02:05.
                      // %02d only pads, so 6000 shows 100:00.
                      int min = (int) (item.duration / 60L);
                      int second = (int) (item.duration % 60L);
                      noticeView.setText(String.format("%02d:%02d", min, second));

                  } else {
                      // Below 100 the label shows tp_item_updataing instead of a duration.
                      noticeView.setText(R.string.tp_item_updataing);
                  }
              }

              if (item.hasImage() || percent >= 100) {
                  progressBar.setVisibility(View.GONE);
              } else {
                  progressBar.setVisibility(View.VISIBLE);
                  progressBar.setProgress(percent);
              }


              imageView.setOnClickListener(view -> onImageClick(view));

              playView.setOnClickListener(view -> onPlayClick(adapter, list, view));

              deleteView.setOnClickListener(view -> onDeleteClick(adapter, list, position, listener, view));
          }
        @SensorsDataInstrumented
        private static void onImageClick(View view) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
          }
        @SensorsDataInstrumented
        private void onPlayClick(ThemeMediaAdapter adapter, List<MediaItem> list, View view) {
            // The state is read before toggling so the icon can be set to the opposite afterwards:
            // playing becomes stopped and stopped becomes playing.
            boolean playing = adapter.isAudioPlaying();
            //播放或者停止播放音频当前音频
            if (adapter.isAudioPlaying()) {
                adapter.stopAudio();
            } else {
                // Plays the first item's path, the only row of an audio list. The callback resets
                // this holder's icon on any event the player reports, whatever the event code.
                adapter.playAudio(list.get(0).path, new AudioPlayer.PlayCallback() {
                    @Override
                    public void onEvent(int event) {
                        //播放回调,恢复成未播放的状态
                        setPlaying(false);
                    }
                });
            }
            setPlaying(!playing);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
          }
        /**
         * Goes through removeOrRetry, so an item with hasImage() true gets the delete-or-retry
         * dialog instead of instant removal.
         */
        @SensorsDataInstrumented
        private static void onDeleteClick(ThemeMediaAdapter adapter, List<MediaItem> list, int position, MediaActionListener listener, View view) {
            //如果数据正常直接从列表移除,如果数据异常提示是否重新上传
            adapter.removeOrRetry(adapter, list, position, listener);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
          }

          /**
           * Starting loads anim_tp_voice_play into playView and casts its drawable to
           * AnimationDrawable before starting it. Stopping halts any running animation, drops it,
           * and shows the static ic_tp_vp_ani_3 image.
           */
          private void setPlaying(boolean isPlaying) {
              if (isPlaying) {
                  playView.setImageResource(R.drawable.anim_tp_voice_play);
                  animation = (AnimationDrawable) playView.getDrawable();
                  animation.start();
              } else {
                  if (animation != null) {
                      animation.stop();
                      animation = null;
                  }
                  playView.setImageResource(R.drawable.ic_tp_vp_ani_3);

              }
          }
      }

      /**
       * Image tile used for type-4 lists and any type without its own layout; tapping the image or
       * the mask opens a preview of the whole list at this position.
       */
      static class ImageHolder extends RecyclerView.ViewHolder {

          private ImageView imageView;//图片
          private View maskView;//蒙层,点击查看
          private ImageView deleteView;//用来显示删除
          private TextView noticeView;
          private ProgressBar progressBar;

          public ImageHolder(View itemView) {
              super(itemView);
              ThemePunchUtils.setSquareSize(itemView);
              imageView = itemView.findViewById(R.id.iv_tp_img);
              maskView = itemView.findViewById(R.id.iv_tp_img_mask);
              deleteView = itemView.findViewById(R.id.iv_tp_del);
              noticeView = itemView.findViewById(R.id.tv_notice);
              progressBar = itemView.findViewById(R.id.pb_upload);
              progressBar.setMax(100);
          }

          /**
           * 绘制图片展示和处理事件,同时处理失败和删除没失败时的逻辑处理
           */
          private void bind(
                  final ThemeMediaAdapter adapter,
                  final List<MediaItem> list,
                  final int position,
                  final MediaActionListener listener) {
              MediaItem mediaItem = list.get(position);
              int percent = mediaItem.getProgressPercent();

              // Items with hasImage() true show the notice, a clickable mask and a blurred copy of
              // path; others hide both and load path normally.
              if (mediaItem.hasImage()) {
                  noticeView.setVisibility(View.VISIBLE);
                  noticeView.setText(R.string.tp_item_updata_failed);

                  maskView.setVisibility(View.VISIBLE);
                  ImageLoaderUtils.loadBlurred(noticeView.getContext(),mediaItem.path,imageView,5,5);
              } else {
                  noticeView.setVisibility(View.GONE);
                  maskView.setVisibility(View.GONE);
                  ImageLoaderUtils.loadIfValid(imageView.getContext(), mediaItem.path, imageView);
              }
              if (mediaItem.hasImage() || percent >= 100) {
                  progressBar.setVisibility(View.GONE);
              } else {
                  progressBar.setVisibility(View.VISIBLE);
                  progressBar.setProgress(percent);
              }

              imageView.setOnClickListener((view) -> onImageClick(list, position, view));
              maskView.setOnClickListener((view) -> onMaskClick(list, position, view));

              // Delete removes the item at once with no dialog, whatever hasImage() returns.
              deleteView.setOnClickListener((view) -> onDeleteClick(list, position, adapter, listener, view));
          }
        @SensorsDataInstrumented
        private void onImageClick(List<MediaItem> list, final int position, View view) {
            ThemePunchUtils.previewImages(list, imageView.getContext(), position);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
          }
        @SensorsDataInstrumented
        private void onMaskClick(List<MediaItem> list, final int position, View view) {
            ThemePunchUtils.previewImages(list, imageView.getContext(), position);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
          }
        @SensorsDataInstrumented
        private static void onDeleteClick(List<MediaItem> list, int position, ThemeMediaAdapter adapter, MediaActionListener listener, View view) {
            MediaItem mediaItem = list.remove(position);
            adapter.setItems(list);
            if (listener != null) {
                listener.onItemRemoved(mediaItem);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
          }
      }

      /**
       * Trailing tile that exists only in type-4 lists below maxCount; it carries no data and
       * binds only its click.
       */
      static class AddHolder extends RecyclerView.ViewHolder {
          public AddHolder(@NonNull View itemView) {
              super(itemView);
              ThemePunchUtils.setSquareSize(itemView);
          }

          private void bind(final MediaActionListener listener) {
              itemView.setOnClickListener((view) -> onAddClick(listener, view));
          }
        @SensorsDataInstrumented
        private static void onAddClick(MediaActionListener listener, View view) {
            // Tapping the add tile calls onItemsCleared on the listener, if one is set.
            if (listener != null) {
                listener.onItemsCleared();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
          }
      }
  }
