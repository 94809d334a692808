/*
 * Binds a user's own published check-in entries into list rows and controls audio playback for
 * them through a shared AudioPlayHelper. Each row's layout depends only on its first media view's
 * feedType: 2 shows an audio bar with a wave animation, 3 shows a video thumbnail, and 4 shows an
 * image grid. Taps on the play button and the video thumbnail go to onItemChildClick. That method
 * reads and writes the playStatus flag on mediaViews[0] to decide between play and stop. The
 * helper reports changes back through onPlayStatusChanged, which updates the same flag and resets
 * the row's duration text and wave animation when playback ends. Detaching the row that is
 * currently playing stops playback.
 */
package com.alvalia.kt.ktandroid.aui.punchtheme.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.membercheckin.AudioPlayHelper;
import com.alvalia.kt.ktandroid.aui.membercheckin.MemberCheckInImagesGridAdapter;
import com.alvalia.kt.ktandroid.aui.membercheckin.MemberCheckInSpreadTextView;
import com.alvalia.kt.ktandroid.aui.membercheckin.MemberCheckInVideoPlayActivityNew;
import com.alvalia.kt.ktandroid.task.memberpunch.MemberCheckInEventBean;
import com.alvalia.kt.ktandroid.task.memberpunch.MemberCheckInEventMediaView;
import com.alvalia.kt.ktandroid.widget.AnimImageView;

import java.util.ArrayList;
import java.util.List;

public class ThemeMyPublishedAdapter extends BaseQuickAdapter<MemberCheckInEventBean, BaseViewHolder> implements OnItemChildClickListener, AudioPlayHelper.PlayStatusListener {
    /**
     * Receives this adapter as its play-status listener in the constructor. The field is never
     * reassigned, but recycleHolder still checks it for null.
     */
    private AudioPlayHelper playController;

    public ThemeMyPublishedAdapter(AudioPlayHelper playController) {
        super(R.layout.layout_theme_punch_myself);
        this.playController = playController;
        playController.setPlayStatusListener(this);
        // Only the two ids added below forward clicks to onItemChildClick; taps elsewhere in a row
        // are not handled here.
        setOnItemChildClickListener(this);
        addChildClickViewIds(R.id.play,R.id.viedo_thumb);
    }

    @Override
    protected void convert(BaseViewHolder helper, MemberCheckInEventBean item) {
        RecyclerView recyclerView = helper.getView(R.id.rec_img);
        FrameLayout frameLayout = helper.getView(R.id.fl_audio);
        LinearLayout linearLayout = helper.getView(R.id.ll_video);
        // Holders are reused, so all three media containers are hidden first. Without this, a
        // recycled row could keep showing a previous item's audio, video or images.
        recyclerView.setVisibility(View.GONE);
        frameLayout.setVisibility(View.GONE);
        linearLayout.setVisibility(View.GONE);
        ImageLoaderUtils.loadWithError(getContext(), item.avatar,
                helper.getView(R.id.iv_member_check_in_event_detail_avatar), R.drawable.default_head_pic_52_52);

        helper.setText(R.id.tv_member_check_in_event_detail_nick, item.nickName);

        helper.setVisible(R.id.tv_member_check_in_event_detail_content, true);
        MemberCheckInSpreadTextView contentView = (helper.getView(R.id.tv_member_check_in_event_detail_content));

        contentView.setText(item.content);
        helper.setText(R.id.tv_member_check_in_event_detail_date, item.publishTime);
        // For example, a sequence of 5 is shown as "DAY 5".
        helper.setText(R.id.tv_member_check_in_event_detail_day, "DAY " + item.sequence);

        int isPrivate = item.isPrivate;
        // The private marker is shown only when isPrivate equals 2; every other value hides it.
        helper.setVisible(R.id.iv_member_check_in_private, isPrivate == 2);

        // The delete button is hidden on every row of this list.
        helper.getView(R.id.iv_member_check_in_event_detail_delete).setVisibility(View.GONE);

        if (item.mediaViews != null && item.mediaViews.length > 0) {
            MemberCheckInEventMediaView mediaView = item.mediaViews[0];
            // Only the first media view's feedType chooses the layout. Any value other than 2, 3
            // or 4 leaves all three containers hidden.
            switch (mediaView.feedType) {
                case 2:
                    frameLayout.setVisibility(View.VISIBLE);
                    // The duration is followed by two single quotes, so 45 becomes "45''".
                    helper.setText(R.id.tv_audio_duration, String.valueOf(mediaView.audioDuration) + "''");
                    AnimImageView animImageView = helper.getView(R.id.iv_member_check_in_audio_wave);
                    animImageView.setImages(new int[]{R.drawable.icon_member_checkin_audio_wave_1,
                            R.drawable.icon_member_checkin_audio_wave_2
                    });
                    // The wave is only configured here and not started; updatePlayState starts it.
                    // Until then the grey default image is shown.
                    animImageView.setIntervalTime(200);
                    animImageView.setDefaultImg(R.drawable.icon_member_checkin_audio_wave_grey);
                    break;
                case 3:
                    linearLayout.setVisibility(View.VISIBLE);
                    ImageLoaderUtils.loadCenterCrop(getContext(), mediaView.thumbnailUrls,
                            helper.getView(R.id.viedo_thumb),
                            R.drawable.default_pic_92_92);
                    break;
                case 4:
                    recyclerView.setVisibility(View.VISIBLE);
                    RecyclerView recyclerViewImages = helper.getView(R.id.rec_img);
                    int column = 3;
                    List<String> images = new ArrayList<>();
                    // Unlike the other cases, this gathers the url of every media view, not only
                    // the first, and skips empty ones.
                    for (int i = 0; i < item.mediaViews.length; i++) {
                        if (!TextUtils.isEmpty(item.mediaViews[i].url)) {
                            images.add(item.mediaViews[i].url);
                        }
                    }
                    int imageSize = images.size();
                    // Column count examples: 1, 2 or 4 images give 2 columns, while 3 or 5 images
                    // keep the default of 3.
                    if (imageSize == 1 || imageSize == 2 || imageSize == 4) {//show two columns for 1, 2 or 4 images
                        column = 2;
                    }
                    if (images.size() > 0) {
                        recyclerViewImages.setLayoutManager(new GridLayoutManager(getContext(), column));
                        recyclerViewImages.setAdapter(new MemberCheckInImagesGridAdapter(images));
                    } else {
                        // If every url was empty, the grid is hidden again instead of being shown
                        // empty.
                        recyclerView.setVisibility(View.GONE);
                    }
                    break;
            }
        } else {
            // With no media, all three containers stay hidden and only a log line is written.
            AppLogger.logError("ThemeMyPublishedAdapter", "there has no media data");
        }
    }

    @Override
    public void onPlayStatusChanged(int position, boolean play) {
        // The helper can report a position the current data no longer has, so such positions are
        // ignored.
        if (position >= getData().size()) {
            return;
        }
        MemberCheckInEventBean item = getData().get(position);
        if (item.mediaViews == null || item.mediaViews.length == 0) {
            return;
        }
        // This flag is what the next tap on play reads to decide between play and stop.
        item.mediaViews[0].playStatus = play;
        if (!play) {
            // getViewByPosition returns null for rows that are not currently bound, so off-screen
            // rows just keep the flag and are redrawn by convert later.
            if (getViewByPosition(position, R.id.tv_audio_duration) != null)
                ((TextView) getViewByPosition(position, R.id.tv_audio_duration)).setText(String.valueOf(item.mediaViews[0].audioDuration + "''"));
            if (getViewByPosition(position, R.id.iv_member_check_in_audio_wave) != null)
                ((AnimImageView) getViewByPosition(position, R.id.iv_member_check_in_audio_wave)).stopAnim();
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (getData().size() <= position) {
            return;
        }

        // The play-or-stop decision and the urls come from the first media view only, matching
        // what convert displays.
        MemberCheckInEventMediaView mediaView = getData().get(position).mediaViews[0];
        switch (view.getId()) {
            case R.id.play:
                if (!mediaView.playStatus) {
                    // The helper's playing position is read before play(position) is called, so
                    // the row passed as prePosition is the one that was playing until this tap.
                    updatePlayState(playController.getPlayingPosition(), position);
                    playController.setUrl(getData().get(position).mediaViews[0].url);
                    playController.play(position);
                } else {
                    // When stopping, the duration text and wave are reset directly here rather
                    // than through the listener callback.
                    playController.stop();
                    if (getViewByPosition(position, R.id.tv_audio_duration) != null)
                        ((TextView) getViewByPosition(position, R.id.tv_audio_duration)).setText(String.valueOf(mediaView.audioDuration + "''"));
                    if (getViewByPosition(position, R.id.iv_member_check_in_audio_wave) != null)
                        ((AnimImageView) getViewByPosition(position, R.id.iv_member_check_in_audio_wave)).stopAnim();
                }
                break;
            case R.id.viedo_thumb:
                // Opening a video also resets any audio row marked as playing. The second half of
                // updatePlayState only animates feedType 2, so no wave starts on a video row.
                updatePlayState(playController.getPlayingPosition(), position);
                MemberCheckInVideoPlayActivityNew.launch(getContext(), mediaView.url);
                break;
        }
    }

    // Resets the previously playing audio item and starts the wave animation of the new one.
    private void updatePlayState(int prePosition, int position) {
        // The previous row is touched only when its first media is audio.
        if (getData().get(prePosition).mediaViews != null
                && getData().get(prePosition).mediaViews.length != 0
                && getData().get(prePosition).mediaViews[0].feedType == 2) {
            MemberCheckInEventMediaView mediaView = getData().get(prePosition).mediaViews[0];
            mediaView.playStatus = false;
            // Rows outside the visible range are rebound through notifyItemChanged, where convert
            // shows the grey default wave. Visible rows are updated in place. The cast requires a
            // LinearLayoutManager or a subclass.
            if (prePosition < ((LinearLayoutManager) getRecyclerView().getLayoutManager()).findFirstVisibleItemPosition()
                    || prePosition > ((LinearLayoutManager) getRecyclerView().getLayoutManager()).findLastVisibleItemPosition()) {
                notifyItemChanged(prePosition);
            } else {
                if (getViewByPosition(prePosition, R.id.play) != null) {
                    LinearLayout linearLayout = ((LinearLayout) getViewByPosition(prePosition, R.id.play));
                    if (getViewByPosition(prePosition, R.id.tv_audio_duration) != null)
                        ((TextView) getViewByPosition(prePosition, R.id.tv_audio_duration)).setText(String.valueOf(mediaView.audioDuration + "''"));
                    if (getViewByPosition(prePosition, R.id.iv_member_check_in_audio_wave) != null)
                        ((AnimImageView) getViewByPosition(prePosition, R.id.iv_member_check_in_audio_wave)).stopAnim();
                }
            }
        }

        if (getData().get(position).mediaViews != null
                && getData().get(position).mediaViews.length != 0
                && getData().get(position).mediaViews[0].feedType == 2) {
            // The wave starts only when the row's play view and wave view are both currently
            // bound.
            if (getViewByPosition(position, R.id.play) != null && getViewByPosition(position, R.id.iv_member_check_in_audio_wave) != null) {
                ((AnimImageView) getViewByPosition(position, R.id.iv_member_check_in_audio_wave)).startAnim();
            }
        }
    }

    /**
     * These remaining listener callbacks are left empty; this adapter reacts only to play-status
     * changes.
     */
    @Override
    public void onUrlChanged(int position, String url) {

    }

    @Override
    public void onDurationChanged(int position, long duration) {

    }

    @Override
    public void onTitleChanged(int position, String title) {

    }

    @Override
    public void onProgressChanged(int position, long progress) {

    }

    @Override
    public void onSizeChanged(int position, long downloadSize) {

    }


    @Override
    public void onLabelChanged(int position, String label) {

    }

    @Override
    public void onViewDetachedFromWindow(@NonNull BaseViewHolder holder) {
        // Stopping playback on detach keeps audio from continuing for a row that has scrolled
        // away.
        recycleHolder(holder);
    }

    public void recycleHolder(@NonNull BaseViewHolder holder) {
        // The superclass detach handler runs on every call, including direct calls to this public
        // method.
        super.onViewDetachedFromWindow(holder);
        // Positions are compared by adapter position, so only the holder showing the playing item
        // stops the helper.
        if (playController != null && holder.getAdapterPosition() == playController.getPlayingPosition()) {
            playController.stop();
        }

    }
}
