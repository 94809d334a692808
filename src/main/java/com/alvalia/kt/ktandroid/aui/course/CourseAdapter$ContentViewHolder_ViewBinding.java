/*
 * Connects each field of CourseAdapter.ContentViewHolder to its view in the item layout and
 * disconnects them again. The constructor looks up every view by id and stores it in the target
 * holder, and unbind clears the same fields and drops the target reference. ContentViewHolder
 * triggers this by calling ButterKnife.bind with itself and its itemView.
 */
package com.alvalia.kt.ktandroid.aui.course;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvalia.kt.ktandroid.R;

/**
 * Found by ButterKnife.bind through the holder's class name plus "_ViewBinding", so this class
 * name and the holder's field names must match.
 */
public class CourseAdapter$ContentViewHolder_ViewBinding implements Unbinder {
  private CourseAdapter.ContentViewHolder target;

  @UiThread
  public CourseAdapter$ContentViewHolder_ViewBinding(CourseAdapter.ContentViewHolder target, View source) {
    this.target = target;

    target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvUpdateState = Utils.findRequiredViewAsType(source, R.id.tv_update_state, "field 'tvUpdateState'", TextView.class);
    target.tvUpdateNum = Utils.findRequiredViewAsType(source, R.id.tv_update_num, "field 'tvUpdateNum'", TextView.class);
    target.tvTotalNum = Utils.findRequiredViewAsType(source, R.id.tv_total_num, "field 'tvTotalNum'", TextView.class);
    target.llUpdate = Utils.findRequiredViewAsType(source, R.id.ll_update, "field 'llUpdate'", LinearLayout.class);
    target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tvProgress'", TextView.class);
    target.tvComplete = Utils.findRequiredViewAsType(source, R.id.tv_complete, "field 'tvComplete'", TextView.class);
    target.llProgress = Utils.findRequiredViewAsType(source, R.id.ll_progress, "field 'llProgress'", LinearLayout.class);
    target.llCourseContent = Utils.findRequiredViewAsType(source, R.id.ll_course_content, "field 'llCourseContent'", LinearLayout.class);
    // The divider is bound as a plain View, so findRequiredView is used without a type check.
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    target.tvShowExtra = Utils.findRequiredViewAsType(source, R.id.tv_show_extra, "field 'tvShowExtra'", TextView.class);
    target.ivNewWelfare = Utils.findRequiredViewAsType(source, R.id.iv_new_welfare, "field 'ivNewWelfare'", ImageView.class);
    target.tvExpiryDays = Utils.findRequiredViewAsType(source, R.id.tv_expiryDays, "field 'tvExpiryDays'", TextView.class);
    target.tvTimeProgress = Utils.findRequiredViewAsType(source, R.id.tv_time_progress, "field 'tvTimeProgress'", TextView.class);
    target.tvProgressTitle = Utils.findRequiredViewAsType(source, R.id.tv_progress_title, "field 'tvProgressTitle'", TextView.class);
    target.llProgressTitle = Utils.findRequiredViewAsType(source, R.id.ll_progress_title, "field 'llProgressTitle'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies and clears this.target before touching the fields, so a second unbind finds null and
    // throws "Bindings already cleared."
    CourseAdapter.ContentViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is reset to null here so the holder no longer refers to
    // the views.
    target.ivImg = null;
    target.tvTitle = null;
    target.tvUpdateState = null;
    target.tvUpdateNum = null;
    target.tvTotalNum = null;
    target.llUpdate = null;
    target.tvProgress = null;
    target.tvComplete = null;
    target.llProgress = null;
    target.llCourseContent = null;
    target.line = null;
    target.tvShowExtra = null;
    target.ivNewWelfare = null;
    target.tvExpiryDays = null;
    target.tvTimeProgress = null;
    target.tvProgressTitle = null;
    target.llProgressTitle = null;
  }
}
