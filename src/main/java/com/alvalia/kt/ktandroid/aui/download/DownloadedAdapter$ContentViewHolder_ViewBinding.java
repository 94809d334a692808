/*
 * Fills the six view fields of a DownloadedAdapter.ContentViewHolder from a downloaded-item row,
 * and clears them in unbind. The generic bound names the holder through its enclosing
 * DownloadedAdapter, because ContentViewHolder is an inner class of that adapter.
 */
package com.alvalia.kt.ktandroid.aui.download;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvalia.kt.ktandroid.R;

public class DownloadedAdapter$ContentViewHolder_ViewBinding<T extends DownloadedAdapter.ContentViewHolder> implements Unbinder {
  protected T target;

  public DownloadedAdapter$ContentViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.articleIv = Utils.findRequiredViewAsType(source, R.id.article_iv, "field 'articleIv'", ImageView.class);
    target.statusIv = Utils.findRequiredViewAsType(source, R.id.status_iv, "field 'statusIv'", ImageView.class);
    target.articleName = Utils.findRequiredViewAsType(source, R.id.article_name, "field 'articleName'", TextView.class);
    target.fileSizeTv = Utils.findRequiredViewAsType(source, R.id.file_size_tv, "field 'fileSizeTv'", TextView.class);
    // In DownloadedAdapter the whole-row container takes the play click and download_delete takes
    // the delete click, so both ids must be present in item_downloaded.
    target.containerDownloadedItem = Utils.findRequiredViewAsType(source, R.id.container_downloaded_item, "field 'containerDownloadedItem'", LinearLayout.class);
    target.downloadDeleteTv = Utils.findRequiredViewAsType(source, R.id.download_delete, "field 'downloadDeleteTv'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Once target has been set to null by the first unbind, every later call ends here with an
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.articleIv = null;
    target.statusIv = null;
    target.articleName = null;
    target.fileSizeTv = null;
    target.containerDownloadedItem = null;
    target.downloadDeleteTv = null;

    this.target = null;
  }
}
