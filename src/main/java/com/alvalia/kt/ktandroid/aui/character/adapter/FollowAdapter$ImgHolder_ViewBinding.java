/*
 * ButterKnife binding for FollowAdapter.ImgHolder: the constructor fills the holder's four view
 * fields from ids in the item view, and unbind nulls them so the holder no longer references those
 * views.
 */
package com.alvalia.kt.ktandroid.aui.character.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.character.widget.InterestFollowView;

public class FollowAdapter$ImgHolder_ViewBinding implements Unbinder {
  private FollowAdapter.ImgHolder target;

  @UiThread
  public FollowAdapter$ImgHolder_ViewBinding(FollowAdapter.ImgHolder target, View source) {
    this.target = target;

    target.ivHeadMsgItem = Utils.findRequiredViewAsType(source, R.id.iv_head_msg_item, "field 'ivHeadMsgItem'", ImageView.class);
    target.tvUserNameMsgItem = Utils.findRequiredViewAsType(source, R.id.tv_user_name_msg_item, "field 'tvUserNameMsgItem'", TextView.class);
    // followView is found through the iv_select id and must be an InterestFollowView, or the
    // lookup throws.
    target.followView = Utils.findRequiredViewAsType(source, R.id.iv_select, "field 'followView'", InterestFollowView.class);
    target.tvOtherCommentMsgItem = Utils.findRequiredViewAsType(source, R.id.tv_other_comment_msg_item, "field 'tvOtherCommentMsgItem'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FollowAdapter.ImgHolder target = this.target;
    // Guards against a second unbind, because target is cleared before the fields and any later
    // call fails at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHeadMsgItem = null;
    target.tvUserNameMsgItem = null;
    target.followView = null;
    target.tvOtherCommentMsgItem = null;
  }
}
