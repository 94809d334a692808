/*
 * Connects the activity's annotated view fields to views found by id in a source view, and wires
 * the close button. The constructor fills each field and sets a debounced click listener that
 * calls onCloseClick(). unbind() nulls those fields and removes the listener, and it can run only
 * once.
 */
package com.alvalia.kt.ktandroid.aui.punchactivity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvalia.kt.corelibrary.widget.CircleImageView;
import com.alvalia.kt.ktandroid.R;

public class PunchDaySignActivity_ViewBinding implements Unbinder {
  private PunchDaySignActivity target;

  /**
   * Kept so unbind() can detach the listener it set.
   */
  private View closeView;

  @UiThread
  public PunchDaySignActivity_ViewBinding(final PunchDaySignActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field in the error raised when the view is absent or of the
    // wrong type.
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_check_in_poster_cover, "field 'ivCover'", ImageView.class);
    target.civAvatar = Utils.findRequiredViewAsType(source, R.id.iv_check_in_poster_avatar, "field 'civAvatar'", CircleImageView.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tv_check_in_poster_nickname, "field 'tvNickName'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_check_in_poster_desc, "field 'tvDesc'", TextView.class);
    target.tvSumDayCount = Utils.findRequiredViewAsType(source, R.id.tv_check_in_poster_sum_day_count, "field 'tvSumDayCount'", TextView.class);
    target.tvTopOfPercent = Utils.findRequiredViewAsType(source, R.id.tv_check_in_poster_top_of_percent, "field 'tvTopOfPercent'", TextView.class);
    target.llQRCodeSection = Utils.findRequiredViewAsType(source, R.id.ll_check_in_poster_qr_code_section, "field 'llQRCodeSection'", LinearLayout.class);
    target.rlPosterSection = Utils.findRequiredViewAsType(source, R.id.rl_check_in_poster_poster_section, "field 'rlPosterSection'", RelativeLayout.class);
    target.rvShare = Utils.findRequiredViewAsType(source, R.id.recycler_popup_check_in_poster_share, "field 'rvShare'", RecyclerView.class);
    target.rlToPrompt = Utils.findRequiredViewAsType(source, R.id.rl_poster_top_title, "field 'rlToPrompt'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_check_in_poster_close, "method 'onCloseClick'");
    closeView = view;
    // The debouncing listener drops taps that come too close together, then calls onCloseClick().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PunchDaySignActivity target = this.target;
    // A second unbind throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCover = null;
    target.civAvatar = null;
    target.tvNickName = null;
    target.tvDesc = null;
    target.tvSumDayCount = null;
    target.tvTopOfPercent = null;
    target.llQRCodeSection = null;
    target.rlPosterSection = null;
    target.rvShare = null;
    target.rlToPrompt = null;

    closeView.setOnClickListener(null);
    closeView = null;
  }
}
