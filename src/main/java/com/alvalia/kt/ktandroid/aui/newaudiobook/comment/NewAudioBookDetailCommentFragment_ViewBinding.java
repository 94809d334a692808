/*
 * Fills the fragment's view fields from its inflated layout and wires the edit frame's click to
 * onEditClick; ButterKnife.bind in onViewCreated produces this binding. The constructor looks up
 * each required id and fails with the given field description when a view is missing or has the
 * wrong type. It also keeps the edit frame so that its listener can be removed later. unbind may
 * run only once: it nulls the fragment's fields and detaches the click listener, and a second call
 * throws IllegalStateException.
 */
package com.alvalia.kt.ktandroid.aui.newaudiobook.comment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.video.widget.MyCommentFramelayout;
import com.alvalia.kt.ktandroid.widget.commentlist.CommentLoadMoreView;
import com.alvalia.kt.ktandroid.widget.commentlist.view.CommentExpandableListView;

public class NewAudioBookDetailCommentFragment_ViewBinding implements Unbinder {
  private NewAudioBookDetailCommentFragment target;

  /**
   * Kept apart from target.editFramlayout so that unbind can still clear the listener after
   * nulling the fragment's fields.
   */
  private View editFramlayoutView;

  @UiThread
  public NewAudioBookDetailCommentFragment_ViewBinding(
      final NewAudioBookDetailCommentFragment target, View source) {
    this.target = target;

    View view;
    target.commentView = Utils.findRequiredViewAsType(source, R.id.fragment_console_comment_great, "field 'commentView'", CommentExpandableListView.class);
    target.loadMoreView = Utils.findRequiredViewAsType(source, R.id.fragment_console_comment_load_more, "field 'loadMoreView'", CommentLoadMoreView.class);
    view = Utils.findRequiredView(source, R.id.fragment_console_comment_fl, "field 'editFramlayout' and method 'onEditClick'");
    target.editFramlayout = Utils.castView(view, R.id.fragment_console_comment_fl, "field 'editFramlayout'", FrameLayout.class);
    editFramlayoutView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread runs its re-enable
    // step, so a quick double tap reaches onEditClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEditClick();
      }
    });
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_fragment_console_comment_avatar, "field 'ivAvatar'", ImageView.class);
    target.flEmptyData = Utils.findRequiredViewAsType(source, R.id.empty_data_view_container, "field 'flEmptyData'", RelativeLayout.class);
    target.myCommentView = Utils.findRequiredViewAsType(source, R.id.fragment_console_my_comment, "field 'myCommentView'", MyCommentFramelayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewAudioBookDetailCommentFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commentView = null;
    target.loadMoreView = null;
    target.editFramlayout = null;
    target.ivAvatar = null;
    target.flEmptyData = null;
    target.myCommentView = null;

    // Removing the listener drops the anonymous listener's hold on the fragment, which could
    // otherwise outlive the binding through the view.
    editFramlayoutView.setOnClickListener(null);
    editFramlayoutView = null;
  }
}
