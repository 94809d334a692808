/*
 * Connects TendayBookConsoleLayout to the views of an inflated layout. The constructor looks up
 * each id in the source view, casts it to the target field's type and assigns it. It also wires
 * six clickable views to the layout's handler methods. Views with click handlers are kept in
 * fields so unbind can detach their listeners. unbind then nulls the target's view fields and may
 * run only once.
 */
package com.alvalia.kt.ktandroid.aui.audiobook.tenday_read_book.console;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.alvalia.kt.corelibrary.widget.CircleImageView;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.audiobook.console.AutoHeightViewPager;
import com.alvalia.kt.ktandroid.widget.followbutton.SDFollowButton;

/**
 * Holds the bound layout; unbind sets it to null, which is how a second unbind is detected.
 */
public class TendayBookConsoleLayout_ViewBinding implements Unbinder {
  private TendayBookConsoleLayout target;

  /**
   * Each stored view is kept only so unbind can remove its click listener.
   */
  private View likeView;

  private View avatarView;

  private View downloadView;

  private View purchaseView;

  private View shareView;

  @UiThread
  public TendayBookConsoleLayout_ViewBinding(final TendayBookConsoleLayout target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.tvLikeCount = Utils.findRequiredViewAsType(source, R.id.layout_audio_book_like_count, "field 'tvLikeCount'", TextView.class);
    target.iv_Like = Utils.findRequiredViewAsType(source, R.id.layout_audio_book_like_iv, "field 'iv_Like'", ImageView.class);
    target.tvCommentCount = Utils.findRequiredViewAsType(source, R.id.layout_audio_book_comment_count, "field 'tvCommentCount'", TextView.class);
    // A view with both a field and a handler is found once, cast into the field, stored for
    // unbind, then given its listener.
    view = Utils.findRequiredView(source, R.id.layout_audio_book_like_ll, "field 'llLike' and method 'onLikeClick'");
    target.llLike = Utils.castView(view, R.id.layout_audio_book_like_ll, "field 'llLike'", RelativeLayout.class);
    likeView = view;
    // DebouncingOnClickListener drops repeat clicks that arrive before it re-enables itself on the
    // main thread, so one tap runs onLikeClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLikeClick();
      }
    });
    target.llShare = Utils.findRequiredViewAsType(source, R.id.layout_audio_book_share_ll, "field 'llShare'", RelativeLayout.class);
    target.tvUpdateInfo = Utils.findRequiredViewAsType(source, R.id.layout_audio_book_console_update_info_tv, "field 'tvUpdateInfo'", TextView.class);
    target.tvChapterInfo = Utils.findRequiredViewAsType(source, R.id.layout_audio_book_console_chapter_info_tv, "field 'tvChapterInfo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_audio_book_console_author_avatar_civ, "field 'civAvatar' and method 'onAvatarClick'");
    target.civAvatar = Utils.castView(view, R.id.layout_audio_book_console_author_avatar_civ, "field 'civAvatar'", CircleImageView.class);
    avatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAvatarClick();
      }
    });
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.layout_audio_book_console_author_nickname_tv, "field 'tvNickname'", TextView.class);
    target.tvFollowersCount = Utils.findRequiredViewAsType(source, R.id.layout_audio_book_console_author_followers_tv, "field 'tvFollowersCount'", TextView.class);
    target.followButton = Utils.findRequiredViewAsType(source, R.id.layout_audio_book_console_follow_btn, "field 'followButton'", SDFollowButton.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.layout_audio_book_console_tab, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.layout_audio_book_console_viewpager, "field 'viewPager'", AutoHeightViewPager.class);
    view = Utils.findRequiredView(source, R.id.layout_audio_book_purchase_rl, "field 'rlPurchase' and method 'onPurchaseClick'");
    target.rlPurchase = Utils.castView(view, R.id.layout_audio_book_purchase_rl, "field 'rlPurchase'", RelativeLayout.class);
    purchaseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPurchaseClick();
      }
    });
    target.purchaseTv = Utils.findRequiredViewAsType(source, R.id.layout_audio_book_purchase_tv, "field 'purchaseTv'", TextView.class);
    // The share, download and comment views have no field in the target; they are only found,
    // stored and given a click listener.
    view = Utils.findRequiredView(source, R.id.layout_audio_book_console_share_iv, "method 'onShareClick'");
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_audio_book_download_ll, "method 'onDownloadClick'");
    downloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDownloadClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_audio_book_comment_ll, "method 'onCommentClick'");
    this.commentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCommentClick();
      }
    });
  }

  /**
   * Stored like the other click views so unbind can remove the comment listener.
   */
  private View commentView;

  @Override
  @CallSuper
  public void unbind() {
    TendayBookConsoleLayout target = this.target;
    // A second unbind finds target null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the layout's references to its bound views.
    target.tvLikeCount = null;
    target.iv_Like = null;
    target.tvCommentCount = null;
    target.llLike = null;
    target.llShare = null;
    target.tvUpdateInfo = null;
    target.tvChapterInfo = null;
    target.civAvatar = null;
    target.tvNickname = null;
    target.tvFollowersCount = null;
    target.followButton = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.rlPurchase = null;
    target.purchaseTv = null;

    // Each stored view loses its listener, which also drops that listener's reference to the
    // target.
    likeView.setOnClickListener(null);
    likeView = null;
    avatarView.setOnClickListener(null);
    avatarView = null;
    purchaseView.setOnClickListener(null);
    purchaseView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    downloadView.setOnClickListener(null);
    downloadView = null;
    commentView.setOnClickListener(null);
    commentView = null;
  }
}
