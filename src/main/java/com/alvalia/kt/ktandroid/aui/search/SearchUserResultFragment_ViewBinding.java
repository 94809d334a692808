/*
 * Binds SearchUserResultFragment's three view fields; ButterKnife.bind in the fragment creates it.
 * The constructor looks each view up by id in the given root and casts it, failing if a view is
 * missing or of the wrong type. unbind clears the fields.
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

public class SearchUserResultFragment_ViewBinding implements Unbinder {
  private SearchUserResultFragment target;

  @UiThread
  public SearchUserResultFragment_ViewBinding(SearchUserResultFragment target, View source) {
    this.target = target;

    target.dataStateMaskView = Utils.findRequiredViewAsType(source, R.id.data_state_mask_view_search_user_result, "field 'dataStateMaskView'", DataStateMaskView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rc_fragment_search_user_result, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_fragment_search_user_result, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchUserResultFragment target = this.target;
    // A second unbind throws, because target is already null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dataStateMaskView = null;
    target.recyclerView = null;
    target.swipeRefreshLayout = null;
  }
}
