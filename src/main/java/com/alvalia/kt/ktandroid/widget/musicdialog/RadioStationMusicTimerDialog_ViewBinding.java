/*
 * Finds the dialog's three views by id in a source view and assigns them to its fields, failing if
 * any is missing or has the wrong type. unbind sets those fields back to null and can run only
 * once.
 */
package com.alvalia.kt.ktandroid.widget.musicdialog;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvalia.kt.ktandroid.R;

public class RadioStationMusicTimerDialog_ViewBinding implements Unbinder {
  private RadioStationMusicTimerDialog target;

  @UiThread
  public RadioStationMusicTimerDialog_ViewBinding(RadioStationMusicTimerDialog target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not of the given class.
    // The quoted name appears in that error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_speed, "field 'recyclerView'", RecyclerView.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btnCancel'", Button.class);
    target.llBackgroud = Utils.findRequiredViewAsType(source, R.id.ll_backgroud, "field 'llBackgroud'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RadioStationMusicTimerDialog target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.btnCancel = null;
    target.llBackgroud = null;
  }
}
