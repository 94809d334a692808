/*
 * Binds the activity's view fields to the views in its layout and releases them again, following
 * the ButterKnife Unbinder contract.
 */
package com.alvalia.kt.ktandroid.aui.vip;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.widget.SDTextView;

public class VipGiveFrirendDetailActivity_ViewBinding implements Unbinder {
  private VipGiveFrirendDetailActivity target;

  /**
   * Looks up each view by id in source and casts it to the field's type.
   * Utils.findRequiredViewAsType throws if a view is missing or of another type, so the layout
   * must contain all eight ids.
   */
  @UiThread
  public VipGiveFrirendDetailActivity_ViewBinding(VipGiveFrirendDetailActivity target, View
      source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView
        .class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'",
        TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'",
        TextView.class);
    target.tvSure = Utils.findRequiredViewAsType(source, R.id.tv_sure, "field 'tvSure'",
        SDTextView.class);
    target.tvDonated = Utils.findRequiredViewAsType(source, R.id.tv_donated, "field " +
            "'tvDonated'",
        TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView
        .class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView
        .class);
    target.rlReceive = Utils.findRequiredViewAsType(source, R.id.rl_receive, "field " +
            "'rlReceive'",
        LinearLayout.class);
  }

  /**
   * Clears the target reference first, so a second call hits the IllegalStateException. It then
   * nulls each bound field so the views are no longer held through the activity.
   */
  @Override
  @CallSuper
  public void unbind() {
    VipGiveFrirendDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.tvTitle = null;
    target.tvPrice = null;
    target.tvSure = null;
    target.tvDonated = null;
    target.tvName = null;
    target.tvTime = null;
    target.rlReceive = null;
  }
}
