/*
 * Finds the three views of RelatedUserActivity by id in a source view, checks each one's type, and
 * assigns them to the activity's fields. unbind clears those fields and drops the reference to the
 * activity.
 */
package com.alvalia.kt.ktandroid.aui.search;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvalia.kt.corelibrary.widget.DataStateMaskView;
import com.alvalia.kt.ktandroid.R;

public class RelatedUserActivity_ViewBinding implements Unbinder {
  private RelatedUserActivity target;

  @UiThread
  public RelatedUserActivity_ViewBinding(RelatedUserActivity target, View source) {
    this.target = target;

    // Fails with the quoted field name if the id is missing or the view has a different type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rcv_activity_related_user, "field 'recyclerView'", RecyclerView.class);
    target.dataStateMaskView = Utils.findRequiredViewAsType(source, R.id.data_state_mask_view_activity_related_user, "field 'dataStateMaskView'", DataStateMaskView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_activity_related_user, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RelatedUserActivity target = this.target;
    // Each binding can be undone only once; a second unbind call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so a repeated call is detected by the check
    // above.
    this.target = null;

    target.recyclerView = null;
    target.dataStateMaskView = null;
    target.swipeRefreshLayout = null;
  }
}
