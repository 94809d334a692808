/*
 * Looks up the three views of an audiobook download row by resource id and stores them in the
 * holder's fields, and unbind clears those fields again.
 */
package com.alvalia.kt.ktandroid.aui.download.dialogadapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvalia.kt.ktandroid.R;

public class AbDownloadAdapter$AudioBookDownloadViewHolder_ViewBinding implements Unbinder {
  private AbDownloadAdapter.AudioBookDownloadViewHolder target;

  @UiThread
  public AbDownloadAdapter$AudioBookDownloadViewHolder_ViewBinding(
      AbDownloadAdapter.AudioBookDownloadViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when source has no view with this id or the view is not of the
    // given class, and the quoted field name appears in the message.
    target.tvText = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tvText'", TextView.class);
    target.ivSelected = Utils.findRequiredViewAsType(source, R.id.iv_selected, "field 'ivSelected'", ImageView.class);
    target.tvSub = Utils.findRequiredViewAsType(source, R.id.tv_sub, "field 'tvSub'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AbDownloadAdapter.AudioBookDownloadViewHolder target = this.target;
    // Once unbind has run, target is null, so a second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvText = null;
    target.ivSelected = null;
    target.tvSub = null;
  }
}
