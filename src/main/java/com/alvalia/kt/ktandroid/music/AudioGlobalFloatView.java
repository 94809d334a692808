/*
 * Floating mini-player bar that inflates its own layout and shows the current track's artwork,
 * title, circular progress and elapsed/total time. Taps on the container and close button go to a
 * StatusListener, and the play button toggles the PlayerController singleton. setPlaying drives a
 * looping rotation of the avatar, and each rotation frame, unless paused, may spawn a music-note
 * image, gated by isThrottled(2000). The note flies up a Bézier path while fading and growing,
 * then is removed. slide moves the bar 130 dp below the Y recorded after construction or back, and
 * setLoading spaces loading-bar changes at least 1200 ms apart. Detaching from the window clears
 * children, the listener and the animators.
 */
package com.alvalia.kt.ktandroid.music;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.util.ImageLoaderUtils;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.audioplayer.AudioModelUtils;
import com.alvalia.kt.ktandroid.music.controller.PlayerController;
import com.alvalia.kt.ktandroid.music.d.BezierEvaluator;
import com.alvalia.kt.ktandroid.music.d.RandomUtil;
import com.alvalia.kt.ktandroid.music.d.TimeFormatter;
import com.alvalia.kt.ktandroid.music.model.MusicModel;
import com.alvalia.kt.ktandroid.music.player.PlayUtils;
import com.alvalia.kt.ktandroid.widget.AudioBarLoadingView;
import com.alvalia.kt.ktandroid.widget.CircleProgress;
import com.alvalia.kt.util.util.DensityUtil2;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 播放器全局浮层
 */
public class AudioGlobalFloatView extends FrameLayout {

    private ImageView avatarView;
    private FrameLayout containerLayout;
    public TextView titleView;
    public TextView timeView;
    public ImageView playButton;
    public ImageView closeButton;
    public AudioBarLoadingView loadingView;
    private CircleProgress progressView;
    /**
     * Time in ms of the last applied loading-bar change; setLoading measures its 1200 ms spacing
     * from it.
     */
    private long lastToggleTime;
    /**
     * False only while visibility is VISIBLE, as set in setVisibility, and also flipped by slide;
     * slide uses it to ignore requests for the state it is already in.
     */
    public boolean hidden;
    public boolean dismissed;
    private AnimatorSet slideAnimator;
    private final int animDuration = 300;
    /**
     * Y read once after construction; slide animates between this value and 130 dp below it.
     */
    private int originalY;

    /**
     * The close callback is made only after the player has been stopped.
     */
    public interface StatusListener {
        void onContainerClick();

        void onCloseRequested();
    }

    private StatusListener statusListener;
    /**
     * Created lazily on the first startRotation, cancelled on pause and reused on resume.
     */
    private ObjectAnimator rotateAnimator;
    /**
     * Last animated angle in degrees, kept so a resumed rotation continues from where it stopped
     * instead of jumping back to 0.
     */
    private float rotationAngle;
    /**
     * While true, rotation frames do not spawn notes.
     */
    private boolean paused;
    private FrameLayout noteContainer;
    /**
     * Shared by every spawned note and created on the first spawn.
     */
    private FrameLayout.LayoutParams noteLayoutParams;
    /**
     * Reused between notes; moveNote overwrites all three each time.
     */
    private Point startPoint, controlPoint, endPoint;

    public AudioGlobalFloatView(Context context) {
        super(context, null);
        initViews();
    }

    public AudioGlobalFloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public AudioGlobalFloatView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Inflated with attachToRoot true, so the lookups below search the inflated hierarchy
        // inside this view.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.custom_audio_global_float_view, this, true);
        loadingView = (AudioBarLoadingView) view.findViewById(R.id.view_loading);
        avatarView = (ImageView) view.findViewById(R.id.iv_float_avatar);
        containerLayout = (FrameLayout) view.findViewById(R.id.fl_float_container);
        noteContainer = (FrameLayout) view.findViewById(R.id.fl_music_note_container);
        titleView = findViewById(R.id.tv_float_title);
        timeView = findViewById(R.id.tv_float_time);
        playButton = findViewById(R.id.tv_float_play);
        closeButton = findViewById(R.id.iv_float_close);
        // Deferred with post so getY is read later on the UI thread rather than during
        // construction.
        post(new Runnable() {
            @Override
            public void run() {
                originalY = (int) getY();
            }
        });
        progressView = (CircleProgress) findViewById(R.id.cricle_progress_time);
        containerLayout.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (statusListener != null) {
                    statusListener.onContainerClick();
                }
                // Analytics click tracking runs after the listener callback.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        closeButton.setOnClickListener(this::onCloseClick);
        playButton.setOnClickListener(this::onPlayClick);
    }


    @SensorsDataInstrumented
    private void onCloseClick(View v) {
        // Playback is stopped first, then the listener is asked to close the bar.
        PlayerController.getInstance().stop();
        statusListener.onCloseRequested();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onPlayClick(View v) {
        // Captured before toggling, so both trace calls report the track that was acted on.
        MusicModel musicModel = PlayerController.getCurrentMusic();
        String playStatus;
        // Toggles on the live player state rather than the button icon; playStatus "1" means
        // started and "2" means paused for the trace calls.
        if (PlayerController.getInstance().isPlaying()) {
            PlayerController.getInstance().pause();
            //暂停播放
            playStatus = "2";
        } else {
            PlayerController.getInstance().play();
            //开始播放
            playStatus = "1";
        }
        PlayUtils.traceAvPlayCount(getContext(), musicModel, null, playStatus);
        PlayUtils.traceAudioPlay(musicModel, playStatus == "2" ? "暂停" : "播放");
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    /**
     * Changes are spaced at least 1200 ms apart: if the last change was sooner, the call is
     * re-posted for the remaining time. For example, a change at t=1000 and a call at t=1500
     * reschedule after 1000+1200-1500 = 700 ms.
     */
    public void setLoading(boolean loading) {
        if (lastToggleTime <= System.currentTimeMillis() - 1200) {
            if (!loading) {
                loadingView.setVisibility(GONE);
            }
            if (loading) {
                loadingView.setVisibility(VISIBLE);
            }
            // Stamped only when a change is applied, so deferred calls measure their wait from it.
            lastToggleTime = System.currentTimeMillis();
        } else {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    setLoading(loading);
                }
            }, lastToggleTime + 1200 - System.currentTimeMillis());
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Keeps hidden in step with real visibility, so slide's early return sees the correct
        // state.
        hidden = visibility != View.VISIBLE;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears children, the listener and the note points, and cancels the rotation and slide
        // animators, so no animation keeps running after the view leaves the window.
        removeAllViews();
        statusListener = null;
        reset();
        startPoint = null;
        controlPoint = null;
        endPoint = null;
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
            rotateAnimator.removeAllUpdateListeners();
            rotateAnimator.removeAllListeners();
            rotateAnimator = null;
        }

        cancelSlide();
    }

    public void bindModel(MusicModel musicModel) {
        String avatarUrl;
        // Prefers the lesson image over the article image. The image and title are only set when
        // non-empty, so an empty value keeps whatever was shown before.
        if (!TextUtils.isEmpty(musicModel.lessonImgUrl)) {
            avatarUrl = musicModel.lessonImgUrl;
        } else {
            avatarUrl = musicModel.articleImgUrl;
        }
        if (avatarView != null && !TextUtils.isEmpty(avatarUrl)) {
            ImageLoaderUtils.loadWithPlaceholder(getContext(), avatarUrl, avatarView, R.drawable.default_head_pic_100_100);
        }
        if (titleView != null && !TextUtils.isEmpty(musicModel.articleTitle)) {
            titleView.setText(musicModel.articleTitle);
        }
        if (PlayerController.isPlaying()) {
            playButton.setImageResource(R.drawable.ic_audio_bar_play_end);
        } else {
            playButton.setImageResource(R.drawable.ic_audio_bar_play_start);
        }
        if (containerLayout.getVisibility() != View.VISIBLE) {
            containerLayout.setVisibility(View.VISIBLE);
        }

        // Uses the larger of the server seek progress and the local progress.
        int progress = musicModel.seekProgressFromNet > musicModel.currentProgress ? (int) musicModel.seekProgressFromNet : musicModel.currentProgress;
        long duration = musicModel.wholeDuration;
        // In trial mode, progress is scaled by the trial factor and the total becomes startTime ×
        // 1000.
        if (AudioModelUtils.isTrialAvailable(musicModel)) {
            progress = (int) (progress * AudioModelUtils.getTrialProgress(musicModel));
            duration = musicModel.startTime * 1000L;
        }
        long currentTime = musicModel.currentDuration;
        // If progress is known but no elapsed time is, elapsed time is derived from progress:
        // progress 25 with duration 200000 gives 0.25 × 200000 = 50000.
        if (progress > 0 && currentTime < 1) {
            currentTime = (long) (progress / 100f * duration);
        }
        updateProgress(progress, currentTime, duration);
    }

    public void updateProgress(int progressValue, long currentTime, long duration) {
        progressView.setValue(progressValue);
        // Shown as elapsed/total, both formatted by TimeFormatter.
        StringBuilder totalTime = new StringBuilder().append(TimeFormatter.format(currentTime)).append("/").append(TimeFormatter.format(duration));
        timeView.setText(totalTime.toString());
    }

    /**
     * Besides swapping the icon, this starts or pauses the avatar rotation, which in turn enables
     * or disables note spawning.
     */
    public void setPlaying(boolean playing) {
        if (playing) {
            playButton.setImageResource(R.drawable.ic_audio_bar_play_end);
            startRotation();
        } else {
            playButton.setImageResource(R.drawable.ic_audio_bar_play_start);
            pauseRotation();
        }
    }

    public void setOnStatusListener(StatusListener listener) {
        statusListener = listener;
    }

    /**
     * Does nothing when the bar is already in the requested state. Otherwise it cancels any
     * running slide and animates Y between originalY and originalY + 130 dp over 300 ms. Start and
     * end values are fixed, so a reversed slide begins from the fixed end rather than the current
     * Y.
     */
    public void slide(boolean hide) {
        if (hidden == hide) {
            return;
        }
        cancelSlide();
        // Set before animating, so repeated calls during the animation return early.
        hidden = hide;
        slideAnimator = new AnimatorSet();
        if (hide) {
            slideAnimator.playTogether(ObjectAnimator.ofFloat(this, View.Y, originalY, originalY + DensityUtil2.dp2px(130.0F)));
        } else {
            slideAnimator.playTogether(ObjectAnimator.ofFloat(this, View.Y, originalY + DensityUtil2.dp2px(130.0F), originalY));
        }
        slideAnimator.setDuration(animDuration);
        slideAnimator.start();
    }

    private void cancelSlide() {
        if (slideAnimator != null) {
            slideAnimator.cancel();
            slideAnimator.removeAllListeners();
        }
    }

    /**
     * The first call builds a linear, endlessly repeating 0 to 360 degree spin at 6 s per turn.
     * Later calls, when it is not running, restart it from rotationAngle to rotationAngle + 360,
     * so the avatar resumes where pauseRotation left it.
     */
    public void startRotation() {
        if (rotateAnimator == null) {
            rotateAnimator = ObjectAnimator.ofFloat(avatarView, View.ROTATION, 0, 360);
            rotateAnimator.setInterpolator(new LinearInterpolator());
            rotateAnimator.setDuration(6000);
            rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
            rotateAnimator.addUpdateListener(rotationListener);
            rotateAnimator.start();
        } else if (!rotateAnimator.isRunning()) {
            rotateAnimator.setFloatValues(rotationAngle, rotationAngle + 360);
            rotateAnimator.start();
        }
        // Clearing paused lets rotation frames spawn notes again.
        setPauseResume(false);
    }

    public void pauseRotation() {
        // Paused is set before the cancel so later frames spawn no note; rotationAngle keeps the
        // last angle for resuming.
        setPauseResume(true);
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        }
    }

    /**
     * Like pauseRotation, but it also zeroes rotationAngle and the avatar's rotation, so the next
     * start begins at 0 degrees.
     */
    public void reset() {
        setPauseResume(true);
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        }
        rotationAngle = 0;
        avatarView.setRotation(0);
    }

    public void setPauseResume(boolean paused) {
        this.paused = paused;
    }

    private long lastCheckTime;

    /**
     * Returns true while fewer than intervalMillis have passed since the last false result, and
     * only a false result stamps the time. With 2000, calls at T, T+1500 and T+2100 give false,
     * true, false.
     */
    public synchronized boolean isThrottled(long intervalMillis) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastCheckTime < intervalMillis) {
            return true;
        }
        lastCheckTime = currentTime;
        return false;
    }

    private Interpolator noteInterpolator;
    /**
     * Alternates note images: even counts use icon_float_music1 and odd counts use
     * icon_float_music2.
     */
    private int noteCounter = 1;

    /**
     * Called on every unpaused rotation frame; the 2000 ms throttle limits how often this path
     * spawns a note.
     */
    private void moveNote() {
        if (!isThrottled(2000) && noteContainer != null) {
            // 在容器底部随机取一个横坐标，让音符竖直向上飞出
            if (startPoint == null || controlPoint == null || endPoint == null) {
                startPoint = new Point();
                controlPoint = new Point();
                endPoint = new Point();
            }
            // The width for a random start x is the container width (20 dp if it is still 0) minus
            // 15 dp, with 20 dp used when the result is 0 or 1. For example, a 200 px container
            // with 15 dp converting to 45 px gives 155.
            int width = noteContainer.getWidth();
            width = width == 0 ? DensityUtil2.dp2px(20.0F) : width;
            width -= DensityUtil2.dp2px(15.0F);
            width = width == 0 || width == 1 ? DensityUtil2.dp2px(20.0F) : width;
            int startX = RandomUtil.randomInRange(1, width);
            // Control and end points share startX at y=0, so the path is a straight vertical rise
            // from the container's bottom to its top.
            startPoint.set(startX, noteContainer.getHeight());
            controlPoint.set(startX, 0);
            endPoint.set(startX, 0);
            // Notes spawn only while a status listener is set, and detaching clears the listener.
            if (statusListener != null) {
                spawnNote(startPoint, controlPoint, endPoint);
            }
        }
    }


    /**
     * 产生一个音符，起点：startPoint  控制点：controlPoint   终点：endPoint
     * 可以通过修改 controlPoint 的坐标来控制音符飞行路径的抖动
     */
    private void spawnNote(Point startPoint, Point controlPoint, Point endPoint) {
        if (startPoint == null || controlPoint == null || endPoint == null || noteContainer == null) {
            return;
        }
        if (noteInterpolator == null) {
            noteInterpolator = new LinearInterpolator();
        }
        ImageView note = new ImageView(getContext());
        note.setX(startPoint.x);
        note.setY(startPoint.y);
        if (noteLayoutParams == null) {
            noteLayoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
        }

        noteContainer.addView(note, noteLayoutParams);
        note.setImageDrawable(getContext().getResources().getDrawable(noteCounter % 2 == 0 ? R.drawable.icon_float_music1 : R.drawable.icon_float_music2));
        noteCounter++;

        PointF point1 = new PointF(startPoint.x, startPoint.y);
        PointF point2 = new PointF(controlPoint.x, controlPoint.y);
        PointF point3 = new PointF(endPoint.x, endPoint.y);

        // BezierEvaluator takes the control point and yields PointF values from point1 to point3;
        // each frame moves the note to the current value.
        final ValueAnimator valueAnimator = ValueAnimator.ofObject(new BezierEvaluator(point2), point1, point3);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                PointF point = (PointF) valueAnimator.getAnimatedValue();
                if (note != null) {
                    note.setX(point.x);
                    note.setY(point.y);
                }
            }
        });
        // Removes the note from the container when its flight ends, so finished notes do not stay
        // in the container.
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                noteContainer.removeView(note);
            }
        });

        // The fade starts 200 ms in, and the note grows from 0.8× to 1.2×. All four animators take
        // the set's 2500 ms duration and linear interpolator.
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(note, ALPHA, 1, 0);
        alphaAnimator.setStartDelay(200);
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(note, View.SCALE_X, 0.8f, 1.2f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(note, View.SCALE_Y, 0.8f, 1.2f);

        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(valueAnimator, alphaAnimator, scaleXAnimator, scaleYAnimator);
        animSet.setInterpolator(noteInterpolator);
        animSet.setDuration(2500);
        animSet.setStartDelay(0);
        animSet.start();

    }


    /**
     * Records the angle on every frame for later resuming and, unless paused, tries to spawn a
     * note.
     */
    private ValueAnimator.AnimatorUpdateListener rotationListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            rotationAngle = (float) valueAnimator.getAnimatedValue();
            if (!paused) {
                moveNote();
            }
        }
    };

}
