/*
 * Binds a KeepLiveContentAdapter.ImgHolder's three TextViews from its item view in the constructor
 * and clears them again in unbind, so the holder's fields hold views only between those two calls.
 */
package com.alvalia.kt.ktandroid.aui.keeplive.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvalia.kt.ktandroid.R;

public class KeepLiveContentAdapter$ImgHolder_ViewBinding implements Unbinder {
  private KeepLiveContentAdapter.ImgHolder target;

  @UiThread
  public KeepLiveContentAdapter$ImgHolder_ViewBinding(KeepLiveContentAdapter.ImgHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the quoted field if the id is absent or
    // the view is not a TextView.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvGo = Utils.findRequiredViewAsType(source, R.id.tv_go, "field 'tvGo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    KeepLiveContentAdapter.ImgHolder target = this.target;
    // Clearing the target before the fields makes a second unbind call throw rather than null the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvContent = null;
    target.tvGo = null;
  }
}
