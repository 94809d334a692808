/*
 * Wires the views of VipBuyDetailActivity's layout into its fields and sends taps on eight of them
 * to its onViewClicked method. The constructor looks up each view by id under the given source
 * view and assigns it to the matching field on the target. For each clickable view it also keeps
 * its own reference, so the listener can be removed later. unbind reverses this: it nulls every
 * target field and detaches the eight listeners. It may run only once per binding, because it
 * clears its target reference first and throws on a second call.
 */
package com.alvalia.kt.ktandroid.aui.vip;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvalia.kt.ktandroid.R;

public class VipBuyDetailActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind and null afterwards, which is how a repeated unbind is detected.
   */
  private VipBuyDetailActivity target;

  /**
   * The eight view fields below keep the clickable views so unbind can detach their listeners
   * after the target's own fields are nulled.
   */
  private View backView;

  private View giveFriendView;

  private View detailView;

  private View agreementView;

  private View lbBuyAgView;

  private View rightTipsView;

  private View advertisementView;

  private View autoBuyAgreementView;

  /**
   * Must run on the main thread, since it touches views. findRequiredView and
   * findRequiredViewAsType throw with a message naming the field when the id is absent under
   * source, and castView throws when the view is not of the expected class, so a layout missing
   * any of these ids stops the binding at that point.
   */
  @UiThread
  public VipBuyDetailActivity_ViewBinding(final VipBuyDetailActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: it holds the found view while that view is cast, saved to a
    // listener field and given its listener.
    View view;
    target.vpBuy = Utils.findRequiredViewAsType(source, R.id.vp_buy, "field 'vpBuy'", ViewPager.class);
    target.rvVipProdect = Utils.findRequiredViewAsType(source, R.id.rv_vip_prodect, "field 'rvVipProdect'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    backView = view;
    // Every listener forwards to the same target.onViewClicked(View), so the activity tells taps
    // apart by the view passed in; the debouncing base class suppresses repeated clicks that
    // arrive too quickly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvRightTips = Utils.findRequiredViewAsType(source, R.id.tv_right_tips, "field 'tvRightTips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_give_friend, "field 'rlGiveFriend' and method 'onViewClicked'");
    target.rlGiveFriend = Utils.castView(view, R.id.rl_give_friend, "field 'rlGiveFriend'", RelativeLayout.class);
    giveFriendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rvVipRight = Utils.findRequiredViewAsType(source, R.id.rv_vip_right, "field 'rvVipRight'", RecyclerView.class);
    target.ivBackgroud = Utils.findRequiredViewAsType(source, R.id.iv_backgroud, "field 'ivBackgroud'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_detail, "field 'tvDetail' and method 'onViewClicked'");
    target.tvDetail = Utils.castView(view, R.id.tv_detail, "field 'tvDetail'", TextView.class);
    detailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvRightTitle = Utils.findRequiredViewAsType(source, R.id.tv_right_title, "field 'tvRightTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_agreement, "field 'tvAgreement' and method 'onViewClicked'");
    target.tvAgreement = Utils.castView(view, R.id.tv_agreement, "field 'tvAgreement'", TextView.class);
    agreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llBigVipAg = Utils.findRequiredViewAsType(source, R.id.ll_big_vip_ag, "field 'llBigVipAg'", LinearLayout.class);
    target.llLbVipAg = Utils.findRequiredViewAsType(source, R.id.ll_lb_vip_ag, "field 'llLbVipAg'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_lb_buy_ag, "field 'tvLbBuyAg' and method 'onViewClicked'");
    target.tvLbBuyAg = Utils.castView(view, R.id.tv_lb_buy_ag, "field 'tvLbBuyAg'", TextView.class);
    lbBuyAgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivRightFlag = Utils.findRequiredViewAsType(source, R.id.iv_right_flag, "field 'ivRightFlag'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_right_tips, "field 'llRightTips' and method 'onViewClicked'");
    target.llRightTips = Utils.castView(view, R.id.ll_right_tips, "field 'llRightTips'", LinearLayout.class);
    rightTipsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_advertisement, "field 'ivAdvertisement' and method 'onViewClicked'");
    target.ivAdvertisement = Utils.castView(view, R.id.iv_advertisement, "field 'ivAdvertisement'", ImageView.class);
    advertisementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rlLoading = Utils.findRequiredViewAsType(source, R.id.rl_loading, "field 'rlLoading'", RelativeLayout.class);
    target.loadingIv = Utils.findRequiredViewAsType(source, R.id.iv_loading, "field 'loadingIv'", ImageView.class);
    // This view is looked up only to attach a click listener; the target has no field for it, so
    // autoBuyAgreementView is its only reference here.
    view = Utils.findRequiredView(source, R.id.tv_auto_buy_agreement, "method 'onViewClicked'");
    autoBuyAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VipBuyDetailActivity target = this.target;
    // A second call finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding drops its reference to the activity before clearing fields; the local copy is
    // used for the rest of the method.
    this.target = null;

    target.vpBuy = null;
    target.rvVipProdect = null;
    target.ivBack = null;
    target.tvRightTips = null;
    target.rlGiveFriend = null;
    target.rvVipRight = null;
    target.ivBackgroud = null;
    target.tvTitle = null;
    target.tvDetail = null;
    target.tvRightTitle = null;
    target.tvAgreement = null;
    target.llBigVipAg = null;
    target.llLbVipAg = null;
    target.tvLbBuyAg = null;
    target.ivRightFlag = null;
    target.llRightTips = null;
    target.ivAdvertisement = null;
    target.rlLoading = null;
    target.loadingIv = null;

    // Removing the listeners matters because each anonymous listener captures the activity, and
    // the views would otherwise keep holding it.
    backView.setOnClickListener(null);
    backView = null;
    giveFriendView.setOnClickListener(null);
    giveFriendView = null;
    detailView.setOnClickListener(null);
    detailView = null;
    agreementView.setOnClickListener(null);
    agreementView = null;
    lbBuyAgView.setOnClickListener(null);
    lbBuyAgView = null;
    rightTipsView.setOnClickListener(null);
    rightTipsView = null;
    advertisementView.setOnClickListener(null);
    advertisementView = null;
    autoBuyAgreementView.setOnClickListener(null);
    autoBuyAgreementView = null;
  }
}
