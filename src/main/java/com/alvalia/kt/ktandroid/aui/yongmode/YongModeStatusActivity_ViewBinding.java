/*
 * Binds the views of YongModeStatusActivity by id and sends clicks on the toggle text and on the
 * change-password link to onViewClicked; unbind clears all of it again. Unlike the password-page
 * bindings it has no parent binding, so it alone owns all five view fields.
 */
package com.alvalia.kt.ktandroid.aui.yongmode;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.widget.SDTextView;
import com.alvalia.kt.ktandroid.widget.TextSemibold;

public class YongModeStatusActivity_ViewBinding implements Unbinder {
  private YongModeStatusActivity target;

  private View sdTextClickView;

  private View changePasswordClickView;

  @UiThread
  public YongModeStatusActivity_ViewBinding(final YongModeStatusActivity target, View source) {
    this.target = target;

    View view;
    // This view is both a field and a click target, so one lookup serves both, and castView checks
    // that it is an SDTextView.
    view = Utils.findRequiredView(source, R.id.sd_text, "field 'sdText' and method 'onViewClicked'");
    target.sdText = Utils.castView(view, R.id.sd_text, "field 'sdText'", SDTextView.class);
    sdTextClickView = view;
    // Debounced so that a fast double tap opens only one page.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_change_password, "field 'tvChangePassword' and method 'onViewClicked'");
    target.tvChangePassword = Utils.castView(view, R.id.tv_change_password, "field 'tvChangePassword'", TextView.class);
    changePasswordClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These three are fields only and get no listener.
    target.ivFlag = Utils.findRequiredViewAsType(source, R.id.iv_flag, "field 'ivFlag'", ImageView.class);
    target.tsBold = Utils.findRequiredViewAsType(source, R.id.ts_bold, "field 'tsBold'", TextSemibold.class);
    target.tsBoldTips = Utils.findRequiredViewAsType(source, R.id.ts_bold_tips, "field 'tsBoldTips'", TextSemibold.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    YongModeStatusActivity target = this.target;
    // A second call fails fast instead of touching references that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled so the activity holds no views after unbinding; the listeners are then
    // detached from the click views this class kept.
    target.sdText = null;
    target.tvChangePassword = null;
    target.ivFlag = null;
    target.tsBold = null;
    target.tsBoldTips = null;

    sdTextClickView.setOnClickListener(null);
    sdTextClickView = null;
    changePasswordClickView.setOnClickListener(null);
    changePasswordClickView = null;
  }
}
