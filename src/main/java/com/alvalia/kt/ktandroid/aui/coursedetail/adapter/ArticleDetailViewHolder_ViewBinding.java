/*
 * Binds the six view fields of an ArticleDetailViewHolder and releases them again. The constructor
 * looks up each id inside source and stores the view on the holder. unbind sets every one of those
 * fields to null and forgets the holder, so any further call throws.
 */
package com.alvalia.kt.ktandroid.aui.coursedetail.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvalia.kt.ktandroid.R;

public class ArticleDetailViewHolder_ViewBinding<T extends ArticleDetailViewHolder> implements Unbinder {
  protected T target;

  public ArticleDetailViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.typeIv = Utils.findRequiredViewAsType(source, R.id.type_iv, "field 'typeIv'", ImageView.class);
    target.articleNameTv = Utils.findRequiredViewAsType(source, R.id.article_name_tv, "field 'articleNameTv'", TextView.class);
    target.statusTv = Utils.findRequiredViewAsType(source, R.id.status_tv, "field 'statusTv'", TextView.class);
    target.goPaperBtn = Utils.findRequiredViewAsType(source, R.id.go_paper_btn, "field 'goPaperBtn'", TextView.class);
    // divider_line is stored as a plain View with no cast, which matches the field's declared
    // type.
    target.lineCatalogueFragmentItem = Utils.findRequiredView(source, R.id.divider_line, "field 'lineCatalogueFragmentItem'");
    target.catagoryOption = Utils.findRequiredViewAsType(source, R.id.catagory_option, "field 'catagoryOption'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // this.target is set to null at the end of unbind, so this check makes a repeated unbind fail
    // with an IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.typeIv = null;
    target.articleNameTv = null;
    target.statusTv = null;
    target.goPaperBtn = null;
    target.lineCatalogueFragmentItem = null;
    target.catagoryOption = null;

    this.target = null;
  }
}
