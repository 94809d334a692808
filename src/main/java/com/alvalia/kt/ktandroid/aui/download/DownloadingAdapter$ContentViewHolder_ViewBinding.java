/*
 * Finds the seven required child views of one downloading-list row inside its root view and
 * assigns them to the row holder's fields, and unbind later nulls each of them and drops the
 * holder reference. The constructor is the only place these fields get set, so a holder must be
 * built through it before any bind code reads them. Clicks and text updates go through the fields
 * stored here.
 */
package com.alvalia.kt.ktandroid.aui.download;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvalia.kt.ktandroid.R;

public class DownloadingAdapter$ContentViewHolder_ViewBinding<T extends DownloadingAdapter.ContentViewHolder> implements Unbinder {
  protected T target;

  public DownloadingAdapter$ContentViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.articleIv = Utils.findRequiredViewAsType(source, R.id.article_iv, "field 'articleIv'", ImageView.class);
    target.statusIv = Utils.findRequiredViewAsType(source, R.id.status_iv, "field 'statusIv'", ImageView.class);
    target.articleName = Utils.findRequiredViewAsType(source, R.id.article_name, "field 'articleName'", TextView.class);
    target.statusTv = Utils.findRequiredViewAsType(source, R.id.status_tv, "field 'statusTv'", TextView.class);
    target.fileSizeTv = Utils.findRequiredViewAsType(source, R.id.file_size_tv, "field 'fileSizeTv'", TextView.class);
    target.containerDownloadingItem = Utils.findRequiredViewAsType(source, R.id.container_downloading_item, "field 'containerDownloadingItem'", LinearLayout.class);
    target.downloadDeleteTv = Utils.findRequiredViewAsType(source, R.id.download_delete, "field 'downloadDeleteTv'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran. A repeat call throws here rather than touching a
    // holder whose views were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.articleIv = null;
    target.statusIv = null;
    target.articleName = null;
    target.statusTv = null;
    target.fileSizeTv = null;
    target.containerDownloadingItem = null;
    target.downloadDeleteTv = null;

    this.target = null;
  }
}
