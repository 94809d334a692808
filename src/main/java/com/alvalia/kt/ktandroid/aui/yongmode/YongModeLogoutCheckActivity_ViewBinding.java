/*
 * Wires the two click targets of YongModeLogoutCheckActivity to onViewClicked, on top of the
 * bindings made by YMPasswordActivity_ViewBinding. unbind undoes them before handing back to the
 * parent binding.
 */
package com.alvalia.kt.ktandroid.aui.yongmode;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvalia.kt.ktandroid.R;

public class YongModeLogoutCheckActivity_ViewBinding extends YMPasswordActivity_ViewBinding {
  private YongModeLogoutCheckActivity target;

  private View pvForgetPasswordView;

  private View findPasswordView;

  @UiThread
  public YongModeLogoutCheckActivity_ViewBinding(YongModeLogoutCheckActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks this id, so both click targets must exist in the
    // page's layout.
    view = Utils.findRequiredView(source, R.id.pv_forget_password, "method 'onViewClicked'");
    pvForgetPasswordView = view;
    // Debounced so that a quick double tap does not run onViewClicked twice.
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
    // A second unbind fails fast instead of detaching listeners twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    pvForgetPasswordView.setOnClickListener(null);
    pvForgetPasswordView = null;
    findPasswordView.setOnClickListener(null);
    findPasswordView = null;

    super.unbind();
  }
}
