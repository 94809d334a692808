/*
 * Binds the three row views of a MusicSpeedHolder from its inflated item view and clears them
 * again in unbind. Each view is a required lookup by id and type, so a layout without one of these
 * ids fails when the holder is built, not later at bind time.
 */
package com.alvalia.kt.ktandroid.aui.video.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvalia.kt.ktandroid.R;

public class VideoPlayListItemAdapter$MusicSpeedHolder_ViewBinding implements Unbinder {
  private VideoPlayListItemAdapter.MusicSpeedHolder target;

  @UiThread
  public VideoPlayListItemAdapter$MusicSpeedHolder_ViewBinding(
      VideoPlayListItemAdapter.MusicSpeedHolder target, View source) {
    this.target = target;

    target.tvText = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tvText'", TextView.class);
    target.ivSelected = Utils.findRequiredViewAsType(source, R.id.iv_selected, "field 'ivSelected'", ImageView.class);
    target.ivItemType = Utils.findRequiredViewAsType(source, R.id.iv_item_type, "field 'ivItemType'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoPlayListItemAdapter.MusicSpeedHolder target = this.target;
    // The target is nulled on the first call, so a second unbind throws instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvText = null;
    target.ivSelected = null;
    target.ivItemType = null;
  }
}
