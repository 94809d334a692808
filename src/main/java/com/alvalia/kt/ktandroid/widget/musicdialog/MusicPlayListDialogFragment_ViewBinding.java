/*
 * Binds the dialog's list (id rv_speed) and cancel button from the root view into the fragment's
 * fields, and unbind nulls them so the fragment keeps no views once its view is gone.
 */
package com.alvalia.kt.ktandroid.widget.musicdialog;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvalia.kt.ktandroid.R;

public class MusicPlayListDialogFragment_ViewBinding implements Unbinder {
  private MusicPlayListDialogFragment target;

  @UiThread
  public MusicPlayListDialogFragment_ViewBinding(MusicPlayListDialogFragment target, View source) {
    this.target = target;

    // Throws if the id is absent or the view is not a RecyclerView, naming the field in the
    // message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_speed, "field 'recyclerView'", RecyclerView.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btnCancel'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MusicPlayListDialogFragment target = this.target;
    // Because target is nulled just below, any later unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.btnCancel = null;
  }
}
