/*
 * Generated ButterKnife binding that fills each @BindView field of DetailHeaderView from the
 * inflated view tree, and unbind clears those fields again.
 */
package com.alvalia.kt.ktandroid.aui.listenbook.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.widget.label.BookLabelView;

public class DetailHeaderView_ViewBinding implements Unbinder {
  private DetailHeaderView target;

  /**
   * findRequiredViewAsType throws if an id is missing or holds the wrong view type. The quoted
   * field name goes into that error message, so a layout mismatch fails here, at bind time.
   */
  @UiThread
  public DetailHeaderView_ViewBinding(DetailHeaderView target, View source) {
    this.target = target;

    target.mIvCover = Utils.findRequiredViewAsType(source, R.id.iv_cover_listen_book_detail_header, "field 'mIvCover'", ImageView.class);
    target.mViewLable = Utils.findRequiredViewAsType(source, R.id.view_lable, "field 'mViewLable'", BookLabelView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.llExplaner = Utils.findRequiredViewAsType(source, R.id.ll_explaner, "field 'llExplaner'", LinearLayout.class);
    target.tvExplanerName = Utils.findRequiredViewAsType(source, R.id.tv_explaner_name, "field 'tvExplanerName'", TextView.class);
    target.viewBookShelfOpt = Utils.findRequiredViewAsType(source, R.id.view_book_shelf, "field 'viewBookShelfOpt'", BookShelfOptView.class);
    target.rlDonwLoad = Utils.findRequiredViewAsType(source, R.id.rl_download, "field 'rlDonwLoad'", RelativeLayout.class);
    target.ivDonwLoad = Utils.findRequiredViewAsType(source, R.id.iv_download_icon, "field 'ivDonwLoad'", ImageView.class);
    target.tvDonwLoad = Utils.findRequiredViewAsType(source, R.id.tv_download_text, "field 'tvDonwLoad'", TextView.class);
    target.llTag = Utils.findRequiredViewAsType(source, R.id.ll_tag, "field 'llTag'", LinearLayout.class);
    target.ivTagIcon = Utils.findRequiredViewAsType(source, R.id.iv_tag_icon, "field 'ivTagIcon'", ImageView.class);
    target.tvTagText = Utils.findRequiredViewAsType(source, R.id.tv_tag_text, "field 'tvTagText'", TextView.class);
    target.ivAdIcon = Utils.findRequiredViewAsType(source, R.id.iv_ad, "field 'ivAdIcon'", ImageView.class);
  }

  /**
   * The target reference is cleared before the fields are nulled, so a second unbind throws
   * IllegalStateException. Nulling the fields drops this view's references to its child views.
   */
  @Override
  @CallSuper
  public void unbind() {
    DetailHeaderView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvCover = null;
    target.mViewLable = null;
    target.tvTitle = null;
    target.tvDesc = null;
    target.llExplaner = null;
    target.tvExplanerName = null;
    target.viewBookShelfOpt = null;
    target.rlDonwLoad = null;
    target.ivDonwLoad = null;
    target.tvDonwLoad = null;
    target.llTag = null;
    target.ivTagIcon = null;
    target.tvTagText = null;
    target.ivAdIcon = null;
  }
}
