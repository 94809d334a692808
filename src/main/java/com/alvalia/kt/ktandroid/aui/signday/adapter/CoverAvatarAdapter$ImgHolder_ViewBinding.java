/*
 * Binds the holder's image field to the iv_img view in a row and clears it again on unbind; the
 * lookup is required, so a row without that view fails when the holder is created.
 */
package com.alvalia.kt.ktandroid.aui.signday.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvalia.kt.ktandroid.R;

public class CoverAvatarAdapter$ImgHolder_ViewBinding implements Unbinder {
  private CoverAvatarAdapter.ImgHolder target;

  @UiThread
  public CoverAvatarAdapter$ImgHolder_ViewBinding(CoverAvatarAdapter.ImgHolder target, View source) {
    this.target = target;

    target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CoverAvatarAdapter.ImgHolder target = this.target;
    // Target is nulled on the first unbind, so any second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImg = null;
  }
}
