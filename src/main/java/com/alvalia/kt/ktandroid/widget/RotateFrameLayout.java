/*
 * Frame that spins all of its content in an endless loop, one full turn every 6 seconds at
 * constant speed, and can be paused and resumed.
 */
package com.alvalia.kt.ktandroid.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class RotateFrameLayout extends FrameLayout {
  private ObjectAnimator rotationAnimate;
  private int color = 0xfff6f6f6;

  public RotateFrameLayout(@NonNull Context context) {
    super(context);
  }

  public RotateFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public RotateFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs,
    int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }


  public boolean isRunning(){
    return rotationAnimate != null && rotationAnimate.isRunning();
  }

  public void playRotationAnimate() {
    if (rotationAnimate == null) {
      rotationAnimate = ObjectAnimator.ofFloat(this, View.ROTATION, 0, 360);
      rotationAnimate.setInterpolator(new LinearInterpolator());
      rotationAnimate.setDuration(6000);
      rotationAnimate.setRepeatCount(ValueAnimator.INFINITE);
      rotationAnimate.start();
    } else if (!rotationAnimate.isRunning()) {
      // A resumed spin starts from the current angle, so a paused spin continues without a jump.
      // After stopRotationAnimate that angle is 0, so a spin stopped at 200 degrees restarts from
      // 0 to 360.
      float from = getRotation();
      rotationAnimate.setFloatValues(from, from + 360);
      rotationAnimate.start();
    }
  }

  public void stopRotationAnimate() {
    if (rotationAnimate != null) {
      // Cancel leaves the angle where it stopped, so the angle is reset to 0 explicitly.
      rotationAnimate.cancel();
    }
    setRotation(0);
  }

}
