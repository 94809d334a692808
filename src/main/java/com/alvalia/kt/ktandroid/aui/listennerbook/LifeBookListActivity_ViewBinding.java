/*
 * Binds the activity's annotated view fields and its click method by looking up each id in the
 * source view, and undoes that work in unbind. Both clickable views feed a debouncing listener
 * that calls onViewClicked, so rapid repeat taps are filtered first. unbind may run only once,
 * because a second call throws. After unbind, the bound fields are null and the activity must not
 * touch them.
 */
package com.alvalia.kt.ktandroid.aui.listennerbook;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.widget.LifeBookRecyclerView;

public class LifeBookListActivity_ViewBinding implements Unbinder {
  private LifeBookListActivity target;

  /**
   * Kept so that unbind can remove the listener installed here.
   */
  private View viewIvBack;

  private View viewShareView;

  @UiThread
  public LifeBookListActivity_ViewBinding(final LifeBookListActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with the quoted field or method name if the id is missing from
    // the source view.
    target.layoutLetterView = Utils.findRequiredViewAsType(source, R.id.layout_letter_view, "field 'layoutLetterView'", LetterView.class);
    target.rcContent = Utils.findRequiredViewAsType(source, R.id.rc_content, "field 'rcContent'", LifeBookRecyclerView.class);
    target.lottieLayer = Utils.findRequiredViewAsType(source, R.id.lottie_layer, "field 'lottieLayer'", LottieAnimationView.class);
    target.btnBubble = Utils.findRequiredViewAsType(source, R.id.btn_bubble, "field 'btnBubble'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_view, "method 'onViewClicked'");
    viewShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LifeBookListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutLetterView = null;
    target.rcContent = null;
    target.lottieLayer = null;
    target.btnBubble = null;

    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewShareView.setOnClickListener(null);
    viewShareView = null;
  }
}
