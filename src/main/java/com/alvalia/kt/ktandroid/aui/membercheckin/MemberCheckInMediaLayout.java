/*
 * A FrameLayout that shows a check-in's media in one of three sections, chosen by the first
 * entry's feedType. Value 3 shows a video thumbnail that opens a player screen, value 2 an audio
 * row played in place with ExoPlayer, and value 4 a grid of images. The layout is inflated once by
 * every constructor. setData switches which section is visible and, for audio, builds a new player
 * on each call after releasing the previous one. play and pause go through a ControlDispatcher,
 * and the player is stopped and released when the view leaves the window.
 */
package com.alvalia.kt.ktandroid.aui.membercheckin;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ControlDispatcher;
import com.google.android.exoplayer2.DefaultControlDispatcher;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.checkin.SquareImageView;
import com.alvalia.kt.ktandroid.task.memberpunch.MemberCheckInEventMediaView;
import com.alvalia.kt.ktandroid.widget.AnimImageView;

import java.util.ArrayList;
import java.util.List;

public class MemberCheckInMediaLayout extends FrameLayout {

    private SquareImageView thumbView;
    private LinearLayout videoSection;
    /**
     * Created the first time a video or audio item is set, bound to the looper of the thread
     * calling setData.
     */
    private Handler handler;
    private Runnable updateTask;
    private LinearLayout audioSection;
    private TextView durationView;
    private AnimImageView waveView;
    /**
     * Player for the current audio item. Each audio setData stops and releases the previous player
     * before creating a new one.
     */
    private SimpleExoPlayer player;
    private ControlDispatcher playbackControl;
    /**
     * Toggle state of the audio row. It is reset to false on each audio setData and whenever the
     * player stops playing.
     */
    private boolean isAudioPlaying;

    private RecyclerView imageGrid;

    public MemberCheckInMediaLayout(@NonNull Context context) {
        super(context);
        initViews();
    }

    public MemberCheckInMediaLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public MemberCheckInMediaLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Every constructor calls this, so the child views exist before setData runs.
     */
    private void initViews() {
        inflate(getContext(), R.layout.layout_member_check_in_media, this);
        thumbView = findViewById(R.id.video_thumb);
        videoSection = findViewById(R.id.video_section);

        audioSection = findViewById(R.id.ll_audio_section);
        waveView = findViewById(R.id.iv_member_check_in_audio_wave);
        durationView = findViewById(R.id.tv_audio_duration);
        imageGrid = findViewById(R.id.rec_member_check_in_image_grid);
        // The wave view alternates two frames at 200 ms intervals and has a grey frame as its
        // default image.
        waveView.setImages(new int[]{R.drawable.icon_member_checkin_audio_wave_1, R.drawable.icon_member_checkin_audio_wave_2});
        waveView.setIntervalTime(200L);
        waveView.setDefaultImg(R.drawable.icon_member_checkin_audio_wave_grey);

        // While posted, this task reads the player's positions and reschedules itself every 100
        // ms, removing any pending copy first so that only one is queued. It needs both player and
        // handler to be set.
        updateTask = new Runnable() {
            @Override
            public void run() {
                player.getCurrentPosition();
                player.getContentPosition();
                handler.removeCallbacks(updateTask);
                handler.postDelayed(updateTask, 100L);
            }
        };


    }

    /**
     * Only the first entry decides which section is shown; the other entries matter only for the
     * image grid. Null or empty input, or any other feedType value, leaves the views unchanged.
     */
    public void setData(MemberCheckInEventMediaView[] cloudUrl) {
        if (cloudUrl == null || cloudUrl.length == 0) {
            return;
        }
        final MemberCheckInEventMediaView media = cloudUrl[0];
        if (media.feedType == 3) {
            if (handler == null) {
                handler = new Handler();
            }

            // Shows the video thumbnail. Tapping it launches the player screen with the entry's
            // original URL.
            videoSection.setVisibility(View.VISIBLE);
            audioSection.setVisibility(View.GONE);
            imageGrid.setVisibility(View.GONE);
            ImageLoaderUtils.loadCenterCrop(getContext(), media.thumbnailUrls, thumbView, R.drawable.default_pic_160_230);


            thumbView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    MemberCheckInVideoPlayActivityNew.launch(getContext(), media.oriUrl);
                }
            });
        } else if (media.feedType == 2) {
            // Shows the audio row. Any previous player is stopped and released before a new one is
            // prepared from oriUrl, so rebinding the layout does not leave the old audio running.
            videoSection.setVisibility(View.GONE);
            audioSection.setVisibility(View.VISIBLE);
            imageGrid.setVisibility(View.GONE);
            if (handler == null) {
                handler = new Handler();
            }
            if (player != null) {
                player.stop();
                player.release();
            }
            playbackControl = new DefaultControlDispatcher();
            DefaultDataSourceFactory mediaDataSourceFactory = new DefaultDataSourceFactory(getContext(), "audio/mpeg");
            ExtractorMediaSource mediaSource = new ExtractorMediaSource.Factory(mediaDataSourceFactory).createMediaSource(Uri.parse(media.oriUrl));
            player = ExoPlayerFactory.newSimpleInstance(getContext(), new DefaultTrackSelector());
            AudioAttributes mAudioAttributes = new AudioAttributes.Builder().setUsage(1).setContentType(3).build();
            player.setAudioAttributes(mAudioAttributes, true);
            // Preparing starts loading, but playback waits until play sets playWhenReady.
            player.prepare(mediaSource);
            // The duration is followed by two apostrophes, so 15 is shown as 15''.
            durationView.setText(media.audioDuration + "''");
            waveView.stopAnim();
            isAudioPlaying = false;

            // Each tap toggles between play and pause, keeping the wave animation and
            // isAudioPlaying in step.
            audioSection.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isAudioPlaying) {
                        waveView.stopAnim();
                        pause();
                        isAudioPlaying = false;
                    } else {
                        waveView.startAnim();
                        play();
                        isAudioPlaying = true;
                    }
                }
            });

            player.addListener(new Player.EventListener() {
                @Override
                public void onLoadingChanged(boolean b) {

                }

                @Override
                public void onIsPlayingChanged(boolean isPlaying) {
                    // When playback stops for any reason, including pause or reaching the end, the
                    // wave stops and the toggle resets, so the next tap plays again.
                    if (!isPlaying) {
                        waveView.stopAnim();
                        isAudioPlaying = false;
                    }
                }
            });
        } else if (media.feedType == 4) {
            // Builds the grid from every entry's non-null oriUrl, not only the first entry's.
            videoSection.setVisibility(View.GONE);
            audioSection.setVisibility(View.GONE);
            imageGrid.setVisibility(View.VISIBLE);
            //显示图片宫格
            List<String> imgs = new ArrayList<>();
            for (int i = 0; i < cloudUrl.length; i++) {
                if (cloudUrl[i].oriUrl != null) {
                    imgs.add(cloudUrl[i].oriUrl);
                }
            }
            // Uses two columns for 1, 2 or 4 images and three otherwise. For example, 4 images
            // form a 2-by-2 grid, and 5 images fill rows of 3 and 2.
            int spanCount = 3;
            int count = imgs.size();
            if (count == 1 || count == 2 || count == 4) {
                spanCount = 2;
            }
            if (count > 0) {
                //加载出来
                GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), spanCount);
                imageGrid.setLayoutManager(gridLayoutManager);
                MemberCheckInImagesGridAdapter imagesGridAdapter = new MemberCheckInImagesGridAdapter(imgs);
                imageGrid.setAdapter(imagesGridAdapter);
            }else{
                // When no entry had a URL, the grid is hidden again.
                imageGrid.setVisibility(View.GONE);
            }

        }

    }


    /**
     * Does nothing until an audio item has been set. From the ended state it first seeks the
     * current window back to its default position, so a replay starts over. In the idle state it
     * only sets playWhenReady.
     */
    public void play() {
        if (playbackControl != null && player != null) {
            // 1: idle state, 4: ended state
            if (player.getPlaybackState() == 1) {
                // Do nothing.
            } else if (player.getPlaybackState() == 4) {
                // -9223372036854775807L: time unset
                playbackControl.dispatchSeekTo(player, player.getCurrentWindowIndex(), -9223372036854775807L);
            }
            playbackControl.dispatchSetPlayWhenReady(player, true);
        }
    }

    /**
     * Only clears playWhenReady, so the position is kept for the next play.
     */
    public void pause() {
        if (playbackControl != null && player != null) {
            playbackControl.dispatchSetPlayWhenReady(player, false);
        }
    }


    /**
     * Stops and releases the current player when the view is detached from the window.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (player != null) {
            player.stop();
            player.release();
        }
    }
}
