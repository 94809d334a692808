/*
 * Looks up four required views of the downloaded-items screen by id in the given root view and
 * stores them in the fragment's fields, then clears those fields on unbind. The constructor must
 * run before the fragment reads any of these fields. Unbind can run only once, because a second
 * call finds no target.
 */
package com.alvalia.kt.ktandroid.aui.download;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvalia.kt.corelibrary.widget.dragrecycler.DragRecyclerView;
import com.alvalia.kt.ktandroid.R;

public class DownloadedFragment_ViewBinding<T extends DownloadedFragment> implements Unbinder {
  protected T target;

  public DownloadedFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.dragRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'dragRecyclerView'", DragRecyclerView.class);
    target.downloadedDeleteAll = Utils.findRequiredViewAsType(source, R.id.downloaded_delete_all, "field 'downloadedDeleteAll'", TextView.class);
    target.haveDataView = Utils.findRequiredViewAsType(source, R.id.have_data_view, "field 'haveDataView'", LinearLayout.class);
    target.noDataView = Utils.findRequiredViewAsType(source, R.id.no_data_view, "field 'noDataView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The target is set to null at the end of the first unbind, so a repeated call fails here
    // instead of writing to the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.dragRecyclerView = null;
    target.downloadedDeleteAll = null;
    target.haveDataView = null;
    target.noDataView = null;

    this.target = null;
  }
}
