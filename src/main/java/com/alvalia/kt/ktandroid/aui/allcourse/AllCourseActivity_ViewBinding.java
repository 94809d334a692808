/*
 * Binds AllCourseActivity's views in the Butter Knife style. The constructor looks up the required
 * recycler_view in the source view and assigns it to the activity's recyclerView field. unbind
 * clears that field and throws if the bindings were already cleared.
 */
package com.alvalia.kt.ktandroid.aui.allcourse;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvalia.kt.ktandroid.R;

public class AllCourseActivity_ViewBinding<T extends AllCourseActivity> implements Unbinder {
  protected T target;

  public AllCourseActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;

    this.target = null;
  }
}
