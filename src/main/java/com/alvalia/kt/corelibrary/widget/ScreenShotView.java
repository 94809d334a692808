/*
 * Floating card that shows a screenshot image above a short hint label and reports taps on the
 * card through OnTapListener. The constructor builds the whole view tree in code. Callers load the
 * image through getIvShot, then either slide the view away with disapearToRight or tear it down
 * with onDestory, which also removes it from its parent.
 */
package com.alvalia.kt.corelibrary.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvalia.kt.corelibrary.R;
import com.alvalia.kt.util.util.DensityUtil2;

/**
 * 截图反馈浮层：屏幕右侧显示刚截的图和“反馈”提示，点击回调 onTap，可向右滑出消失。
 * The image (id iv_shot) sits three levels down: this view, a card, a frame, the image.
 */
public class ScreenShotView extends FrameLayout {

    /**
     * Fired by clicks on the card, not by clicks on the rest of this layout.
     */
    public interface OnTapListener {
        void onTap();
    }

    private final ImageView ivShot;
    private OnTapListener onTapListener;

    public ScreenShotView(Context context) {
        super(context);
        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = DensityUtil2.dp2px(4);
        card.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(DensityUtil2.dp2px(4));
        card.setBackground(background);
        // Elevation needs a background to cast a shadow; the rounded GradientDrawable gives the
        // shadow its shape.
        card.setElevation(DensityUtil2.dp2px(4));

        FrameLayout frame = new FrameLayout(context);
        ivShot = new ImageView(context);
        ivShot.setId(R.id.iv_shot);
        ivShot.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The image box is fixed at 60 by 107 dp; CENTER_CROP fills it and cuts off whatever
        // overflows.
        frame.addView(ivShot, new FrameLayout.LayoutParams(DensityUtil2.dp2px(60), DensityUtil2.dp2px(107)));
        card.addView(frame, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView hint = new TextView(context);
        hint.setText("反馈");
        hint.setTextColor(Color.parseColor("#333333"));
        hint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        hint.setPadding(0, padding, 0, 0);
        card.addView(hint);

        LayoutParams cardParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        cardParams.rightMargin = DensityUtil2.dp2px(10);
        addView(card, cardParams);

        card.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener may be null, in which case a tap does nothing.
                if (onTapListener != null) {
                    onTapListener.onTap();
                }
            }
        });
    }

    public void setOnTapListener(OnTapListener listener) {
        this.onTapListener = listener;
    }

    public ImageView getIvShot() {
        return ivShot;
    }

    /**
     * 向右滑出屏幕，结束后通知 listener
     */
    public void disapearToRight(final AnimatorListenerAdapter listener) {
        // Moves the whole view right by its own width plus 20 dp over 300 ms. For a view whose
        // right edge is at the screen edge, this takes the card and its shadow fully off screen.
        animate().translationX(getWidth() + DensityUtil2.dp2px(20)).setDuration(300)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The view's animator is shared by every animate() call, so the listener
                        // is cleared here to stop it firing again for a later animation.
                        animate().setListener(null);
                        if (listener != null) {
                            listener.onAnimationEnd(animation);
                        }
                    }
                }).start();
    }

    /**
     * 从父布局移除并释放截图
     */
    public void onDestory() {
        // Cancelling first stops a running slide from moving a view that is being removed.
        animate().cancel();
        // Dropping the drawable lets the image view let go of the screenshot.
        ivShot.setImageDrawable(null);
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
