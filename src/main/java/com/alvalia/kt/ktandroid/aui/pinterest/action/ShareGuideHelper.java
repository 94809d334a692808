/*
 * Shows a one-time guide image over a FrameLayout in the activity once a drag distance is large
 * enough, then shakes it and fades it out. showGuide checks the distance, showGuideView places the
 * image near the given location, and animateRotation runs the shake followed by the fade,
 * notifying the listener when the animation set starts.
 */
package com.alvalia.kt.ktandroid.aui.pinterest.action;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Property;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.util.util.DensityUtil2;
import com.alvalia.kt.util.util.ScreenUtil;

public class ShareGuideHelper {
    private Activity activity;
    /**
     * Set once the guide is added and never cleared in this class, so each helper shows at most
     * one guide.
     */
    private boolean shown;
    private ImageView guideView;
    private AnimatorSet animatorSet;
    private FrameLayout container;
    private GuideListener listener;

    public ShareGuideHelper(Activity activity, @IdRes int layoutId) {
        this.activity = activity;
        // The id must name a FrameLayout, otherwise this assignment throws ClassCastException.
        container = activity.findViewById(layoutId);
    }

    public void showGuide(int[] location, int distX) {
        showGuide(location, distX, R.drawable.img_pinterest_share_guide);
    }

    public void showGuide(int[] location, int distX, @DrawableRes int image) {
        // The absolute drag distance must reach three screen widths; on a 1080-pixel screen, distX
        // of 3240 or -3240 passes and 3239 does not.
        if (Math.abs(distX) / ScreenUtil.getScreenWidth() >= 3){
            showGuideView(location, image);
        }
    }

    private void showGuideView(int[] holeLoc, @DrawableRes int image) {
        if (shown) {
            return;
        }
        guideView = new ImageView(activity);
        guideView.setImageResource(image);
        // Width and height come from decoding the default guide drawable and set both the offset
        // and the pivot.
        Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.img_pinterest_share_guide);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        ViewGroup.MarginLayoutParams params =
                new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Offsets put the image's bottom edge at holeLoc y and its right edge 18dp to the right of
        // holeLoc x; for example, holeLoc (500, 900) with a 200x120 image and 18dp = 54px gives
        // left 354 and top 780.
        int top = holeLoc[1] - height;
        int left = holeLoc[0] + DensityUtil2.dp2px(18.0F) - width;
        guideView.setTranslationX(left);
        guideView.setTranslationY(top);
        container.addView(guideView, params);
        shown = true;
        // The pivot sits at the bottom-right corner, so the shake swings the image around that
        // point.
        guideView.setPivotX(width);
        guideView.setPivotY(height);
        animateRotation(5);
    }

    private void animateRotation(float degree) {
        if (animatorSet == null) {
            animatorSet = new AnimatorSet();
        }
        PropertyValuesHolder holder;
        Property<View, Float> property = View.ROTATION;
        int duration = 2000;
        int repeatCount = 1;
        // Keyframes flip between -degree and +degree every tenth of the duration and start and end
        // at 0; with 5 degrees and 2000 ms, each swing takes 200 ms.
        holder = PropertyValuesHolder.ofKeyframe(property, Keyframe.ofFloat(0f, 0f),
                Keyframe.ofFloat(0.1f, -degree), Keyframe.ofFloat(0.2f, degree),
                Keyframe.ofFloat(0.3f, -degree), Keyframe.ofFloat(0.4f, degree),
                Keyframe.ofFloat(0.5f, -degree), Keyframe.ofFloat(0.6f, degree),
                Keyframe.ofFloat(0.7f, -degree), Keyframe.ofFloat(0.8f, degree),
                Keyframe.ofFloat(0.9f, -degree), Keyframe.ofFloat(1f, 0f)
        );
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(guideView, holder);
        animator.setDuration(duration);
        // One repeat plays the shake twice, about 4 seconds, before the fade starts.
        animator.setRepeatCount(repeatCount);

        // The fade uses the default animator duration, and after it ends the view stays attached
        // at alpha 0 until dismiss removes it.
        ObjectAnimator alpha = ObjectAnimator.ofFloat(guideView, "alpha", 1, 0);
        animatorSet.play(animator).before(alpha);
        // onShow fires when the whole set starts, not when the view is added.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (listener != null) {
                    listener.onShow();
                }
            }
        });
        animatorSet.start();
    }

    private void removeGuideView() {
        if (guideView == null) return;
        ViewGroup wrapper = (ViewGroup) guideView.getParent();
        if (wrapper != null) {
            wrapper.removeView(guideView);
        }
    }

    public void dismiss() {
        removeGuideView();

        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.cancel();
        }
    }

    public void setListener(GuideListener listener) {
        this.listener = listener;
    }

    public interface GuideListener {
        void onShow();
    }
}
