/*
 * Binds CommentReportDlg's six view fields from a root view and clears them again. The constructor
 * looks up each id as a required view, and the quoted field name labels the error raised when one
 * is absent. unbind sets the fields to null and refuses a second call.
 */
package com.alvalia.kt.ktandroid.aui.comment.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvalia.kt.ktandroid.R;

public class CommentReportDlg_ViewBinding implements Unbinder {
  private CommentReportDlg target;

  @UiThread
  public CommentReportDlg_ViewBinding(CommentReportDlg target, View source) {
    this.target = target;

    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    target.tvDel = Utils.findRequiredViewAsType(source, R.id.tv_delete_item, "field 'tvDel'", TextView.class);
    target.viewDiv1 = Utils.findRequiredView(source, R.id.view_div1, "field 'viewDiv1'");
    target.tvCopy = Utils.findRequiredViewAsType(source, R.id.tv_copy, "field 'tvCopy'", TextView.class);
    target.viewDiv2 = Utils.findRequiredView(source, R.id.view_div2, "field 'viewDiv2'");
    target.tvReport = Utils.findRequiredViewAsType(source, R.id.tv_report, "field 'tvReport'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentReportDlg target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing target first makes any later unbind hit the check above and throw.
    this.target = null;

    target.tvCancel = null;
    target.tvDel = null;
    target.viewDiv1 = null;
    target.tvCopy = null;
    target.viewDiv2 = null;
    target.tvReport = null;
  }
}
