/*
 * Binds a feed of member check-in entries into RecyclerView rows, and each row is drawn either as
 * a withdrawn entry with a republish action (status 2) or as a normal entry with content, likes,
 * comments and media chosen by the first media view. Audio playback goes through the
 * AudioPlayHelper passed in. The adapter registers itself as that helper's play-status listener,
 * starts and stops clips on child clicks, and keeps the first media view's playStatus, the wave
 * animation and the duration label in step with the helper's playing position. Likes are applied
 * to the bean at once, sent through LikeTask, and rolled back if the reply fails. Deletes pass
 * through a confirm dialog and an Rx request, then remove the entry from the data list.
 */
package com.alvalia.kt.ktandroid.aui.membercheckin;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.alvalia.kt.corelibrary.net.TaskListener;
import com.alvalia.kt.corelibrary.util.ClickFilter;
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.corelibrary.widget.dialog.ConfirmDialog;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.punchtheme.ThemePunchActivity;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.network.RequestUtil;
import com.alvalia.kt.ktandroid.network.RxStreamHelper;
import com.alvalia.kt.ktandroid.network.SDResponse;
import com.alvalia.kt.ktandroid.network.api.MemberPunchDetailApi;
import com.alvalia.kt.ktandroid.task.discover.LikeTask;
import com.alvalia.kt.ktandroid.task.likeaction.LikeActionResult;
import com.alvalia.kt.ktandroid.task.memberpunch.MemberCheckInEventBean;
import com.alvalia.kt.ktandroid.task.memberpunch.MemberCheckInEventMediaView;
import com.alvalia.kt.ktandroid.widget.AnimImageView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class MemberCheckInEventAdapter extends BaseQuickAdapter<MemberCheckInEventBean, BaseViewHolder> implements OnItemChildClickListener, AudioPlayHelper.PlayStatusListener {
    /**
     * Shared playback helper; its playing position is the single source for which row counts as
     * playing, and it is read and written by the click, detach and update paths below.
     */
    private AudioPlayHelper presenter;

    /**
     * BaseQuickAdapter calls this for each row it binds; all binding work lives in bindItem.
     */
    @Override
    protected void convert(BaseViewHolder helper, MemberCheckInEventBean item) {
        bindItem(helper, (MemberCheckInEventBean) item);
    }

    /**
     * Routed through onHolderDetached, which calls the base implementation and then stops playback
     * for a row that leaves the window.
     */
    @Override
    public void onViewDetachedFromWindow(@NonNull BaseViewHolder holder) {
        onHolderDetached(holder);
    }

    /**
     * Every row inflates the same layout, and bindItem shows or hides the image, audio and video
     * containers inside it; the presenter must be non-null because it is dereferenced right away.
     */
    public MemberCheckInEventAdapter(AudioPlayHelper presenter) {
        super(R.layout.item_member_check_in_event_image);

        this.presenter = presenter;
        this.presenter.setPlayStatusListener(this);
        this.setOnItemChildClickListener(this);
        // Only the audio play control and the video thumbnail reach onItemChildClick; other taps
        // inside a row go to the item click listener.
        this.addChildClickViewIds(R.id.play, R.id.viedo_thumb);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Withdrawn entries (status 2) do not open the detail screen; all other rows open
                // it with their punch, feed and user ids.
                if (getData().get(position).status != 2) {
                    MemberCheckInEventDetailActivity.launch(getContext(), getData().get(position).punchId, getData().get(position).feedId,
                            getData().get(position).userId);
                }
            }
        });
    }

    protected void bindItem(BaseViewHolder holder, MemberCheckInEventBean item) {
        RecyclerView rec_img;
        rec_img = holder.getView(R.id.rec_img);
        FrameLayout fl_audio;
        LinearLayout ll_video;
        fl_audio = holder.getView(R.id.fl_audio);
        ll_video = holder.getView(R.id.ll_video);

        // Holders are recycled, so all three media containers are hidden first and only the one
        // matching the current entry is shown again below; otherwise a row could keep the media of
        // the entry it showed before.
        rec_img.setVisibility(View.GONE);
        fl_audio.setVisibility(View.GONE);
        ll_video.setVisibility(View.GONE);

        ImageLoaderUtils.loadWithPlaceholder(getContext(), item.avatar, (ImageView) holder.getView(R.id.iv_member_check_in_event_detail_avatar), R.drawable.default_head_pic_52_52);
        holder.setText(R.id.tv_member_check_in_event_detail_nick, item.nickName);

        holder.setText(R.id.tv_member_check_in_event_detail_date, item.publishTime);
        // The sequence number is shown as a day label, e.g. sequence 5 becomes "DAY 5".
        holder.setText(R.id.tv_member_check_in_event_detail_day, "DAY " + item.sequence);
        // Status 2 hides the content, like, comment and badge views and shows the republish bar
        // instead.
        if (item.status == 2) {
            holder.getView(R.id.tv_member_check_in_event_detail_content).setVisibility(View.GONE);
            holder.getView(R.id.tv_member_check_in_event_detail_like_count).setVisibility(View.GONE);
            holder.getView(R.id.iv_member_check_in_event_detail_like).setVisibility(View.GONE);
            holder.getView(R.id.tv_member_check_in_event_detail_comment_count).setVisibility(View.GONE);
            holder.getView(R.id.iv_member_check_in_event_detail_comment).setVisibility(View.GONE);
            holder.setVisible(R.id.ll_member_check_in_event_republish, true);
            holder.getView(R.id.iv_member_check_in_private).setVisibility(View.GONE);
            holder.getView(R.id.iv_member_check_in_featured).setVisibility(View.GONE);
            holder.getView(R.id.iv_member_check_in_event_detail_delete).setVisibility(View.VISIBLE);
            holder.getView(R.id.tv_member_check_in_event_republish).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Republish opens the punch screen with this entry's punch id, feed id and
                    // original publish timestamp, in the CS_JP_DA mode.
                    ThemePunchActivity.launch(getContext(), item.punchId, item.feedId, item.publishTimeStamp, ThemePunchActivity.CS_JP_DA);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            // A delete handler is attached only when the entry belongs to the signed-in user.
            if (item.userId == UserInfoUtil.getUid()) {
                holder.getView(R.id.iv_member_check_in_event_detail_delete).setVisibility(View.VISIBLE);
                holder.getView(R.id.iv_member_check_in_event_detail_delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicks repeated within the filter window of 1000 are dropped, so a
                        // double tap opens a single confirm dialog.
                        if (!ClickFilter.isRapidClickWithin(1000)) {
                            confirmDelete(item);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        } else {
            // The normal branch re-shows every view that the status 2 branch may have hidden in a
            // recycled holder.
            holder.setVisible(R.id.tv_member_check_in_event_detail_content, true);
            holder.setVisible(R.id.tv_member_check_in_event_detail_like_count, true);
            holder.setVisible(R.id.iv_member_check_in_event_detail_like, true);
            holder.setVisible(R.id.tv_member_check_in_event_detail_comment_count, true);
            holder.setVisible(R.id.iv_member_check_in_event_detail_comment, true);
            holder.getView(R.id.ll_member_check_in_event_republish).setVisibility(View.GONE);

            MemberCheckInSpreadTextView ll_member_check_in_event_republish =
                    (MemberCheckInSpreadTextView) holder.getView(R.id.tv_member_check_in_event_detail_content);
            ll_member_check_in_event_republish.setText(item.content);

            holder.setText(R.id.tv_member_check_in_event_detail_like_count, String.valueOf(item.likeCount));
            holder.setText(R.id.tv_member_check_in_event_detail_comment_count, String.valueOf(item.commentCount));

            // An isLiked value of 1 selects the filled icon, and any other value shows the plain
            // icon.
            if (item.isLiked == 1) {
                holder.setBackgroundResource(R.id.iv_member_check_in_event_detail_like, R.drawable.icon_member_check_in_like_selected);
            } else {
                holder.setBackgroundResource(R.id.iv_member_check_in_event_detail_like, R.drawable.icon_member_check_in_like);
            }

            // An isPrivate value of 2 shows the private badge; other values hide it.
            if (item.isPrivate == 2) {
                holder.getView(R.id.iv_member_check_in_private).setVisibility(View.VISIBLE);
            } else {
                holder.getView(R.id.iv_member_check_in_private).setVisibility(View.GONE);
            }

            ImageView iv_member_check_in_event_detail_like = holder.getView(R.id.iv_member_check_in_event_detail_like);

            // The like state is toggled on the bean before the request is sent. For example,
            // isLiked 0 with likeCount 7 becomes 1 and 8, and a second tap returns it to 0 and 7.
            // The count never drops below zero, and an isLiked value other than 0 or 1 is left as
            // it is but still submitted.
            iv_member_check_in_event_detail_like.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //喜欢动作
                    if (item.isLiked == 0) {
                        item.isLiked = 1;
                        item.likeCount = item.likeCount + 1;
                    } else if (item.isLiked == 1) {
                        item.isLiked = 0;
                        if (item.likeCount > 0) {
                            item.likeCount = item.likeCount - 1;
                        }
                    }
                    holder.setText(R.id.tv_member_check_in_event_detail_like_count, String.valueOf(item.likeCount));
                    if (item.isLiked == 1) {
                        iv_member_check_in_event_detail_like.setBackground(getContext().getResources().getDrawable(R.drawable.icon_member_check_in_like_selected));
                    } else {
                        iv_member_check_in_event_detail_like.setBackground(getContext().getResources().getDrawable(R.drawable.icon_member_check_in_like));
                    }

                    // The request carries the state just set on the bean, so the server receives
                    // the new like or unlike.
                    submitLike(item);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            // A recType value of 2 shows the featured badge.
            if (item.recType == 2) {
                holder.getView(R.id.iv_member_check_in_featured).setVisibility(View.VISIBLE);
            } else {
                holder.getView(R.id.iv_member_check_in_featured).setVisibility(View.GONE);
            }
            // The delete icon is shown and wired only for the owner's entries and hidden for
            // everyone else's.
            if (item.userId == UserInfoUtil.getUid()) {
                holder.getView(R.id.iv_member_check_in_event_detail_delete).setVisibility(View.VISIBLE);
                holder.getView(R.id.iv_member_check_in_event_detail_delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!ClickFilter.isRapidClickWithin(1000)) {
                            confirmDelete(item);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            } else {
                holder.getView(R.id.iv_member_check_in_event_detail_delete).setVisibility(View.GONE);
            }

            // Only the first media view's feedType decides the layout: 4 gives an image grid, 2
            // gives an audio clip and 3 gives a video thumbnail.
            if (item.mediaViews != null && item.mediaViews.length > 0) {
                MemberCheckInEventMediaView mediaView = item.mediaViews[0];
                switch (mediaView.feedType) {
                    case 4: //图片
                        // The spacer view is hidden by default and shown again only when there is
                        // exactly one image.
                        holder.getView(R.id.v_img_list_stash).setVisibility(View.GONE);
                        rec_img.setVisibility(View.VISIBLE);
                        RecyclerView rec_img_list = holder.getView(R.id.rec_img);
                        int spanCount = 3;
                        List<String> images = new ArrayList<>();
                        // Every media view with a non-null original URL adds an image, so the grid
                        // size can be smaller than the media array.
                        for (int i = 0; i < item.mediaViews.length; i++) {
                            if (item.mediaViews[i].oriUrl != null) {
                                images.add(item.mediaViews[i].oriUrl);
                            }
                        }

                        // The column count depends on the image count. One image uses one column
                        // plus the spacer, two uses 2, three uses 3, and four uses 2 to form a 2×2
                        // grid. Five or more keep the default of 3.
                        switch (images.size()) {
                            case 1:
                                spanCount = 1;
                                holder.getView(R.id.v_img_list_stash).setVisibility(View.VISIBLE);
                                break;
                            case 2:
                                spanCount = 2;
                                break;
                            case 3:
                                spanCount = 3;
                                break;
                            case 4:
                                spanCount = 2;
                                break;
                            default:
                                break;
                        }

                        // If no media view had a URL, the grid is hidden rather than bound to an
                        // empty adapter.
                        if (images.size() > 0) {
                            rec_img_list.setLayoutManager(new GridLayoutManager(getContext(), spanCount));
                            rec_img_list.setAdapter((new MemberCheckInImagesGridAdapter(images)));
                        } else {
                            rec_img_list.setVisibility(View.GONE);
                        }
                        break;
                    case 2://语音
                        fl_audio.setVisibility(View.VISIBLE);
                        // The duration is followed by two apostrophes, e.g. an audioDuration of 15
                        // shows as 15''.
                        holder.setText(R.id.tv_audio_duration, String.valueOf(mediaView.audioDuration) + "''");
                        AnimImageView animImageView = holder.getView(R.id.iv_member_check_in_audio_wave);
                        // The wave view gets two alternating frames, an interval of 200 and a grey
                        // default image. It is only configured here, while startAnim and stopAnim
                        // are called from the playback paths.
                        int images1[] = {R.drawable.icon_member_checkin_audio_wave_1, R.drawable.icon_member_checkin_audio_wave_2};
                        animImageView.setImages(images1);
                        animImageView.setIntervalTime(200);
                        animImageView.setDefaultImg(R.drawable.icon_member_checkin_audio_wave_grey);
                        break;
                    case 3://视频
                        ll_video.setVisibility(View.VISIBLE);
                        // The video row shows the thumbnail URL, center-cropped with a
                        // placeholder; the original URL is opened only when the thumbnail is
                        // clicked.
                        ImageLoaderUtils.loadCenterCrop(getContext(), mediaView.thumbnailUrls, (ImageView) holder.getView(R.id.viedo_thumb), R.drawable.default_pic_92_92);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Called by AudioPlayHelper. Positions beyond the list or entries without media are ignored.
     * The new status is stored on the first media view, so the play click can tell whether the
     * clip is playing.
     */
    @Override
    public void onPlayStatusChanged(int position, boolean playStatus) {
        if (position >= getData().size()) {
            return;
        }
        MemberCheckInEventBean item = getData().get(position);
        if (item.mediaViews == null || item.mediaViews.length == 0) {
            return;
        }
        item.mediaViews[0].playStatus = playStatus;

        // On stop, the duration label is reset and the wave animation stopped, but only when the
        // row's views are bound; getViewByPosition returns null for rows that are off screen.
        if (!playStatus) {
            if (getViewByPosition(position, R.id.tv_audio_duration) != null) {
                ((TextView) getViewByPosition(position, R.id.tv_audio_duration)).setText(String.valueOf(item.mediaViews[0].audioDuration + "''"));
            }
            if (getViewByPosition(position, R.id.iv_member_check_in_audio_wave) != null) {
                ((AnimImageView) getViewByPosition(position, R.id.iv_member_check_in_audio_wave)).stopAnim();
            }
        }
    }

    /**
     * The remaining PlayStatusListener callbacks have empty bodies; only play-status changes
     * update rows.
     */
    @Override
    public void onDurationChanged(int odlPosition, long value) {

    }

    @Override
    public void onUrlChanged(int position, String value) {

    }

    @Override
    public void onProgressChanged(int position, long value) {

    }

    @Override
    public void onTitleChanged(int position, String value) {

    }

    /**
     * Positions beyond the list are ignored. Both branches read the entry's first media view.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (getData().size() <= position) {
            return;
        }
        MemberCheckInEventMediaView mediaView = getData().get(position).mediaViews[0];
        switch (view.getId()) {
            case R.id.viedo_thumb:
                // Before the video opens, the row that was playing audio is marked stopped and its
                // animation reset.
                updatePlayingItems(presenter.getPlayingPosition(), position);
                //播放视频
                MemberCheckInVideoPlayActivityNew.launch(getContext(), mediaView.oriUrl);
                break;
            case R.id.play:
                // Tapping a playing clip stops the helper and resets the row's label and animation
                // in place.
                if (mediaView.playStatus) {
                    presenter.stop();

                    if (getViewByPosition(position, R.id.tv_audio_duration) != null) {
                        ((TextView) getViewByPosition(position, R.id.tv_audio_duration)).setText(String.valueOf(mediaView.audioDuration + "''"));
                    }
                    if (getViewByPosition(position, R.id.iv_member_check_in_audio_wave) != null) {
                        ((AnimImageView) getViewByPosition(position, R.id.iv_member_check_in_audio_wave)).stopAnim();
                    }

                } else {
                    // The previous row must be cleared with the old playing position before
                    // setPlayingPosition overwrites it; the new position is recorded only after
                    // playback starts.
                    updatePlayingItems(presenter.getPlayingPosition(), position);
                    this.presenter.play(getData().get(position).mediaViews[0].oriUrl);
                    this.presenter.setPlayingPosition(position);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onSizeChanged(int position, long value) {

    }

    @Override
    public void onLabelChanged(int position, String value) {

    }

    /**
     * 手动调用改变播放的item
     *
     * @param oldPosition 之前播放的item
     * @param newPosition 最新播放的item
     */
    private void updatePlayingItems(int oldPosition, int newPosition) {
        // Either position beyond the list skips the whole update, including starting the new row's
        // animation.
        if (oldPosition >= getData().size() || newPosition >= getData().size()) {
            return;
        }
        if (getData().get(oldPosition).mediaViews != null && getData().get(oldPosition).mediaViews.length != 0) {
            // Only audio entries carry a play state to clear, so other media types at the old
            // position are left as they are.
            if (getData().get(oldPosition).mediaViews[0].feedType == 2) {
                MemberCheckInEventMediaView oldAudioMedia = getData().get(oldPosition).mediaViews[0];
                oldAudioMedia.playStatus = false;
                // The update requires the RecyclerView to use a LinearLayoutManager or a subclass,
                // because of the cast. A visible old row is updated in place. An off-screen old
                // row gets notifyItemChanged instead, so its next bind reflects playStatus false.
                if (oldPosition >= ((LinearLayoutManager) getRecyclerView().getLayoutManager()).findFirstVisibleItemPosition() && oldPosition <= ((LinearLayoutManager) getRecyclerView().getLayoutManager()).findLastVisibleItemPosition()) {
                    if (getViewByPosition(oldPosition, R.id.play) != null) {
                        LinearLayout imageView = (LinearLayout) getViewByPosition(oldPosition, R.id.play);

                        if (getViewByPosition(oldPosition, R.id.tv_audio_duration) != null) {
                            ((TextView) getViewByPosition(oldPosition, R.id.tv_audio_duration)).setText(String.valueOf(oldAudioMedia.audioDuration + "''"));
                        }
                        if (getViewByPosition(oldPosition, R.id.iv_member_check_in_audio_wave) != null) {
                            ((AnimImageView) getViewByPosition(oldPosition, R.id.iv_member_check_in_audio_wave)).stopAnim();
                        }
                    }
                } else {
                    notifyItemChanged(oldPosition);
                }
            }
        }
        // The new row's wave animation starts only if its play control and wave view are currently
        // bound.
        if (getData().get(newPosition).mediaViews != null && getData().get(newPosition).mediaViews.length != 0) {
            if (getData().get(newPosition).mediaViews[0].feedType == 2) {
                if (getViewByPosition(newPosition, R.id.play) != null) {
                    if (getViewByPosition(newPosition, R.id.iv_member_check_in_audio_wave) != null) {
                        ((AnimImageView) getViewByPosition(newPosition, R.id.iv_member_check_in_audio_wave)).startAnim();
                    }
                }
            }
        }
    }

    /**
     * The base detach handling runs first. Playback stops when the detached holder sits at the
     * helper's playing position, so audio does not go on for a row that has scrolled away.
     */
    public void onHolderDetached(@NonNull BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (presenter != null && holder.getAdapterPosition() == presenter.getPlayingPosition()) {
            presenter.stop();
        }
    }


    /**
     * 确定确认删除
     */
    private void confirmDelete(MemberCheckInEventBean item) {
        // The dialog's cancel button only records the click. The confirm button sends deleteEvent
        // with the entry's punch and feed ids, runs it on the io scheduler and handles the reply
        // on the main thread. Global error handling needs the adapter's context to be a
        // FragmentActivity.
        new ConfirmDialog(getContext())
                .showCancelAndConfirm(false, "确认删除动态吗？", "删除后需要重新打卡或补卡", "取消", "确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RequestUtil.getInstance().create(MemberPunchDetailApi.class)
                                .deleteEvent(item.punchId, item.feedId)
                                .compose(RxStreamHelper.processGlobalError((FragmentActivity) getContext()))
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .doOnSubscribe((disposable) -> {
                                }).subscribe((SDResponse tdResponse) ->
                        {
                            ToastUtil.show(getContext(), "删除成功");
                            // The position is looked up again when the reply arrives, because the
                            // list may have changed during the request; a negative result means
                            // the entry is already gone and nothing is removed.
                            int position = getItemPosition(item);
                            if (position >= 0) {
                                getData().remove(position);
                                // The whole list is refreshed, so every row below the removed one
                                // is rebound at its new position.
                                notifyDataSetChanged();
                            }

                        }, (Throwable e) -> {
                            // On failure, the error's message is shown and the list stays
                            // unchanged.
                            ToastUtil.show(getContext(), e.getMessage());
                        });
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
    }

    /**
     * Builds the like request: commentId is the feed id, likeType is the new isLiked value (1 to
     * like, 0 to unlike), and likeContentType is the fixed value 13.
     */
    private void submitLike(MemberCheckInEventBean likeItem) {
        Map<String, String> params = new HashMap<>();
        params.put("commentId", String.valueOf(likeItem.feedId));
        params.put("likeType", String.valueOf(likeItem.isLiked));
        params.put("likeContentType", String.valueOf(13));
        // This snapshot allows a rollback only if the user has not toggled again before the reply.
        // For example, the user likes (sent 1) and then unlikes (isLiked 0); if the first request
        // fails, 0 no longer matches 1, so nothing is reverted.
        final int sentLiked = likeItem.isLiked;

        LikeTask likeTask = new LikeTask(getContext(), new TaskListener() {
            @Override
            public void onTaskComplete(TaskListener listener, Object subject, Exception ex) {
                // The toast from handleLikeResult is shown first, and the failed case is then
                // rolled back.
                handleLikeResult(listener, (LikeActionResult) subject, ex);
                LikeActionResult result = (LikeActionResult) subject;
                if ((result == null || !result.isSuccess()) && likeItem.isLiked == sentLiked) {
                    revertLike(likeItem, sentLiked);
                }
            }

            @Override
            public void onTaskStart(TaskListener listener) {
            }

            @Override
            public void onCancel() {

            }
        }, LikeActionResult.class, params);
        likeTask.execute();
    }

    /**
     * Undoes the change that submitLike sent. For example, sentLiked 1 with count 8 becomes
     * isLiked 0 and count 7, and sentLiked 0 with count 7 becomes 1 and 8. The row is refreshed
     * through notifyItemChanged rather than by setting views, because the holder may now show
     * another entry.
     */
    private void revertLike(MemberCheckInEventBean likeItem, int sentLiked) {
        if (sentLiked == 1) {
            likeItem.isLiked = 0;
            if (likeItem.likeCount > 0) {
                likeItem.likeCount = likeItem.likeCount - 1;
            }
        } else {
            likeItem.isLiked = 1;
            likeItem.likeCount = likeItem.likeCount + 1;
        }
        int position = getItemPosition(likeItem);
        if (position >= 0) {
            notifyItemChanged(position);
        }
    }

    public void handleLikeResult(TaskListener<LikeActionResult> listener, LikeActionResult likeActionResult, Exception e) {
        // A null result is reported as a network error; a failed but non-null result shows a
        // failure message.
        if (likeActionResult == null) {
            ToastUtil.show(getContext(), "网络连接错误");
            return;
        }

        // A successful reply shows the points message from data.information when it is present and
        // non-empty; otherwise the success is silent.
        if (likeActionResult.isSuccess()) {
            if (null != likeActionResult.data && null != likeActionResult.data.information) {
                String message = likeActionResult.data.information.obtainPointsMessage;
                if (message != null && !TextUtils.isEmpty(message)) {
                    ToastUtil.show(getContext(), message);
                }
            }
        } else {
            ToastUtil.show(getContext(), "操作失败");
        }
    }
}
