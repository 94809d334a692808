/*
 * Copies the RecyclerView with id recycler_book_group_buying from the source view into the target
 * layout's recyclerView field, and clears that field again on unbind. unbind may run only once per
 * binding.
 */
package com.alvalia.kt.ktandroid.aui.ebook.widget;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvalia.kt.ktandroid.R;

public class BookGroupBuyingLayout_ViewBinding implements Unbinder {
  private BookGroupBuyingLayout target;

  @UiThread
  public BookGroupBuyingLayout_ViewBinding(BookGroupBuyingLayout target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_book_group_buying, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookGroupBuyingLayout target = this.target;
    // The first unbind nulls target, so a second call fails here instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
