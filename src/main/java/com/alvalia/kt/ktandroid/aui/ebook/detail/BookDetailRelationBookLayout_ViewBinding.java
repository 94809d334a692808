/*
 * Wires and clears the three view fields of the related-book row for ButterKnife. The constructor
 * looks up each id in the given source view and casts it, and unbind nulls the fields so the row's
 * views are no longer referenced. unbind may run only once; a second call throws.
 */
package com.alvalia.kt.ktandroid.aui.ebook.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvalia.kt.ktandroid.R;

public class BookDetailRelationBookLayout_ViewBinding implements Unbinder {
  private BookDetailRelationBookLayout target;

  /**
   * Each lookup is required. If the layout lacks any of the three ids, or holds a different view
   * type there, binding fails here with a message naming the field.
   */
  @UiThread
  public BookDetailRelationBookLayout_ViewBinding(BookDetailRelationBookLayout target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_book_detail_relation_book_title, "field 'tvTitle'", TextView.class);
    target.tvData = Utils.findRequiredViewAsType(source, R.id.tv_book_detail_relation_book_data, "field 'tvData'", TextView.class);
    target.ivBtn = Utils.findRequiredViewAsType(source, R.id.iv_book_detail_relation_book_btn, "field 'ivBtn'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookDetailRelationBookLayout target = this.target;
    // target doubles as the bound flag; because it is cleared first, a repeated unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvData = null;
    target.ivBtn = null;
  }
}
