/*
 * Binds the three child views of a MusicPlayListItemAdapter row holder by id and releases them
 * later. The constructor finds tv_text, iv_selected and iv_item_type in the row view and stores
 * them on the holder, and unbind nulls all three once.
 */
package com.alvalia.kt.ktandroid.aui.music.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvalia.kt.ktandroid.R;

public class MusicPlayListItemAdapter$MusicSpeedHolder_ViewBinding implements Unbinder {
  private MusicPlayListItemAdapter.MusicSpeedHolder target;

  @UiThread
  public MusicPlayListItemAdapter$MusicSpeedHolder_ViewBinding(
      MusicPlayListItemAdapter.MusicSpeedHolder target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException if the id is missing or the view has another type.
    // The quoted field name only labels that error.
    target.tvText = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tvText'", TextView.class);
    target.ivSelected = Utils.findRequiredViewAsType(source, R.id.iv_selected, "field 'ivSelected'", ImageView.class);
    target.ivItemType = Utils.findRequiredViewAsType(source, R.id.iv_item_type, "field 'ivItemType'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MusicPlayListItemAdapter.MusicSpeedHolder target = this.target;
    // A null target means unbind already ran, so a repeat call fails here rather than passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvText = null;
    target.ivSelected = null;
    target.ivItemType = null;
  }
}
