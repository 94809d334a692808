/*
 * ButterKnife binding for InterestAdapter.ImgHolder: the constructor assigns ivMain, ivTag and
 * tvTag from ids in the item view, and unbind nulls them so the holder drops its view references.
 */
package com.alvalia.kt.ktandroid.aui.character.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvalia.kt.ktandroid.R;

public class InterestAdapter$ImgHolder_ViewBinding implements Unbinder {
  private InterestAdapter.ImgHolder target;

  @UiThread
  public InterestAdapter$ImgHolder_ViewBinding(InterestAdapter.ImgHolder target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing from the layout or the view has another type.
    target.ivMain = Utils.findRequiredViewAsType(source, R.id.iv_main, "field 'ivMain'", ImageView.class);
    target.ivTag = Utils.findRequiredViewAsType(source, R.id.iv_tag, "field 'ivTag'", ImageView.class);
    target.tvTag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tvTag'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InterestAdapter.ImgHolder target = this.target;
    // Only one unbind is allowed, because clearing target makes any second call fail at this
    // check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivMain = null;
    target.ivTag = null;
    target.tvTag = null;
  }
}
