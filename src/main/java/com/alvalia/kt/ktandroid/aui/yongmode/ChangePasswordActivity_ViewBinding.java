/*
 * Adds ChangePasswordActivity's click handling on top of the base password bindings. The
 * superclass constructor fills the shared view fields first. Then the two views with these ids
 * send clicks to onViewClicked through DebouncingOnClickListener, which drops repeat taps that
 * arrive too quickly. unbind undoes both parts.
 */
package com.alvalia.kt.ktandroid.aui.yongmode;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvalia.kt.ktandroid.R;

public class ChangePasswordActivity_ViewBinding extends YMPasswordActivity_ViewBinding {
  private ChangePasswordActivity target;

  private View forgetPasswordView;

  private View findPasswordView;

  @UiThread
  public ChangePasswordActivity_ViewBinding(final ChangePasswordActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.pv_forget_password, "method 'onViewClicked'");
    forgetPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_find_password, "method 'onViewClicked'");
    findPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    // Nulling target first makes a second unbind throw instead of repeating the work. This class's
    // listeners and references are cleared first, then super.unbind clears the base fields.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    forgetPasswordView.setOnClickListener(null);
    forgetPasswordView = null;
    findPasswordView.setOnClickListener(null);
    findPasswordView = null;

    super.unbind();
  }
}
