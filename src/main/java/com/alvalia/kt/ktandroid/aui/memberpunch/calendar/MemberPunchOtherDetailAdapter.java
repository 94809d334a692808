/*
 * Binds check-in event beans into list rows showing author, day sequence, like and comment counts
 * and at most one media kind (audio clip, video thumbnail or image grid), and wires the per-row
 * actions. Each bind writes the bean's feedId and row position into positionMap. Playback
 * callbacks from the shared AudioPlayerManager find their row through PlaybackInfo.title, which
 * buildAudioItem sets to that feedId, and start or stop the wave animation, with playingPosition
 * holding the animating row. Methods that change the data pause the player first. Like, feature
 * and delete requests update the bean or list locally and refresh the rows.
 */
package com.alvalia.kt.ktandroid.aui.memberpunch.calendar;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.net.TaskListenerAdapter;
import com.alvalia.kt.corelibrary.util.ClickFilter;
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.corelibrary.widget.dialog.ConfirmDialog;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.membercheckin.MemberCheckInEventDetailActivity;
import com.alvalia.kt.ktandroid.aui.membercheckin.MemberCheckInImagesGridAdapter;
import com.alvalia.kt.ktandroid.aui.membercheckin.MemberCheckInSpreadTextView;
import com.alvalia.kt.ktandroid.aui.membercheckin.MemberCheckInVideoPlayActivityNew;
import com.alvalia.kt.ktandroid.aui.punchtheme.ThemePunchActivity;
import com.alvalia.kt.ktandroid.helper.FontUtils;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.network.RequestUtil;
import com.alvalia.kt.ktandroid.network.RxStreamHelper;
import com.alvalia.kt.ktandroid.network.api.MemberPunchDetailApi;
import com.alvalia.kt.ktandroid.task.discover.LikeTask;
import com.alvalia.kt.ktandroid.task.likeaction.LikeActionResult;
import com.alvalia.kt.ktandroid.task.memberpunch.MemberCheckInEventBean;
import com.alvalia.kt.ktandroid.task.memberpunch.MemberCheckInEventMediaView;
import com.alvalia.kt.ktandroid.task.memberpunch.MemberPunchSetQualityTask;
import com.alvalia.kt.ktandroid.widget.AnimImageView;
import com.alvalia.kt.ktandroid.widget.SDTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MemberPunchOtherDetailAdapter extends BaseQuickAdapter<MemberCheckInEventBean, BaseViewHolder> implements com.chad.library.adapter.base.listener.OnItemChildClickListener, com.chad.library.adapter.base.module.LoadMoreModule, AudioPlayerManager.PlaybackListener {

  /**
   * The constructor dereferences this player, so it must not be null there, although later methods
   * still null-check it.
   */
  private AudioPlayerManager audioPlayer;
  /**
   * A single PlaybackInfo reused for every play request; buildAudioItem overwrites its title,
   * duration and url each time.
   */
  private PlaybackInfo audioItem;
  /**
   * Maps feedId to the layout position of its most recent bind; entries are written on each bind
   * and not removed in this class.
   */
  private HashMap<String, Integer> positionMap = new HashMap<>();
  /**
   * Layout position of the row whose wave animation was last started, or -1 before any play.
   */
  private int playingPosition = -1;
  /**
   * Notified after a delete request succeeds, before the row is removed from the data.
   */
  private SimpleCallback deleteCallback;
  /**
   * Read during bind, so a change reaches existing rows only after they are rebound, for example
   * via refresh.
   */
  private boolean showAssistant;//是否显示管理入口

  /**
   * Runs the base adapter's detach handling; onViewDetachedFromWindow routes here, so detach
   * behaviour is exactly the base class's.
   */
  public void detachHolder(@NonNull BaseViewHolder holder) {
    super.onViewDetachedFromWindow(holder);
  }

  @Override
  public void onViewDetachedFromWindow(@NonNull BaseViewHolder holder) {
    detachHolder((BaseViewHolder) holder);
  }

  /**
   * Each row inflates item_member_punch_other_detail. Taps on play and viedo_thumb go to
   * onItemChildClick, and a tap elsewhere on the row opens the event detail screen with that row's
   * punchId, feedId and userId.
   */
  public MemberPunchOtherDetailAdapter(AudioPlayerManager audioPlayer) {
    super(R.layout.item_member_punch_other_detail);
    this.audioPlayer = audioPlayer;
    this.audioPlayer.addListener(this);
    setOnItemChildClickListener(this);
    addChildClickViewIds(R.id.play,R.id.viedo_thumb);
    setOnItemClickListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        MemberCheckInEventDetailActivity
            .launch(getContext(), getData().get(position).punchId, getData().get(position).feedId,
                getData().get(position).userId);
      }
    });
  }

  @Override
  protected void convert(BaseViewHolder helper, MemberCheckInEventBean item) {
    bindEventItem(helper, item);
  }

  @Override
  public void addData(MemberCheckInEventBean newItem) {
    addEvent(newItem);
  }

  @Override
  public void onPause(PlaybackInfo info) {

  }

  @Override
  public void onPlay(PlaybackInfo info) {
    int position = findPosition(info);
    // Audio whose title is not a key in positionMap leaves every animation and playingPosition
    // unchanged.
    if (position < 0) {
      return;
    }
    if (playingPosition != -1) {
      // getViewByPosition yields null for a row that is not currently bound, so every view lookup
      // is guarded before the cast.
      if (getViewByPosition(playingPosition,R.id.iv_member_check_in_audio_wave) != null) {
        ((AnimImageView) getViewByPosition(playingPosition,R.id.iv_member_check_in_audio_wave)).stopAnim();
      }
    }
    if (getViewByPosition(position,R.id.iv_member_check_in_audio_wave) != null) {
      ((AnimImageView) getViewByPosition(position,R.id.iv_member_check_in_audio_wave)).startAnim();
    }
    // Equals position, since findPosition returns a non-negative value only when the title is a
    // key.
    playingPosition = positionMap.get(info.title);
  }

  @Override
  public void onStop(PlaybackInfo info) {
    if (getViewByPosition(playingPosition,R.id.iv_member_check_in_audio_wave) != null) {
      ((AnimImageView) getViewByPosition(playingPosition,R.id.iv_member_check_in_audio_wave)).stopAnim();
      ((AnimImageView) getViewByPosition(playingPosition,R.id.iv_member_check_in_audio_wave))
          .setImageResource(R.drawable.icon_member_checkin_audio_wave_grey);
    }
    int position = findPosition(info);
    if (position < 0) {
      return;
    }
    if (getViewByPosition(position,R.id.iv_member_check_in_audio_wave) != null) {
      ((AnimImageView) getViewByPosition(position,R.id.iv_member_check_in_audio_wave)).stopAnim();
      ((AnimImageView) getViewByPosition(position,R.id.iv_member_check_in_audio_wave))
          .setImageResource(R.drawable.icon_member_checkin_audio_wave_grey);
    }
  }

  /**
   * Returns -1 for a null info or an unknown title, which onPlay and onStop treat as no matching
   * row.
   */
  private int findPosition(PlaybackInfo info) {
    if (positionMap == null || info == null) {
      return -1;
    }
    if (positionMap.containsKey(info.title)) {
      return positionMap.get(info.title);
    } else {
      return -1;
    }
  }


  @Override
  public void setNewInstance(List<MemberCheckInEventBean> newItems) {
    super.setNewInstance(newItems);

    if (audioPlayer != null) {
      audioPlayer.pause();
    }
  }

  public void addEvent(MemberCheckInEventBean event) {
    super.addData(event);

    if (audioPlayer != null) {
      audioPlayer.pause();
    }
  }

  /**
   * Pauses the player, then rebinds all rows, which re-reads showAssistant and every bean's
   * mutable fields.
   */
  public void refresh() {
    if (audioPlayer != null) {
      audioPlayer.pause();
    }
    notifyDataSetChanged();
  }

  /**
   * Order matters: record the position, hide all three media containers, fill the header fields,
   * then either show the republish bar and return early for status 2, or show content, counters
   * and actions and finally reveal at most one media container. Hiding first keeps a recycled row
   * from showing the previous bean's media.
   */
  protected void bindEventItem(final BaseViewHolder helper, final MemberCheckInEventBean event) {
    // The layout position includes any header rows; this is the value onPlay and onStop pass to
    // getViewByPosition.
    positionMap.put(event.feedId, helper.getLayoutPosition());
    RecyclerView recyclerView = helper.getView(R.id.rec_img);
    FrameLayout fl_audio = helper.getView(R.id.fl_audio);
    LinearLayout ll_video = helper.getView(R.id.ll_video);
    recyclerView.setVisibility(View.GONE);
    fl_audio.setVisibility(View.GONE);
    ll_video.setVisibility(View.GONE);
    ImageLoaderUtils.loadWithPlaceholder(getContext(), event.avatar,
        (ImageView) helper.getView(R.id.iv_member_check_in_event_detail_avatar),
        R.drawable.default_head_pic_52_52);
    helper.setText(R.id.tv_member_check_in_event_detail_nick, event.nickName);
    helper.setText(R.id.tv_member_check_in_event_detail_date, event.publishTime);
    // For example, sequence 7 displays "DAY 7".
    helper.setText(R.id.tv_member_check_in_event_detail_day, "DAY " + event.sequence);
    // A status-2 row hides content, like and comment views plus the delete, featured and private
    // icons, and shows the republish bar; the return skips every later binding, media included.
    if (event.status == 2) {
      helper.setVisible(R.id.tv_member_check_in_event_detail_content, false);
      helper.setVisible(R.id.tv_member_check_in_event_detail_like_count, false);
      helper.setVisible(R.id.iv_member_check_in_event_detail_like, false);
      helper.setVisible(R.id.tv_member_check_in_event_detail_comment_count, false);
      helper.setVisible(R.id.iv_member_check_in_event_detail_comment, false);
      helper.setVisible(R.id.ll_member_check_in_event_republish, true);
      helper.getView(R.id.iv_member_check_in_event_detail_delete).setVisibility(View.GONE);
      helper.getView(R.id.iv_member_check_in_featured).setVisibility(View.GONE);
      helper.getView(R.id.iv_member_check_in_private).setVisibility(View.GONE);
      helper.getView(R.id.tv_member_check_in_event_republish)
          .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // Opens the punch screen for this event's punchId, feedId and publish timestamp with
              // mode CS_JP_DA.
              ThemePunchActivity
                  .launch(getContext(), event.punchId, event.feedId, event.publishTimeStamp,
                      ThemePunchActivity.CS_JP_DA);
            }
          });
      return;
    } else {
      // Restores the views that an earlier status-2 bind on this recycled holder may have hidden.
      helper.setVisible(R.id.tv_member_check_in_event_detail_content, true);
      helper.setVisible(R.id.tv_member_check_in_event_detail_like_count, true);
      helper.setVisible(R.id.iv_member_check_in_event_detail_like, true);
      helper.setVisible(R.id.tv_member_check_in_event_detail_comment_count, true);
      helper.setVisible(R.id.iv_member_check_in_event_detail_comment, true);
      helper.getView(R.id.ll_member_check_in_event_republish).setVisibility(View.GONE);
    }

    ((MemberCheckInSpreadTextView) helper.getView(R.id.tv_member_check_in_event_detail_content))
        .setText(event.content);

    helper
        .setText(R.id.tv_member_check_in_event_detail_like_count, String.valueOf(event.likeCount));
    helper.setText(R.id.tv_member_check_in_event_detail_comment_count,
        String.valueOf(event.commentCount));
    // isLiked 1 selects the liked drawable; any other value shows the unliked one.
    if (event.isLiked == 1) {
      helper.setBackgroundResource(R.id.iv_member_check_in_event_detail_like,
          R.drawable.ic_like_punch);
    } else {
      helper.setBackgroundResource(R.id.iv_member_check_in_event_detail_like,
          R.drawable.ic_unlike_punch);
    }
    // Only isPrivate 2 shows the private icon.
    if (event.isPrivate == 2) {
      helper.getView(R.id.iv_member_check_in_private).setVisibility(View.VISIBLE);
    } else {
      helper.getView(R.id.iv_member_check_in_private).setVisibility(View.GONE);
    }
    final ImageView like_icon = helper.getView(R.id.iv_member_check_in_event_detail_like);
    // The bean and the row change at once and the request follows; onLikeResult never reverts
    // them. Example: isLiked 0 with likeCount 4 becomes isLiked 1 with count 5. Unliking at count
    // 0 keeps 0. A value other than 0 or 1 is not toggled but is still sent.
    like_icon.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (event.isLiked == 0) {
          event.isLiked = 1;
          event.likeCount++;
        } else if (event.isLiked == 1) {
          event.isLiked = 0;
          if (event.likeCount > 0) {
            event.likeCount--;
          }
        }
        helper.setText(R.id.tv_member_check_in_event_detail_like_count,
            String.valueOf(event.likeCount));
        if (event.isLiked == 1) {
          like_icon
              .setBackground(getContext().getResources().getDrawable(R.drawable.ic_like_punch));
        } else {
          like_icon
              .setBackground(getContext().getResources().getDrawable(R.drawable.ic_unlike_punch));
        }
        // Called after the toggle, so likeType in the request carries the new state.
        sendLike(event);
      }
    });

    TextView tvMemberCheckInEventDetailDay = helper
        .getView(R.id.tv_member_check_in_event_detail_day);

    FontUtils.applyDinCondensedBold(tvMemberCheckInEventDetailDay, getContext());

    //精选
    SDTextView assistant = (SDTextView) helper.getView(R.id.sd_assistant);
    // Visibility follows the adapter-wide showAssistant flag, not anything on the bean.
    if (showAssistant) {
      assistant.setVisibility(View.VISIBLE);
    } else {
      assistant.setVisibility(View.GONE);
    }

    // The button label depends only on whether recType is 2.
    if (event.recType == 2) {
      assistant.setText("取消精选");
    } else {
      assistant.setText("设为精选");
    }

    assistant.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // setFeatured reads bean.recType when the click happens, so it sees any change made by an
        // earlier successful toggle.
        setFeatured(getContext(), event.punchId, event.feedId, event);
      }
    });

    if (event.recType == 2) {
      helper.getView(R.id.iv_member_check_in_featured).setVisibility(View.VISIBLE);
    } else {
      helper.getView(R.id.iv_member_check_in_featured).setVisibility(View.GONE);
    }
    // The delete icon shows only when the event's userId equals UserInfoUtil.getUid(); taps that
    // ClickFilter reports as rapid within 1000 ms are dropped.
    if (event.userId == UserInfoUtil.getUid()) {
      helper.getView(R.id.iv_member_check_in_event_detail_delete).setVisibility(View.VISIBLE);
      helper.getView(R.id.iv_member_check_in_event_detail_delete)
          .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              if (!ClickFilter.isRapidClickWithin(1000)) {
                confirmDelete(event);
              }
            }
          });
    } else {
      helper.getView(R.id.iv_member_check_in_event_detail_delete).setVisibility(View.GONE);
    }

    // Only mediaViews[0].feedType picks the media kind; for images every entry is then scanned.
    if (event.mediaViews != null && event.mediaViews.length > 0) {
      MemberCheckInEventMediaView mediaView = event.mediaViews[0];
      switch (mediaView.feedType) {
        case 2:
          //音频
          fl_audio.setVisibility(View.VISIBLE);
          // For example, audioDuration 15 displays as 15''.
          helper.setText(R.id.tv_audio_duration, String.valueOf(mediaView.audioDuration) + "''");
          AnimImageView animImageView = (AnimImageView) helper
              .getView(R.id.iv_member_check_in_audio_wave);
          // The two frames alternate every 200 ms while animating, and the grey image is the
          // default.
          int[] images = new int[]{R.drawable.icon_member_checkin_audio_wave_1,
              R.drawable.icon_member_checkin_audio_wave_2};
          animImageView.setImages(images);
          animImageView.setIntervalTime(200);
          animImageView.setDefaultImg(R.drawable.icon_member_checkin_audio_wave_grey);
          break;
        case 3:
          //视频
          ll_video.setVisibility(View.VISIBLE);
          ImageLoaderUtils.loadCenterCrop(getContext(),mediaView.thumbnailUrls,(ImageView)helper.getView(R.id.viedo_thumb),R.drawable.default_pic_92_92);
          break;
        case 4:
          //图片
          recyclerView.setVisibility(View.VISIBLE);
          RecyclerView rec_img = helper.getView(R.id.rec_img);
          List<String> datas = new ArrayList<>();
          // Entries with a null oriUrl are skipped, so count can be lower than mediaViews.length.
          for (int i = 0; i < event.mediaViews.length; i++) {
            if (event.mediaViews[i].oriUrl != null) {
              datas.add(event.mediaViews[i].oriUrl);
            }
          }
          // 图片为1、2、4张的时候按两列展示，其余按三列展示
          int count = datas.size();
          int CPN;
          // Examples: 1 image gives 2 columns, 3 gives 3, 4 gives 2, 5 gives 3.
          if (count == 1 || count == 2 || count == 4) {
            CPN = 2;
          } else {
            CPN = 3;
          }
          // If every oriUrl was null, the grid is hidden again.
          if (datas.size() > 0) {
            rec_img.setLayoutManager(new GridLayoutManager(getContext(), CPN));
            rec_img.setAdapter(new MemberCheckInImagesGridAdapter(datas));
          } else {
            rec_img.setVisibility(View.GONE);
          }
          break;
      }
    }
  }

  @Override
  public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
    switch (view.getId()){
      // In player state 2, playingPosition is compared with header count plus position: a match
      // pauses, otherwise the player pauses and the tapped event plays. In any other state the
      // tapped event plays directly. buildAudioItem reads mediaViews[0], so the row needs at least
      // one media entry.
      case R.id.play:
        if (audioPlayer.getPlayInfo() != null
            && audioPlayer.getPlayInfo().state == 2) {
          int pos = adapter.getHeaderLayoutCount() + position;
          if (playingPosition == pos) {
            audioPlayer.pause();
          } else {
            audioPlayer.pause();
            if (getData().get(position) != null) {
              audioPlayer.play(buildAudioItem(getData().get(position)));
            }
          }
        } else {
          if (getData().get(position) != null) {
            audioPlayer.play(buildAudioItem(getData().get(position)));
          }
        }
        break;
      // Pauses the player only in state 2, then opens the video screen with the first media
      // entry's oriUrl.
      case R.id.viedo_thumb:
        //视频
        if (audioPlayer.getPlayInfo() != null
            && audioPlayer.getPlayInfo().state == 2) {
          audioPlayer.pause();
        }
        MemberCheckInVideoPlayActivityNew.launch(getContext(),getData().get(position).mediaViews[0].oriUrl);
        break;
    }
  }

  /**
   * The cancel button does nothing. Confirm sends deleteEvent on the io scheduler and handles the
   * result on the main thread; getContext() is cast to FragmentActivity for the global error
   * handling, so the adapter must live in one. An error shows the throwable's message.
   */
  private void confirmDelete(final MemberCheckInEventBean bean) {
    new ConfirmDialog(getContext()).showCancelAndConfirm(false, "确认删除动态吗？", "删除后需要重新打卡或补卡",
        "取消", "确定", new View.OnClickListener() {
          @Override
          public void onClick(View v) {
          }
        }, new View.OnClickListener() {
          @Override
          public void onClick(View v) {

            RequestUtil.getInstance().create(MemberPunchDetailApi.class)
                .deleteEvent(bean.punchId, bean.feedId).compose(
                RxStreamHelper.processGlobalError((FragmentActivity) getContext())).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).doOnSubscribe((io.reactivex.functions.Consumer<io.reactivex.disposables.Disposable>) disposable -> {
            }).subscribe(result -> {
                if (deleteCallback != null) {
                  deleteCallback.onComplete();
                }
                ToastUtil.show(getContext(), "删除成功");
                // The bean is looked up again when the result arrives; if it is no longer in the
                // data, nothing is removed, but the callback and toast have still run.
                if (getItemPosition(bean) >= 0) {
                  //已经包含头布局了
                  getData().remove(getItemPosition(bean));
                  notifyDataSetChanged();
                }
            }, throwable -> {
                ToastUtil.show(getContext(), throwable.getMessage());
            });
          }
        });
  }

  /**
   * Sends commentId as feedId, likeType as the already toggled isLiked, likeContentType 13 and
   * sourceId as the author's userId; the outcome only produces toasts.
   */
  private void sendLike(MemberCheckInEventBean event) {
    Map<String, String> requestParam = new HashMap<>();
    requestParam.put("commentId", String.valueOf(event.feedId)); //动态的feedId
    requestParam.put("likeType", String.valueOf(event.isLiked)); //当做type
    requestParam.put("likeContentType", String.valueOf(13)); //动态13
    requestParam.put("sourceId", String.valueOf(event.userId));

    LikeTask likeTask = new LikeTask(getContext(), new TaskListener() {
      @Override
      public void onTaskStart(TaskListener listener) {

      }

      @Override
      public void onTaskComplete(TaskListener listener, Object result, Exception ex) {
        // A null result is passed on as null, so onLikeResult shows its network error toast.
        if (result == null) {
          onLikeResult(listener, null, ex);
        } else {
          onLikeResult(listener, (LikeActionResult) result, ex);
        }
      }

      @Override
      public void onCancel() {

      }
    }, LikeActionResult.class, requestParam);
    likeTask.execute();
  }

  /**
   * 成功后变换点赞状态的反馈
   */
  public void onLikeResult(TaskListener<LikeActionResult> listener, LikeActionResult result,
      Exception ex) {
    // A null result shows a network error toast. A successful result toasts obtainPointsMessage
    // only when it is non-empty. A failed non-null result shows nothing.
    if (result == null) {
      ToastUtil.show(getContext(), "网络连接错误");
    } else {
      if (result.isSuccess()) {

        if (result.data != null && result.data.information != null) {
          String message = result.data.information.obtainPointsMessage;
          // TextUtils.isEmpty already returns true for null, so the first check adds nothing.
          if (message != null && !TextUtils.isEmpty(message)) {
            ToastUtil.show(getContext(), message);
          }
        }
      }
    }
  }

  /**
   * recType 2 sends "0", any other value sends "1". Only on success does the bean flip, 2 to 1 or
   * otherwise to 2, with a toast and a full rebind; a failed or null result changes nothing and
   * shows nothing.
   */
  private void setFeatured(Context context, String punchId, String feedId, MemberCheckInEventBean bean) {
    String recType = "0";
    if (bean.recType == 2) {
      recType = "0";
    } else {
      recType = "1";
    }
    MemberPunchSetQualityTask setQualityTask = new MemberPunchSetQualityTask(context, punchId, feedId,
        recType, new TaskListenerAdapter() {
      @Override
      public void onTaskComplete(TaskListener listener, Object result, Exception ex) {
        onSetQualityResult(listener, (HttpResult) result, ex);
      }

      private void onSetQualityResult(TaskListener<HttpResult> listener, HttpResult result,
          Exception e) {
        if (result != null && result.isSuccess()) {
          if (bean.recType == 2) {
            bean.recType = 1;
            ToastUtil.show(getContext(), "取消成功");
          } else {
            bean.recType = 2;
            ToastUtil.show(getContext(), "设置成功");
          }
          notifyDataSetChanged();
        }
      }
    }, HttpResult.class);
    setQualityTask.execute();
  }

  /**
   * Takes effect on the next bind of each row.
   */
  public void setShowAssistant(boolean showAssistant) {
    this.showAssistant = showAssistant;
  }

  /**
   * Title is set to feedId so player callbacks map back to rows through positionMap. Duration is
   * audioDuration times 1000, so 15 becomes 15000.
   */
  private PlaybackInfo buildAudioItem(MemberCheckInEventBean bean) {
    if (audioItem == null) {
      audioItem = new PlaybackInfo();
    }

    audioItem.title = bean.feedId;
    audioItem.duration = bean.mediaViews[0].audioDuration * 1000;
    audioItem.url = bean.mediaViews[0].oriUrl;

    return audioItem;
  }

  /**
   * May be left null, in which case a successful delete only shows the toast and removes the row.
   */
  public void setDeleteCallback(SimpleCallback deleteCallback) {
    this.deleteCallback = deleteCallback;
  }
}
