/*
 * Fills DetailIntroPopupWindow.ivArrow from the source view by id, and unbind sets it back to
 * null. Utils.findRequiredViewAsType fails when the view is missing or has the wrong type.
 */
package com.alvalia.kt.ktandroid.widget.introview;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvalia.kt.ktandroid.R;

public class DetailIntroPopupWindow_ViewBinding implements Unbinder {
  private DetailIntroPopupWindow target;

  @UiThread
  public DetailIntroPopupWindow_ViewBinding(DetailIntroPopupWindow target, View source) {
    this.target = target;

    target.ivArrow = Utils.findRequiredViewAsType(source, R.id.iv_dialog_detail_intro_popup_arrow, "field 'ivArrow'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailIntroPopupWindow target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivArrow = null;
  }
}
