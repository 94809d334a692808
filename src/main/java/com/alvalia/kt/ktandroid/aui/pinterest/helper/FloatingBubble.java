package com.alvalia.kt.ktandroid.aui.pinterest.helper;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * 悬浮气泡：在页面内容层上方浮动显示一张图片，直到 dismiss。
 */
public class FloatingBubble {

    private final Activity activity;
    private final int containerId;
    private ImageView bubbleView;
    private ObjectAnimator floatAnimator;

    /**
     * containerId names the FrameLayout the bubble is added to, usually android.R.id.content.
     */
    public FloatingBubble(Activity activity, int containerId) {
        this.activity = activity;
        this.containerId = containerId;
    }

    public boolean isShowing() {
        return bubbleView != null && bubbleView.getParent() != null;
    }

    /**
     * location is the bubble's top-left corner on screen; size is its width and height in pixels.
     * A bubble already shown is moved to the new place.
     */
    public void show(int[] location, int size, int drawableRes) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        ViewGroup container = activity.findViewById(containerId);
        if (container == null) {
            return;
        }
        dismiss();
        // Screen coordinates are turned into the container's own.
        int[] origin = new int[2];
        container.getLocationOnScreen(origin);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size);
        params.leftMargin = location[0] - origin[0];
        params.topMargin = location[1] - origin[1];

        bubbleView = new ImageView(activity);
        bubbleView.setImageResource(drawableRes);
        bubbleView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        container.addView(bubbleView, params);

        // The bubble drifts up and down by a tenth of its size until dismissed.
        floatAnimator = ObjectAnimator.ofFloat(bubbleView, "translationY", 0f, -size / 10f, 0f);
        floatAnimator.setDuration(1500);
        floatAnimator.setRepeatCount(ValueAnimator.INFINITE);
        floatAnimator.start();
    }

    public void dismiss() {
        if (floatAnimator != null) {
            floatAnimator.cancel();
            floatAnimator = null;
        }
        if (bubbleView != null && bubbleView.getParent() instanceof ViewGroup) {
            ((ViewGroup) bubbleView.getParent()).removeView(bubbleView);
        }
        bubbleView = null;
    }
}
