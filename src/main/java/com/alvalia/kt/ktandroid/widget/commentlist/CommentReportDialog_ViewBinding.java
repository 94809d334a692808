/*
 * Binds the views of a CommentReportDialog: the constructor looks up each view by id in the given
 * source view and stores it in the matching field of the dialog, and unbind later clears those
 * fields. Butterknife's findRequiredView throws when an id is missing from source, naming the
 * field in its message, so a layout that drops one of these ids fails at bind time.
 */
package com.alvalia.kt.ktandroid.widget.commentlist;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvalia.kt.ktandroid.R;

public class CommentReportDialog_ViewBinding implements Unbinder {
    private CommentReportDialog target;

    @UiThread
    public CommentReportDialog_ViewBinding(CommentReportDialog target, View source) {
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
        CommentReportDialog target = this.target;
        // A second call to unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Setting the fields to null drops the dialog's references to the bound views.
        target.tvCancel = null;
        target.tvDel = null;
        target.viewDiv1 = null;
        target.tvCopy = null;
        target.viewDiv2 = null;
        target.tvReport = null;
    }
}
