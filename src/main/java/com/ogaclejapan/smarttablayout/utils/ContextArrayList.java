/*
 * A list of view items that also keeps the Context given at construction for later use.
 */
package com.ogaclejapan.smarttablayout.utils;

import android.content.Context;

import java.util.ArrayList;

public abstract class ContextArrayList<T extends ViewItem> extends ArrayList<T> {

  private Context context;

  protected ContextArrayList(Context context) {
    this.context = context;
  }

  public Context getContext() {
    return context;
  }

}
