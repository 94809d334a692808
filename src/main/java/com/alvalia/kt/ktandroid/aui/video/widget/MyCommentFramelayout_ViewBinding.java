/*
 * Fills all eighteen view fields of MyCommentFramelayout by id from the given source view and
 * nulls them again in unbind. ButterKnife.bind(this) in the layout's init finds this class by its
 * name and passes the layout itself as the source. The lookups therefore search the comment layout
 * that init has just inflated into the frame.
 */
package com.alvalia.kt.ktandroid.aui.video.widget;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvalia.kt.corelibrary.widget.CircleImageView;
import com.alvalia.kt.ktandroid.R;

public class MyCommentFramelayout_ViewBinding implements Unbinder {
  /**
   * Held from the constructor until unbind clears it.
   */
  private MyCommentFramelayout target;

  @UiThread
  public MyCommentFramelayout_ViewBinding(MyCommentFramelayout target, View source) {
    this.target = target;

    // Every lookup is required, so one id missing from the inflated layout fails the whole bind.
    // Field types here must also match the views in the layout.
    target.commentItemLogo = Utils.findRequiredViewAsType(source, R.id.comment_item_logo, "field 'commentItemLogo'", CircleImageView.class);
    target.commentItemUserName = Utils.findRequiredViewAsType(source, R.id.comment_item_userName, "field 'commentItemUserName'", TextView.class);
    target.commentItemTime = Utils.findRequiredViewAsType(source, R.id.comment_item_time, "field 'commentItemTime'", TextView.class);
    target.tvLikeCount = Utils.findRequiredViewAsType(source, R.id.tv_like_count, "field 'tvLikeCount'", TextView.class);
    target.commentItemLike = Utils.findRequiredViewAsType(source, R.id.comment_item_like, "field 'commentItemLike'", ImageView.class);
    target.commentItemContent = Utils.findRequiredViewAsType(source, R.id.comment_item_content, "field 'commentItemContent'", TextView.class);
    // This uses the untyped lookup because the field is declared as a plain View.
    target.viewCommentDivider = Utils.findRequiredView(source, R.id.view_comment_divider, "field 'viewCommentDivider'");
    target.commentChildItemLogo = Utils.findRequiredViewAsType(source, R.id.comment_child_item_logo, "field 'commentChildItemLogo'", CircleImageView.class);
    target.replyItemUser = Utils.findRequiredViewAsType(source, R.id.reply_item_user, "field 'replyItemUser'", TextView.class);
    target.replyItemContent = Utils.findRequiredViewAsType(source, R.id.reply_item_content, "field 'replyItemContent'", TextView.class);
    target.flReply = Utils.findRequiredViewAsType(source, R.id.fl_reply, "field 'flReply'", FrameLayout.class);
    target.flVideoMyComment = Utils.findRequiredViewAsType(source, R.id.fl_video_my_comment, "field 'flVideoMyComment'", FrameLayout.class);
    target.ivMyVip = Utils.findRequiredViewAsType(source, R.id.iv_my_comment_vip, "field 'ivMyVip'", ImageView.class);
    target.ivMyListenVip = Utils.findRequiredViewAsType(source, R.id.iv_my_listen_vip, "field 'ivMyListenVip'", ImageView.class);
    target.tvMyJinXuan = Utils.findRequiredViewAsType(source, R.id.tv_my_jinxuan_flag, "field 'tvMyJinXuan'", TextView.class);
    target.ivReplyVip = Utils.findRequiredViewAsType(source, R.id.iv_my_reply_member_suff, "field 'ivReplyVip'", ImageView.class);
    target.ivReplyListenVip = Utils.findRequiredViewAsType(source, R.id.iv_replay_listen_vip, "field 'ivReplyListenVip'", ImageView.class);
    target.tvReplyJinXuan = Utils.findRequiredViewAsType(source, R.id.tv_replay_jinxuan_flag, "field 'tvReplyJinXuan'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCommentFramelayout target = this.target;
    // The target is nulled on the first call, so a repeated unbind throws here instead of clearing
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this runs, refreshLikeView skips its work because it checks for nulls. bindComment and
    // setVipVisibility have no such check.
    target.commentItemLogo = null;
    target.commentItemUserName = null;
    target.commentItemTime = null;
    target.tvLikeCount = null;
    target.commentItemLike = null;
    target.commentItemContent = null;
    target.viewCommentDivider = null;
    target.commentChildItemLogo = null;
    target.replyItemUser = null;
    target.replyItemContent = null;
    target.flReply = null;
    target.flVideoMyComment = null;
    target.ivMyVip = null;
    target.ivMyListenVip = null;
    target.tvMyJinXuan = null;
    target.ivReplyVip = null;
    target.ivReplyListenVip = null;
    target.tvReplyJinXuan = null;
  }
}
