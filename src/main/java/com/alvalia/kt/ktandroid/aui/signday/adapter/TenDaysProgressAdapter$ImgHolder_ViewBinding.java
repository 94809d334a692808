/*
 * Looks up the four views of a progress row (status icon, resign marker, connector line and name
 * label) and assigns them to the holder's fields, then nulls them all on unbind. Every lookup is
 * required, so a row layout missing any of these ids fails when the holder is created.
 */
package com.alvalia.kt.ktandroid.aui.signday.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvalia.kt.ktandroid.R;

public class TenDaysProgressAdapter$ImgHolder_ViewBinding implements Unbinder {
  private TenDaysProgressAdapter.ImgHolder target;

  @UiThread
  public TenDaysProgressAdapter$ImgHolder_ViewBinding(TenDaysProgressAdapter.ImgHolder target,
      View source) {
    this.target = target;

    target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
    target.ivResign = Utils.findRequiredViewAsType(source, R.id.iv_resign, "field 'ivResign'", ImageView.class);
    target.lineView = Utils.findRequiredView(source, R.id.line_view, "field 'lineView'");
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TenDaysProgressAdapter.ImgHolder target = this.target;
    // Target is nulled first, so any later unbind call throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImg = null;
    target.ivResign = null;
    target.lineView = null;
    target.tvName = null;
  }
}
