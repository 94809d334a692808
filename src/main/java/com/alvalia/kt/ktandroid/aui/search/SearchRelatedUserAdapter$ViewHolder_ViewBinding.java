/*
 * Wires the four views of one related-user grid cell into a SearchRelatedUserAdapter.ViewHolder
 * and clears them again. The constructor looks each view up by id in the inflated item and casts
 * it. unbind drops the holder reference first and then nulls every field, so a second unbind
 * throws.
 */
package com.alvalia.kt.ktandroid.aui.search;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvalia.kt.ktandroid.R;

public class SearchRelatedUserAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SearchRelatedUserAdapter.ViewHolder target;

  @UiThread
  public SearchRelatedUserAdapter$ViewHolder_ViewBinding(SearchRelatedUserAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing or the view has another type; the quoted text
    // names the field in that error.
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_item_search_related_user_avatar, "field 'ivAvatar'", ImageView.class);
    target.ivAvatarMore = Utils.findRequiredViewAsType(source, R.id.iv_item_search_related_user_more_avatar, "field 'ivAvatarMore'", ImageView.class);
    target.tvNick = Utils.findRequiredViewAsType(source, R.id.iv_item_search_related_user_nick, "field 'tvNick'", TextView.class);
    target.flMore = Utils.findRequiredViewAsType(source, R.id.fl_item_search_related_user_more, "field 'flMore'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchRelatedUserAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAvatar = null;
    target.ivAvatarMore = null;
    target.tvNick = null;
    target.flMore = null;
  }
}
