package com.ogaclejapan.smarttablayout.utils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * An item that creates its view on demand.
 */
public abstract class ViewItem {

  public abstract View createView(LayoutInflater inflater, ViewGroup container);

}
