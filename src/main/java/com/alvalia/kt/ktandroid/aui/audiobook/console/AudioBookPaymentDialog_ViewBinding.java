/*
 * Connects AudioBookPaymentDialog to its inflated view. It finds seven view fields by id and type,
 * and sets click listeners on the back icon, the continue row and the purchase text that call
 * onBackClicked, onGoOnClicked and onPurchaseClicked. The continue row and the purchase text are
 * wired only for clicks and get no field on the dialog. unbind clears every field and listener and
 * may be called only once.
 */
package com.alvalia.kt.ktandroid.aui.audiobook.console;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvalia.kt.ktandroid.R;

public class AudioBookPaymentDialog_ViewBinding implements Unbinder {
  private AudioBookPaymentDialog target;

  /**
   * These views are kept only so that unbind can remove their click listeners.
   */
  private View backView;
  private View goOnView;
  private View purchaseView;

  @UiThread
  public AudioBookPaymentDialog_ViewBinding(AudioBookPaymentDialog target, View source) {
    this.target = target;

    // Each required lookup throws with the given description if the id is missing from the layout
    // or the view has a different type.
    target.productRl = Utils.findRequiredViewAsType(source, R.id.dialog_audio_book_payment_product_rl, "field 'productRl'", RelativeLayout.class);
    target.successRl = Utils.findRequiredViewAsType(source, R.id.dialog_audio_book_payment_success_rl, "field 'successRl'", RelativeLayout.class);
    View view;
    // backIv is both a field and a click target, so it is found once and then cast to ImageView.
    view = Utils.findRequiredView(source, R.id.dialog_audio_book_payment_back_iv, "field 'backIv' and method 'onBackClicked'");
    target.backIv = Utils.castView(view, R.id.dialog_audio_book_payment_back_iv, "field 'backIv'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClicked();
      }
    });
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.dialog_audio_book_payment_title_tv, "field 'titleTv'", TextView.class);
    target.priceTv = Utils.findRequiredViewAsType(source, R.id.dialog_audio_book_payment_price_tv, "field 'priceTv'", TextView.class);
    target.chapterNumTv = Utils.findRequiredViewAsType(source, R.id.dialog_audio_book_payment_chapter_num_tv, "field 'chapterNumTv'", TextView.class);
    target.coverIv = Utils.findRequiredViewAsType(source, R.id.dialog_audio_book_payment_cover_iv, "field 'coverIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.dialog_audio_book_payment_go_on_rl, "method 'onGoOnClicked'");
    goOnView = view;
    // Debouncing drops a click that follows another at once, so a double tap calls onGoOnClicked
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGoOnClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_audio_book_purchase_tv, "method 'onPurchaseClicked'");
    purchaseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPurchaseClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AudioBookPaymentDialog target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.productRl = null;
    target.successRl = null;
    target.backIv = null;
    target.titleTv = null;
    target.priceTv = null;
    target.chapterNumTv = null;
    target.coverIv = null;

    // Removing the listeners frees the views from the anonymous classes, which hold the dialog.
    backView.setOnClickListener(null);
    backView = null;
    goOnView.setOnClickListener(null);
    goOnView = null;
    purchaseView.setOnClickListener(null);
    purchaseView = null;
  }
}
