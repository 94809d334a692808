/*
 * Wires the four views of a download-list row holder from the row's root view, and releases them
 * again. The constructor finds each view id in source and stores it in the holder's field, failing
 * if a view is missing or of another type. unbind clears those fields and this object's own
 * reference.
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

public class ArticleDownloadItemAdapter$MusicSpeedHolder_ViewBinding implements Unbinder {
  private ArticleDownloadItemAdapter.MusicSpeedHolder target;

  @UiThread
  public ArticleDownloadItemAdapter$MusicSpeedHolder_ViewBinding(
      ArticleDownloadItemAdapter.MusicSpeedHolder target, View source) {
    this.target = target;

    target.tvText = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tvText'", TextView.class);
    target.ivSelected = Utils.findRequiredViewAsType(source, R.id.iv_selected, "field 'ivSelected'", ImageView.class);
    target.ivItemType = Utils.findRequiredViewAsType(source, R.id.iv_item_type, "field 'ivItemType'", ImageView.class);
    target.tvSub = Utils.findRequiredViewAsType(source, R.id.tv_sub, "field 'tvSub'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArticleDownloadItemAdapter.MusicSpeedHolder target = this.target;
    // A second call finds target already null and throws, so each binding can be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvText = null;
    target.ivSelected = null;
    target.ivItemType = null;
    target.tvSub = null;
  }
}
