/*
 * Connects MemberCheckInEventDetailActivity's view fields to its layout. The constructor looks up
 * each id under the source view, checks the view's class and assigns the matching field, and it
 * fails if a required view is missing or has the wrong type. The comment icon also gets a
 * debounced click listener that calls onCommentClick, and that view is kept so unbind can detach
 * the listener. unbind clears every field and the listener once, and a second call throws.
 */
package com.alvalia.kt.ktandroid.aui.membercheckin;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.widget.TextSemibold;
import com.alvalia.kt.ktandroid.widget.commentlist.view.ObservableScrollView;

public class MemberCheckInEventDetailActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields were assigned. unbind sets it to null, which is how a repeat unbind
   * is detected.
   */
  private MemberCheckInEventDetailActivity target;

  /**
   * The comment icon view, kept only so unbind can remove its click listener.
   */
  private View commentView;

  /**
   * Runs on the UI thread. Each findRequiredViewAsType throws if the id is absent or the view is
   * not the stated class, and the quoted text names the field in that failure message.
   */
  @UiThread
  public MemberCheckInEventDetailActivity_ViewBinding(final MemberCheckInEventDetailActivity target,
      View source) {
    this.target = target;

    View view;
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_member_check_in_event_detail_avatar, "field 'ivAvatar'", ImageView.class);
    target.tvNick = Utils.findRequiredViewAsType(source, R.id.tv_member_check_in_event_detail_nick, "field 'tvNick'", TextSemibold.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_member_check_in_event_detail_content, "field 'tvContent'", TextView.class);
    target.tvDay = Utils.findRequiredViewAsType(source, R.id.tv_member_check_in_event_detail_day, "field 'tvDay'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_member_check_in_event_detail_date, "field 'tvDate'", TextView.class);
    target.ivDelete = Utils.findRequiredViewAsType(source, R.id.iv_member_check_in_event_detail_delete, "field 'ivDelete'", ImageView.class);
    target.tvLikeCount = Utils.findRequiredViewAsType(source, R.id.tv_member_check_in_event_detail_like_count, "field 'tvLikeCount'", TextView.class);
    target.ivLike = Utils.findRequiredViewAsType(source, R.id.iv_member_check_in_event_detail_like, "field 'ivLike'", ImageView.class);
    target.tvCommentCount = Utils.findRequiredViewAsType(source, R.id.tv_member_check_in_event_detail_comment_count, "field 'tvCommentCount'", TextView.class);
    // The comment icon is looked up once and serves both the ivComment field and the click
    // binding, which is why its description names both the field and the method.
    view = Utils.findRequiredView(source, R.id.iv_member_check_in_event_detail_comment, "field 'ivComment' and method 'onCommentClick'");
    target.ivComment = Utils.castView(view, R.id.iv_member_check_in_event_detail_comment, "field 'ivComment'", ImageView.class);
    commentView = view;
    // DebouncingOnClickListener drops a click that follows another too closely, then forwards the
    // accepted click to the activity's onCommentClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCommentClick();
      }
    });
    target.ivSourceCover = Utils.findRequiredViewAsType(source, R.id.iv_member_check_in_event_detail_source_cover, "field 'ivSourceCover'", ImageView.class);
    target.tvSourceTitle = Utils.findRequiredViewAsType(source, R.id.tv_member_check_in_event_detail_source_title, "field 'tvSourceTitle'", TextSemibold.class);
    target.tvSourceMembers = Utils.findRequiredViewAsType(source, R.id.tv_member_check_in_event_detail_source_members, "field 'tvSourceMembers'", TextView.class);
    target.tvSourceEventCount = Utils.findRequiredViewAsType(source, R.id.tv_member_check_in_event_detail_source_event_count, "field 'tvSourceEventCount'", TextView.class);
    target.llSource = Utils.findRequiredViewAsType(source, R.id.ll_member_check_in_event_detail_source, "field 'llSource'", LinearLayout.class);
    target.mediaLayout = Utils.findRequiredViewAsType(source, R.id.view_member_check_in_event_detail_media, "field 'mediaLayout'", MemberCheckInMediaLayout.class);
    target.ivFeatured = Utils.findRequiredViewAsType(source, R.id.iv_member_check_in_featured, "field 'ivFeatured'", ImageView.class);
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
    target.llDeleted = Utils.findRequiredViewAsType(source, R.id.ll_deleted, "field 'llDeleted'", LinearLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ObservableScrollView.class);
    target.llComment = Utils.findRequiredViewAsType(source, R.id.ll_member_check_in_detail_comment, "field 'llComment'", LinearLayout.class);
    target.llHot = Utils.findRequiredViewAsType(source, R.id.ll_member_check_in_detail_hot, "field 'llHot'", LinearLayout.class);
    target.ivPrivate = Utils.findRequiredViewAsType(source, R.id.iv_member_check_in_private, "field 'ivPrivate'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MemberCheckInEventDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field so the activity no longer refers to any view after unbinding.
    target.ivAvatar = null;
    target.tvNick = null;
    target.tvContent = null;
    target.tvDay = null;
    target.tvDate = null;
    target.ivDelete = null;
    target.tvLikeCount = null;
    target.ivLike = null;
    target.tvCommentCount = null;
    target.ivComment = null;
    target.ivSourceCover = null;
    target.tvSourceTitle = null;
    target.tvSourceMembers = null;
    target.tvSourceEventCount = null;
    target.llSource = null;
    target.mediaLayout = null;
    target.ivFeatured = null;
    target.llEmpty = null;
    target.llDeleted = null;
    target.scrollView = null;
    target.llComment = null;
    target.llHot = null;
    target.ivPrivate = null;

    // Removes the listener, which refers to the activity, before dropping the view reference
    // itself.
    commentView.setOnClickListener(null);
    commentView = null;
  }
}
