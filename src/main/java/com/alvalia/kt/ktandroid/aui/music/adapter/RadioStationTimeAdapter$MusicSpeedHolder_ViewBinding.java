/*
 * Wires the three views of a RadioStationTimeAdapter.MusicSpeedHolder from an item view and later
 * clears them. The constructor looks up each view by id and assigns it into the holder's fields,
 * failing if a required view is absent. unbind nulls those same fields and drops the target, so it
 * can succeed only once per binding.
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

public class RadioStationTimeAdapter$MusicSpeedHolder_ViewBinding implements Unbinder {
  private RadioStationTimeAdapter.MusicSpeedHolder target;

  @UiThread
  public RadioStationTimeAdapter$MusicSpeedHolder_ViewBinding(RadioStationTimeAdapter.MusicSpeedHolder target, View source) {
    this.target = target;

    target.tvText = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tvText'", TextView.class);
    target.ivSelected = Utils.findRequiredViewAsType(source, R.id.iv_selected, "field 'ivSelected'", ImageView.class);
    target.ivLine = Utils.findRequiredView(source, R.id.iv_line, "field 'ivLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    RadioStationTimeAdapter.MusicSpeedHolder target = this.target;
    // A second unbind finds the target already null and throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvText = null;
    target.ivSelected = null;
    target.ivLine = null;
  }
}
