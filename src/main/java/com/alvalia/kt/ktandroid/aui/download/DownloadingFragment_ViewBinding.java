/*
 * Binds the downloading screen's six required views by id from the inflated root into the
 * fragment's fields, and clears them on unbind. The fragment reads these fields only after binding
 * in onCreateView and calls unbind from onDestroyView. After that the fields are null, and any
 * listener or event handler that still reached them would fail.
 */
package com.alvalia.kt.ktandroid.aui.download;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvalia.kt.corelibrary.widget.dragrecycler.DragRecyclerView;
import com.alvalia.kt.ktandroid.R;

public class DownloadingFragment_ViewBinding<T extends DownloadingFragment> implements Unbinder {
  protected T target;

  public DownloadingFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.dragRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'dragRecyclerView'", DragRecyclerView.class);
    target.downloadingDownloadAll = Utils.findRequiredViewAsType(source, R.id.downloading_download_all, "field 'downloadingDownloadAll'", TextView.class);
    target.downloadingAllPause = Utils.findRequiredViewAsType(source, R.id.downloading_all_pause, "field 'downloadingAllPause'", TextView.class);
    target.downloadingAllDelete = Utils.findRequiredViewAsType(source, R.id.downloading_all_delete, "field 'downloadingAllDelete'", TextView.class);
    target.haveDataView = Utils.findRequiredViewAsType(source, R.id.have_data_view, "field 'haveDataView'", LinearLayout.class);
    target.noDataView = Utils.findRequiredViewAsType(source, R.id.no_data_view, "field 'noDataView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The first unbind sets target to null at its end, so a second call throws here instead of
    // clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.dragRecyclerView = null;
    target.downloadingDownloadAll = null;
    target.downloadingAllPause = null;
    target.downloadingAllDelete = null;
    target.haveDataView = null;
    target.noDataView = null;

    this.target = null;
  }
}
