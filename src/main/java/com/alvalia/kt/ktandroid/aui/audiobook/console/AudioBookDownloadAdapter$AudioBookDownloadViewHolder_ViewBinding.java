/*
 * Fills the three view fields of AudioBookDownloadViewHolder from a row's item view by id and
 * type, and nulls them again on unbind. No click listeners are set here, because the holder
 * installs its own listener on the whole row.
 */
package com.alvalia.kt.ktandroid.aui.audiobook.console;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvalia.kt.ktandroid.R;

public class AudioBookDownloadAdapter$AudioBookDownloadViewHolder_ViewBinding implements Unbinder {
  private AudioBookDownloadAdapter.AudioBookDownloadViewHolder target;

  @UiThread
  public AudioBookDownloadAdapter$AudioBookDownloadViewHolder_ViewBinding(AudioBookDownloadAdapter.AudioBookDownloadViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing or if the view is not of the given class.
    target.tvText = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tvText'", TextView.class);
    target.ivSelected = Utils.findRequiredViewAsType(source, R.id.iv_selected, "field 'ivSelected'", ImageView.class);
    target.tvSub = Utils.findRequiredViewAsType(source, R.id.tv_sub, "field 'tvSub'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AudioBookDownloadAdapter.AudioBookDownloadViewHolder target = this.target;
    // Unbinding twice throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvText = null;
    target.ivSelected = null;
    target.tvSub = null;
  }
}
