/*
 * Connects the forget and find password views of YongModeTimeOutActivity to onViewClicked, on top
 * of YMPasswordActivity_ViewBinding. unbind removes those listeners before the parent clears its
 * own bindings.
 */
package com.alvalia.kt.ktandroid.aui.yongmode;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvalia.kt.ktandroid.R;

public class YongModeTimeOutActivity_ViewBinding extends YMPasswordActivity_ViewBinding {
  private YongModeTimeOutActivity target;

  private View pvForgetPasswordView;

  private View findPasswordView;

  @UiThread
  public YongModeTimeOutActivity_ViewBinding(YongModeTimeOutActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Throws if the layout has no view with this id, so the page's layout must include both click
    // targets.
    view = Utils.findRequiredView(source, R.id.pv_forget_password, "method 'onViewClicked'");
    pvForgetPasswordView = view;
    // Debounced so that repeated quick taps call onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_find_password, "method 'onViewClicked'");
    findPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Calling unbind twice fails fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    pvForgetPasswordView.setOnClickListener(null);
    pvForgetPasswordView = null;
    findPasswordView.setOnClickListener(null);
    findPasswordView = null;

    // Runs last, after this class's own listeners are detached.
    super.unbind();
  }
}
