/*
 * Looks up the four views of a course download row by resource id and stores them in the holder's
 * fields, including the item-type icon. unbind sets the same four fields back to null. The
 * constructor has to run before unbind, and unbind can succeed only once per binding.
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

public class CourseDownloadItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CourseDownloadItemAdapter.ViewHolder target;

  @UiThread
  public CourseDownloadItemAdapter$ViewHolder_ViewBinding(
      CourseDownloadItemAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvText = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tvText'", TextView.class);
    target.ivSelected = Utils.findRequiredViewAsType(source, R.id.iv_selected, "field 'ivSelected'", ImageView.class);
    target.ivItemType = Utils.findRequiredViewAsType(source, R.id.iv_item_type, "field 'ivItemType'", ImageView.class);
    target.tvSub = Utils.findRequiredViewAsType(source, R.id.tv_sub, "field 'tvSub'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseDownloadItemAdapter.ViewHolder target = this.target;
    // After the first unbind the target is null, so calling it again throws "Bindings already
    // cleared."
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvText = null;
    target.ivSelected = null;
    target.ivItemType = null;
    target.tvSub = null;
  }
}
