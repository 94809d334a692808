/*
 * Finds the two toolbar back buttons, the tab bar, the pager, the progress text and the red-dot
 * image of a DownloadActivity inside source and assigns them to its fields. unbind sets those six
 * fields and the stored target to null, so a second call throws.
 */
package com.alvalia.kt.ktandroid.aui.download;

import com.google.android.material.tabs.TabLayout;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvalia.kt.ktandroid.R;

public class DownloadActivity_ViewBinding<T extends DownloadActivity> implements Unbinder {
  protected T target;

  public DownloadActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Two separate back-button views are bound: this one from base_tool_bar_back_bt, and backIv
    // from download_tool_bar_back_bt.
    target.baseToolBarBackBt = Utils.findRequiredViewAsType(source, R.id.base_tool_bar_back_bt, "field 'baseToolBarBackBt'", ImageView.class);
    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.backIv = Utils.findRequiredViewAsType(source, R.id.download_tool_bar_back_bt, "field 'backIv'", ImageView.class);
    target.progressTv = Utils.findRequiredViewAsType(source, R.id.progress_tv, "field 'progressTv'", TextView.class);
    target.downloadRedPoint = Utils.findRequiredViewAsType(source, R.id.download_red_point, "field 'downloadRedPoint'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Fails on a repeated unbind, because target is already null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.baseToolBarBackBt = null;
    target.tabs = null;
    target.viewPager = null;
    target.backIv = null;
    target.progressTv = null;
    target.downloadRedPoint = null;

    this.target = null;
  }
}
