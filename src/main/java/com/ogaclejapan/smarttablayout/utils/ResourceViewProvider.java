/*
 * Supplies item views by inflating one fixed layout resource on each createView call.
 */
package com.ogaclejapan.smarttablayout.utils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ResourceViewProvider extends ViewItem {

  private int layoutResId;

  public ResourceViewProvider(int layoutResId) {
    this.layoutResId = layoutResId;
  }

  @Override
  public View createView(LayoutInflater inflater, ViewGroup container) {
    // The container only supplies layout parameters; the caller attaches the view.
    return inflater.inflate(layoutResId, container, false);
  }

}
