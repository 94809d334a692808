/*
 * ButterKnife binding for FinalImgsAdapter.ImgHolder: the constructor looks up the iv_img view in
 * the item view and assigns it to ivImg, and unbind clears that reference again.
 */
package com.alvalia.kt.ktandroid.aui.character.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvalia.kt.ktandroid.R;

public class FinalImgsAdapter$ImgHolder_ViewBinding implements Unbinder {
  private FinalImgsAdapter.ImgHolder target;

  @UiThread
  public FinalImgsAdapter$ImgHolder_ViewBinding(FinalImgsAdapter.ImgHolder target, View source) {
    this.target = target;

    // Throws if the view is missing or is not an ImageView; the text names the field in that
    // error.
    target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FinalImgsAdapter.ImgHolder target = this.target;
    // A second unbind fails here because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImg = null;
  }
}
