/*
 * Connects TenDaysBookActivity's view fields to views in an inflated hierarchy and clears them
 * again. The constructor looks up each id in source and assigns the view to the matching field of
 * target. unbind nulls the same fields and drops the target reference.
 */
package com.alvalia.kt.ktandroid.aui.audiobook.tenday_read_book;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.audiobook.tenday_read_book.console.TendayBookConsoleLayout;
import com.alvalia.kt.ktandroid.widget.LocalWebView;
import com.alvalia.kt.ktandroid.widget.audiobook.AudioBookArticleEmptyView;

public class TenDaysBookActivity_ViewBinding implements Unbinder {
  private TenDaysBookActivity target;

  @UiThread
  public TenDaysBookActivity_ViewBinding(TenDaysBookActivity target, View source) {
    this.target = target;

    // Each lookup throws an IllegalStateException naming the field if the id is missing or the
    // view has a different type, so the layout must contain all nine views.
    target.flContent = Utils.findRequiredViewAsType(source, R.id.activity_audio_book_frame_content, "field 'flContent'", FrameLayout.class);
    target.drawer = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawer'", DrawerLayout.class);
    target.drawerSwitch = Utils.findRequiredViewAsType(source, R.id.iv_drawer_switch, "field 'drawerSwitch'", ImageView.class);
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.activity_audio_book_nest_scroll, "field 'nestedScrollView'", NestedScrollView.class);
    target.consoleLayout = Utils.findRequiredViewAsType(source, R.id.activity_audio_book_console, "field 'consoleLayout'", TendayBookConsoleLayout.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", LocalWebView.class);
    target.backIV = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'backIV'", ImageView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", AudioBookArticleEmptyView.class);
    // viewTransition is bound as a plain View with no type check.
    target.viewTransition = Utils.findRequiredView(source, R.id.view_transition, "field 'viewTransition'");
  }

  @Override
  @CallSuper
  public void unbind() {
    TenDaysBookActivity target = this.target;
    // A second unbind call finds target already null and throws, so each binding can be unbound
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flContent = null;
    target.drawer = null;
    target.drawerSwitch = null;
    target.nestedScrollView = null;
    target.consoleLayout = null;
    target.webView = null;
    target.backIV = null;
    target.emptyView = null;
    target.viewTransition = null;
  }
}
