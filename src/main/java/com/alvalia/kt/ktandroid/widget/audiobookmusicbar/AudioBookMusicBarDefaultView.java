/*
 * Default music-bar strip that shows an article's cover in a round avatar and its title in a
 * marquee text. Taps on the speed, timer and title areas and on the avatar all go through one
 * onClick to an OnDefaultClickListener. hide and show fade alpha over 500 ms; each call cancels
 * both fades in flight and builds a fresh set, so the latest call wins.
 */
package com.alvalia.kt.ktandroid.widget.audiobookmusicbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.utils.ImageLoader;
import com.alvalia.kt.corelibrary.widget.MarqueeTextView;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.music.model.MusicModel;

/**
 * 有声书音乐bar默认
 */
public class AudioBookMusicBarDefaultView extends FrameLayout implements View.OnClickListener {

    /**
     * 圆形头像
     */
    private ImageView ivRoundAvatar;
    private MarqueeTextView tvAvatarName;
    private AnimatorSet hideBarAnim;
    private AnimatorSet showBarAnim;
    private final int ANIM_DURATION = 500;
    /**
     * Set when hide or show is called, not when the fade finishes; direct setVisibility calls do
     * not change it.
     */
    public boolean isHide;
    private LinearLayout llDefault;
    private LinearLayout llSpeed;
    private LinearLayout llTimer;
    private LinearLayout llDefaultMusicBarTitle;
    private OnDefaultClickListener onChangelistener;

    public AudioBookMusicBarDefaultView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public AudioBookMusicBarDefaultView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AudioBookMusicBarDefaultView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Two-argument inflate with a non-null root attaches the layout to this view, so initView
        // finds the children directly.
        LayoutInflater.from(context).inflate(R.layout.layout_audio_book_music_default_view, this);
        initView();
    }

    private void initView() {
        ivRoundAvatar = findViewById(R.id.iv_round_avatar);
        tvAvatarName = findViewById(R.id.tv_avatar_name);
        llDefaultMusicBarTitle = findViewById(R.id.ll_default_music_bar_title);
        llSpeed = findViewById(R.id.ll_speed);
        llTimer = findViewById(R.id.ll_timer);
        llDefault = findViewById(R.id.ll_default_title);
        // All four targets share this view as their listener; onClick tells them apart by
        // identity.
        llSpeed.setOnClickListener(this);
        llTimer.setOnClickListener(this);
        llDefault.setOnClickListener(this);
        ivRoundAvatar.setOnClickListener(this);
    }

    public ImageView getIvRoundAvatar() {
        return ivRoundAvatar;
    }

    @Override
    public void onClick(View v) {
        // Taps still arrive here when no listener is set; they are simply dropped while
        // onChangelistener is null.
        if (v == llSpeed) {
            if (onChangelistener != null) {
                onChangelistener.onSpeedClick();
            }
        } else if (v == llTimer) {
            if (onChangelistener != null) {
                onChangelistener.onTimerClick();
            }
        } else if (v == llDefault) {
            if (onChangelistener != null) {
                onChangelistener.onTitleClick();
            }
        } else if (v == ivRoundAvatar) {
            if (onChangelistener != null) {
                onChangelistener.onAvatarClick();
            }
        }
    }

    /**
     * 设置是否显示定时器和倍速
     */
    public void setTimeAndSpeedShow(boolean show) {
        // This only hides: passing true never restores the timer or speed views once they are
        // GONE.
        if (!show) {
            if (llTimer != null) {
                llTimer.setVisibility(GONE);
            }
            if (llSpeed != null) {
                llSpeed.setVisibility(GONE);
            }
        }
    }

    /**
     * model must be non-null; the cover URL goes to the round avatar and the title to the marquee.
     */
    public void setData(MusicModel model) {
        ImageLoader.load(getContext(), model.articleImgUrl, ivRoundAvatar, R.drawable.default_head_pic_100_100);
        tvAvatarName.setText(model.articleTitle);
    }

    public void hide() {
        isHide = true;
        // The older hide is discarded together with its listener, so only the new set's end
        // callback hides the view.
        if (hideBarAnim != null) {
            hideBarAnim.removeAllListeners();
            hideBarAnim.cancel();
        }
        if (showBarAnim != null) {
            showBarAnim.cancel();
        }
        // The fade always starts from alpha 1, so interrupting a show at alpha 0.4 makes the bar
        // jump to 1 before it fades out over 500 ms.
        ObjectAnimator hideAnim = ObjectAnimator.ofFloat(this, View.ALPHA, 1f, 0f);
        hideBarAnim = new AnimatorSet();
        hideBarAnim.playTogether(hideAnim);
        hideBarAnim.setDuration(ANIM_DURATION);
        hideBarAnim.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                setVisibility(INVISIBLE);
            }
        });
        // A freshly built set is not running, so this start always happens.
        if (!hideBarAnim.isRunning()) {
            hideBarAnim.start();
        }
    }

    public void show() {
        isHide = false;
        // Removing the old hide listener before cancel matters: cancel delivers onAnimationEnd,
        // which would otherwise set the bar INVISIBLE during the new show.
        if (hideBarAnim != null) {
            hideBarAnim.removeAllListeners();
            hideBarAnim.cancel();
        }
        if (showBarAnim != null) {
            showBarAnim.cancel();
        }
        ObjectAnimator showAnim = ObjectAnimator.ofFloat(this, View.ALPHA, 0f, 1f);
        showBarAnim = new AnimatorSet();
        showBarAnim.playTogether(showAnim);
        showBarAnim.setDuration(ANIM_DURATION);
        // VISIBLE is set when the fade starts, so the bar can be seen while its alpha rises from
        // 0.
        showBarAnim.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                setVisibility(VISIBLE);
            }
        });
        if (!showBarAnim.isRunning()) {
            showBarAnim.start();
        }
    }


    /**
     * Drops both fade references without cancelling them; later hide or show calls then just build
     * new sets.
     */
    public void onDestory() {
        hideBarAnim = null;
        showBarAnim = null;
    }

    public void setOnListener(OnDefaultClickListener onChangelistener) {
        this.onChangelistener = onChangelistener;
    }

    /**
     * Callbacks for taps on the title area, the speed control, the timer and the avatar, in that
     * order.
     */
    public interface OnDefaultClickListener {
        //标题点击
        void onTitleClick();

        void onSpeedClick();

        void onTimerClick();

        void onAvatarClick();
    }
}
