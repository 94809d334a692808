/*
 * Attaches a CourseDetailsFragment's web view, empty-state layout and inner scroll view from the
 * given source, and releases them in unbind. Construction fails if any of the three ids is
 * missing, and unbind can succeed only once.
 */
package com.alvalia.kt.ktandroid.aui.coursedetail.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.widget.LocalWebView;

public class CourseDetailsFragment_ViewBinding<T extends CourseDetailsFragment> implements Unbinder {
  protected T target;

  public CourseDetailsFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", LocalWebView.class);
    target.noDataView = Utils.findRequiredViewAsType(source, R.id.no_data_view, "field 'noDataView'", LinearLayout.class);
    // The scroll view comes from the sticky-nav inner scroll view id, whose name does not match
    // the field's.
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.id_stickynavlayout_innerscrollview, "field 'mScrollView'", ScrollView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.webView = null;
    target.noDataView = null;
    target.mScrollView = null;

    this.target = null;
  }
}
