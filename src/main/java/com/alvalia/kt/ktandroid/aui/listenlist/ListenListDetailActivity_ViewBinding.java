/*
 * Connects ListenListDetailActivity's four view fields to views found by id in a source view, and
 * clears them again on unbind. Every lookup is required, so a missing id or a view of the wrong
 * type fails during construction instead of leaving a null field.
 */
package com.alvalia.kt.ktandroid.aui.listenlist;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvalia.kt.corelibrary.widget.DataStateMaskView;
import com.alvalia.kt.ktandroid.R;

public class ListenListDetailActivity_ViewBinding implements Unbinder {
  private ListenListDetailActivity target;

  @UiThread
  public ListenListDetailActivity_ViewBinding(ListenListDetailActivity target, View source) {
    this.target = target;

    // Each error description names the field, so a failed lookup points straight at it.
    target.rvListenList = Utils.findRequiredViewAsType(source, R.id.rv_listen_list, "field 'rvListenList'", RecyclerView.class);
    target.rlRefresh = Utils.findRequiredViewAsType(source, R.id.rl_refresh, "field 'rlRefresh'", SwipeRefreshLayout.class);
    target.detailHeadView = Utils.findRequiredViewAsType(source, R.id.head_view, "field 'detailHeadView'", ListenListDetailHeadView.class);
    target.dataStateMaskViewDiscover = Utils.findRequiredViewAsType(source, R.id.data_state_mask_view_discover, "field 'dataStateMaskViewDiscover'", DataStateMaskView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListenListDetailActivity target = this.target;
    // A second unbind throws, since target is set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvListenList = null;
    target.rlRefresh = null;
    target.detailHeadView = null;
    target.dataStateMaskViewDiscover = null;
  }
}
