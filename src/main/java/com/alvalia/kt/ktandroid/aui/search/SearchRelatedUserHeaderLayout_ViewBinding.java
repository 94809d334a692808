/*
 * Connects SearchRelatedUserHeaderLayout's bound fields and its card click to views found by id in
 * the given source view, and undoes all of it in unbind. The constructor assigns twelve fields and
 * keeps the clickable card view in relatedUserView so that unbind can detach its listener. unbind
 * clears the target reference first, so a second call throws.
 */
package com.alvalia.kt.ktandroid.aui.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.widget.followbutton.SDFollowButton;

public class SearchRelatedUserHeaderLayout_ViewBinding implements Unbinder {
  private SearchRelatedUserHeaderLayout target;

  /**
   * Kept only so that unbind can remove the click listener set on it.
   */
  private View relatedUserView;

  @UiThread
  public SearchRelatedUserHeaderLayout_ViewBinding(final SearchRelatedUserHeaderLayout target,
      View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong type makes the lookup throw, and the quoted field name
    // appears in the message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rcv_fragment_search_all_result_related, "field 'recyclerView'", RecyclerView.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_item_search_result_user, "field 'ivAvatar'", ImageView.class);
    target.ivNickname = Utils.findRequiredViewAsType(source, R.id.tv_item_search_result_user_nickname, "field 'ivNickname'", TextView.class);
    target.tvSlogan = Utils.findRequiredViewAsType(source, R.id.tv_item_search_result_user_slogan, "field 'tvSlogan'", TextView.class);
    target.btnFllow = Utils.findRequiredViewAsType(source, R.id.btn_item_search_result_user_follow, "field 'btnFllow'", SDFollowButton.class);
    target.tvUserID = Utils.findRequiredViewAsType(source, R.id.tv_item_search_result_user_id, "field 'tvUserID'", TextView.class);
    target.tvFansCount = Utils.findRequiredViewAsType(source, R.id.tv_item_search_result_user_fans, "field 'tvFansCount'", TextView.class);
    target.lnRelatedArea = Utils.findRequiredViewAsType(source, R.id.ln_item_search_related_user_header_related_area, "field 'lnRelatedArea'", LinearLayout.class);
    target.ivMemberSuff = Utils.findRequiredViewAsType(source, R.id.iv_search_result_user_member_suff, "field 'ivMemberSuff'", ImageView.class);
    target.audioBookRecycleView = Utils.findRequiredViewAsType(source, R.id.recycler_view_search_audio_book, "field 'audioBookRecycleView'", RecyclerView.class);
    target.audioBookParent = Utils.findRequiredViewAsType(source, R.id.ll_audio_book_search, "field 'audioBookParent'", LinearLayout.class);
    target.userParent = Utils.findRequiredViewAsType(source, R.id.ll_follow_user, "field 'userParent'", LinearLayout.class);
    // The card is looked up as a plain View because only its click is needed; the message names
    // the method that depends on it.
    view = Utils.findRequiredView(source, R.id.layout_most_related_related_user, "method 'onRelatedUserClicked'");
    relatedUserView = view;
    // DebouncingOnClickListener drops further clicks that arrive before it re-enables itself on
    // the next main-thread pass, so a quick double tap forwards a single call to
    // onRelatedUserClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRelatedUserClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchRelatedUserHeaderLayout target = this.target;
    // Guards against a second unbind; after this point the layout's bound fields are null, and any
    // later use of them throws NullPointerException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.ivAvatar = null;
    target.ivNickname = null;
    target.tvSlogan = null;
    target.btnFllow = null;
    target.tvUserID = null;
    target.tvFansCount = null;
    target.lnRelatedArea = null;
    target.ivMemberSuff = null;
    target.audioBookRecycleView = null;
    target.audioBookParent = null;
    target.userParent = null;

    // The listener is removed before the reference is dropped, so the card view stops holding the
    // target through the anonymous listener class.
    relatedUserView.setOnClickListener(null);
    relatedUserView = null;
  }
}
