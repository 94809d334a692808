/*
 * Assigns the activity's rcRecord and srlRefresh fields from views found by id in source, checking
 * each view's type. unbind clears both fields and drops the target. A second call throws
 * IllegalStateException.
 */
package com.alvalia.kt.ktandroid.aui.vip;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvalia.kt.ktandroid.R;

public class VipGiveFriendRecordDetailActivity_ViewBinding implements Unbinder {
  private VipGiveFriendRecordDetailActivity target;

  @UiThread
  public VipGiveFriendRecordDetailActivity_ViewBinding(VipGiveFriendRecordDetailActivity target,
      View source) {
    this.target = target;

    // Utils.findRequiredViewAsType fails with an exception naming the field if the view is missing
    // or has the wrong type.
    target.rcRecord = Utils.findRequiredViewAsType(source, R.id.rc_record, "field 'rcRecord'", RecyclerView.class);
    target.srlRefresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'srlRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VipGiveFriendRecordDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Setting the target to null first is what makes a repeated unbind hit the exception above.
    this.target = null;

    target.rcRecord = null;
    target.srlRefresh = null;
  }
}
