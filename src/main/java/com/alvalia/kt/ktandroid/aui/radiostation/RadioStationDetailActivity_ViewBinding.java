/*
 * Binds the radio station detail screen's views into a RadioStationDetailActivity and routes its
 * button taps back to it. The constructor finds each required view under source, checks its widget
 * type and stores it in the matching target field. Eight of the views also get a click listener
 * that calls target.onViewClicked(v), and each of those views is kept here. unbind() must be
 * called at most once: it clears all sixteen target fields, then detaches the eight listeners
 * through the kept views.
 */
package com.alvalia.kt.ktandroid.aui.radiostation;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.widget.RadioViewPager;
import com.alvalia.kt.ktandroid.widget.wheel.RadioStationWheelView;

public class RadioStationDetailActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; null means the bindings are already cleared and a second
   * unbind must fail.
   */
  private RadioStationDetailActivity target;

  /**
   * The eight view fields keep the clickable views separately, so unbind can still reach them to
   * remove listeners after the target's fields are nulled.
   */
  private View viewIvBack;

  private View viewTvNightModle;

  private View viewTvImmediately;

  private View viewIvFile;

  private View viewIvClock;

  private View viewIvPlay;

  private View viewIvNext;

  private View viewIvLike;

  /**
   * Must run on the UI thread. A missing id makes findRequiredView throw, and its message names
   * the field and method from the description string, so the screen fails at bind time instead of
   * later with a null field.
   */
  @UiThread
  public RadioStationDetailActivity_ViewBinding(final RadioStationDetailActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    // castView checks that the found view is an ImageView; a layout that uses another widget under
    // this id fails here.
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    // All eight listeners call the same onViewClicked, so the activity tells buttons apart by the
    // clicked view's id. The debouncing base class drops rapid repeat taps before they reach
    // doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_night_modle, "field 'tvNightModle' and method 'onViewClicked'");
    target.tvNightModle = Utils.castView(view, R.id.tv_night_modle, "field 'tvNightModle'", TextView.class);
    viewTvNightModle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_immediately, "field 'tvImmediately' and method 'onViewClicked'");
    target.tvImmediately = Utils.castView(view, R.id.tv_immediately, "field 'tvImmediately'", TextView.class);
    viewTvImmediately = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // tvTitle only gets a typed field and no listener, so no view reference is kept for it.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_file, "field 'ivFile' and method 'onViewClicked'");
    target.ivFile = Utils.castView(view, R.id.iv_file, "field 'ivFile'", ImageView.class);
    viewIvFile = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_clock, "field 'ivClock' and method 'onViewClicked'");
    target.ivClock = Utils.castView(view, R.id.iv_clock, "field 'ivClock'", ImageView.class);
    viewIvClock = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'ivPlay' and method 'onViewClicked'");
    target.ivPlay = Utils.castView(view, R.id.iv_play, "field 'ivPlay'", ImageView.class);
    viewIvPlay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_next, "field 'ivNext' and method 'onViewClicked'");
    target.ivNext = Utils.castView(view, R.id.iv_next, "field 'ivNext'", ImageView.class);
    viewIvNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_like, "field 'ivLike' and method 'onViewClicked'");
    target.ivLike = Utils.castView(view, R.id.iv_like, "field 'ivLike'", ImageView.class);
    viewIvLike = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The last seven views are bound only as typed fields, with no click handling.
    target.rsWheelview = Utils.findRequiredViewAsType(source, R.id.rs_wheelview, "field 'rsWheelview'", RadioStationWheelView.class);
    target.mScreenViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager_image, "field 'mScreenViewPager'", RadioViewPager.class);
    target.ivNightmolde = Utils.findRequiredViewAsType(source, R.id.iv_nightmolde, "field 'ivNightmolde'", ImageView.class);
    target.ivLine = Utils.findRequiredViewAsType(source, R.id.iv_line, "field 'ivLine'", ImageView.class);
    target.rlBackgroud = Utils.findRequiredViewAsType(source, R.id.rl_backgroud, "field 'rlBackgroud'", RelativeLayout.class);
    target.mRlCricle = Utils.findRequiredViewAsType(source, R.id.rl_cricle, "field 'mRlCricle'", RelativeLayout.class);
    target.rlPlayItem = Utils.findRequiredViewAsType(source, R.id.rl_play_item, "field 'rlPlayItem'", RelativeLayout.class);
  }

  /**
   * The target is copied to a local and the field is nulled before any cleanup, so a repeated call
   * hits the null check and throws instead of clearing twice.
   */
  @Override
  @CallSuper
  public void unbind() {
    RadioStationDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvNightModle = null;
    target.tvImmediately = null;
    target.tvTitle = null;
    target.ivFile = null;
    target.ivClock = null;
    target.ivPlay = null;
    target.ivNext = null;
    target.ivLike = null;
    target.rsWheelview = null;
    target.mScreenViewPager = null;
    target.ivNightmolde = null;
    target.ivLine = null;
    target.rlBackgroud = null;
    target.mRlCricle = null;
    target.rlPlayItem = null;

    // Removing each listener drops the anonymous objects that capture the activity, so the views
    // no longer point back to it.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewTvNightModle.setOnClickListener(null);
    viewTvNightModle = null;
    viewTvImmediately.setOnClickListener(null);
    viewTvImmediately = null;
    viewIvFile.setOnClickListener(null);
    viewIvFile = null;
    viewIvClock.setOnClickListener(null);
    viewIvClock = null;
    viewIvPlay.setOnClickListener(null);
    viewIvPlay = null;
    viewIvNext.setOnClickListener(null);
    viewIvNext = null;
    viewIvLike.setOnClickListener(null);
    viewIvLike = null;
  }
}
