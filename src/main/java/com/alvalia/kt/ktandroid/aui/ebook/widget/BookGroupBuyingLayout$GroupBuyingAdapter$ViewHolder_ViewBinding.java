/*
 * ButterKnife binding for BookGroupBuyingLayout's row holder. The constructor fills the holder's
 * six view fields from the row view by id. unbind clears them, and it throws if called a second
 * time.
 */
package com.alvalia.kt.ktandroid.aui.ebook.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvalia.kt.corelibrary.widget.CircleImageView;
import com.alvalia.kt.ktandroid.R;

public class BookGroupBuyingLayout$GroupBuyingAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private BookGroupBuyingLayout.GroupBuyingAdapter.ViewHolder target;

  @UiThread
  public BookGroupBuyingLayout$GroupBuyingAdapter$ViewHolder_ViewBinding(
      BookGroupBuyingLayout.GroupBuyingAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with a message naming the field if the id is missing from the
    // row layout or the view has the wrong type.
    target.civAvatar = Utils.findRequiredViewAsType(source, R.id.circle_iv_book_group_buying_recycler_avatar, "field 'civAvatar'", CircleImageView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_book_group_buying_recycler_nickname, "field 'tvNickname'", TextView.class);
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_book_group_buying_recycler_info, "field 'tvInfo'", TextView.class);
    target.tvTimer = Utils.findRequiredViewAsType(source, R.id.tv_book_group_buying_recycler_timer, "field 'tvTimer'", TextView.class);
    target.tvJoin = Utils.findRequiredViewAsType(source, R.id.tv_book_group_buying_recycler_join, "field 'tvJoin'", TextView.class);
    // The divider is bound as a plain View, so no type cast is checked.
    target.vDivider = Utils.findRequiredView(source, R.id.divider_book_group_buying_recycler, "field 'vDivider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    BookGroupBuyingLayout.GroupBuyingAdapter.ViewHolder target = this.target;
    // A second unbind throws IllegalStateException instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.civAvatar = null;
    target.tvNickname = null;
    target.tvInfo = null;
    target.tvTimer = null;
    target.tvJoin = null;
    target.vDivider = null;
  }
}
