/*
 * Floating daily sign-in entry that slides partly onto the home screen and back. Construction
 * inflates the layout into this frame and wires two taps: the close icon runs hide(), and the main
 * icon logs an analytics event and opens the sign-in screen. show() and hide() each build a fresh
 * 500 ms AnimatorSet that rotates and moves the whole view at once. show makes the view visible as
 * its animation starts, and hide makes it invisible once its animation ends.
 */
package com.alvalia.kt.ktandroid.widget;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvalia.kt.corelibrary.util.Logger;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.signday.SignInDayActivity;
import com.alvalia.kt.ktandroid.sdk.SDKEventUtil;
import com.alvalia.kt.util.util.SizeUtils;

public class HomeSignInView extends FrameLayout{
  private final String TAG = HomeSignInView.class.getSimpleName();
  private ImageView ivFloatMain;
  private ImageView ivFloatClose;

  /**
   * Public flag that show() clears and hide() sets as soon as each is called, before any animation
   * runs, so it reflects the last request rather than what is on screen.
   */
  public boolean isHide;
  /**
   * Set when the show animation starts and never cleared in this class, so every later show()
   * returns at once, even after hide().
   */
  private boolean showed = false;
  private final int ANIM_DURATION = 500;

  private AnimatorSet showBarAnim;
  private AnimatorSet hideBarAnim;

  public HomeSignInView(@NonNull Context context) {
    super(context);
    init();
  }

  public HomeSignInView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public HomeSignInView(@NonNull Context context, @Nullable AttributeSet attrs,
      int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  private void init() {
    LayoutInflater inflater = LayoutInflater.from(getContext());
    // attachToRoot is true, so the returned view is this frame itself and the lookups search its
    // newly added children.
    View layout = inflater.inflate(R.layout.custom_home_sign_in, this, true);
    ivFloatMain = layout.findViewById(R.id.iv_float_main);
    ivFloatClose = layout.findViewById(R.id.iv_float_close);

    isHide = false;
    ivFloatClose.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        hide();
      }
    });
    ivFloatMain.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        SDKEventUtil.onEvent(getContext(), "DaySignEntrance");
        SignInDayActivity.start(getContext());
      }
    });
  }

  @Override
  public void setVisibility(int visibility) {
    super.setVisibility(visibility);
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
  }

  public void hide() {
    // Ignores repeat taps while a hide animation is still playing, so two sets never compete over
    // rotation and translation.
    if (hideBarAnim != null && hideBarAnim.isRunning()) {
      return;
    }
    Logger.d(TAG, "hide");
    isHide = true;
    // Rotation always runs from -30 to 0 whatever the current angle, while translation starts from
    // the current X, so a hide during a half-finished show moves back without a positional jump.
    ObjectAnimator barRotationAnim = ObjectAnimator.ofFloat(this,
        View.ROTATION, -30f, 0f);
    ObjectAnimator barTranslationAnim = ObjectAnimator.ofFloat(this,
        View.TRANSLATION_X, getTranslationX(), 0f);
    hideBarAnim = new AnimatorSet();
    hideBarAnim.playTogether(barRotationAnim, barTranslationAnim);
    hideBarAnim.setDuration(ANIM_DURATION);
    hideBarAnim.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // INVISIBLE rather than GONE, so the view keeps its space in the layout.
        HomeSignInView.this.setVisibility(INVISIBLE);
      }
    });
    if (!hideBarAnim.isRunning()) {
      hideBarAnim.start();
    }
  }

  public void show() {
    if (showed) {
      return;
    }
    if (showBarAnim != null && showBarAnim.isRunning()) {
      return;
    }
    Logger.d(TAG, "show");
    isHide = false;
    ObjectAnimator barRotationAnim = ObjectAnimator.ofFloat(this,
        View.ROTATION, 0f, -30f);
    ObjectAnimator barTranslationAnim = ObjectAnimator.ofFloat(this,
        View.TRANSLATION_X, getTranslationX(),
        SizeUtils.dp2px(-43f));
    showBarAnim = new AnimatorSet();
    showBarAnim.playTogether(barRotationAnim, barTranslationAnim);
    showBarAnim.setDuration(ANIM_DURATION);
    showBarAnim.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        HomeSignInView.this.setVisibility(VISIBLE);
        showed = true;
      }
    });
    if (!showBarAnim.isRunning()) {
      showBarAnim.start();
    }
  }
}
