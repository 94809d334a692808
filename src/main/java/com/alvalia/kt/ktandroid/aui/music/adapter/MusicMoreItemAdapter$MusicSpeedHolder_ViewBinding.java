/*
 * Binds the two child views of a MusicMoreItemAdapter row holder by id and releases them later.
 * The constructor finds tv_text and iv_selected in the row view and stores them on the holder, and
 * unbind nulls those fields only once.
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

public class MusicMoreItemAdapter$MusicSpeedHolder_ViewBinding implements Unbinder {
  private MusicMoreItemAdapter.MusicSpeedHolder target;

  @UiThread
  public MusicMoreItemAdapter$MusicSpeedHolder_ViewBinding(
      MusicMoreItemAdapter.MusicSpeedHolder target, View source) {
    this.target = target;

    // Throws IllegalStateException if the row lacks this id or the view has another type. The
    // quoted field name is used only in that error message.
    target.tvText = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tvText'", TextView.class);
    target.ivSelected = Utils.findRequiredViewAsType(source, R.id.iv_selected, "field 'ivSelected'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MusicMoreItemAdapter.MusicSpeedHolder target = this.target;
    // The target field doubles as a bound flag. After the first unbind it is null, so a second
    // call fails here instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvText = null;
    target.ivSelected = null;
  }
}
