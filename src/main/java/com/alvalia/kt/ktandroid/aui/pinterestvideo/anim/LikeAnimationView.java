/*
 * A heart button for the video feed. A StateListDrawable swaps between the liked and unliked icons
 * according to the ImageView's selected state. playLike selects the heart and bounces it, and
 * callers unselect it through getListView.
 */
package com.alvalia.kt.ktandroid.aui.pinterestvideo.anim;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.alvalia.kt.ktandroid.R;

/**
 * 视频点赞按钮：心形图标的选中态表示已赞，点赞时图标弹跳一次。
 */
public class LikeAnimationView extends FrameLayout {

    private ImageView likeView;

    public LikeAnimationView(Context context) {
        this(context, null);
    }

    public LikeAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        likeView = new ImageView(context);
        StateListDrawable drawable = new StateListDrawable();
        // The selected entry must come first, because a StateListDrawable uses the first matching
        // entry and the empty state set matches every state.
        drawable.addState(new int[]{android.R.attr.state_selected},
                ContextCompat.getDrawable(context, R.drawable.icon_like_sel_video_pinterest));
        drawable.addState(new int[]{},
                ContextCompat.getDrawable(context, R.drawable.icon_public_unlike_like));
        likeView.setImageDrawable(drawable);
        addView(likeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /**
     * The heart icon; its selected state shows whether the video is liked.
     */
    public ImageView getListView() {
        return likeView;
    }

    /**
     * Marks the heart as liked and lets it bounce once.
     */
    public void playLike() {
        likeView.setSelected(true);
        // Both axes go 1 → 1.4 → 1 together over 300 ms: a single 40% swell and back.
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(likeView, "scaleX", 1f, 1.4f, 1f),
                ObjectAnimator.ofFloat(likeView, "scaleY", 1f, 1.4f, 1f));
        set.setDuration(300);
        set.start();
    }
}
