/*
 * Binds the seven annotated fields of VipScoreView to child views of source by id, and sets them
 * back to null on unbind. Each lookup is required and checked against its type, so a missing id or
 * the wrong view class makes the constructor throw. Bindings can be cleared only once.
 */
package com.alvalia.kt.ktandroid.aui.vip.vipscore;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvalia.kt.ktandroid.R;

public class VipScoreView_ViewBinding implements Unbinder {
  private VipScoreView target;

  /**
   * findRequiredViewAsType throws if the id is missing or the view has another type, and names the
   * field in the message.
   */
  @UiThread
  public VipScoreView_ViewBinding(VipScoreView target, View source) {
    this.target = target;

    target.llScoreBtn = Utils.findRequiredViewAsType(source, R.id.ll_score_sel, "field 'llScoreBtn'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvMyScore = Utils.findRequiredViewAsType(source, R.id.tv_my_scoreing, "field 'tvMyScore'", TextView.class);
    target.tvtotalScore = Utils.findRequiredViewAsType(source, R.id.tv_total_score, "field 'tvtotalScore'", TextView.class);
    target.rbTotalScore = Utils.findRequiredViewAsType(source, R.id.ratingBar, "field 'rbTotalScore'", RatingBar.class);
    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.recycleview_propor, "field 'mRecycleView'", RecyclerView.class);
    target.tvScoreCnt = Utils.findRequiredViewAsType(source, R.id.tv_score_cnt, "field 'tvScoreCnt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VipScoreView target = this.target;
    // target is set to null just below, so a second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llScoreBtn = null;
    target.tvTitle = null;
    target.tvMyScore = null;
    target.tvtotalScore = null;
    target.rbTotalScore = null;
    target.mRecycleView = null;
    target.tvScoreCnt = null;
  }
}
