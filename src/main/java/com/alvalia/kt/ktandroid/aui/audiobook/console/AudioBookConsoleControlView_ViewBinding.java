/*
 * Connects AudioBookConsoleControlView to its inflated layout. It looks up both icon views by id,
 * stores them in the view's fields, and installs click listeners that call onDownClick and
 * onCommentClick. unbind reverses every step and may run only once.
 */
package com.alvalia.kt.ktandroid.aui.audiobook.console;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvalia.kt.ktandroid.R;

public class AudioBookConsoleControlView_ViewBinding implements Unbinder {
  private AudioBookConsoleControlView target;

  private View downView;
  private View commentView;

  @UiThread
  public AudioBookConsoleControlView_ViewBinding(AudioBookConsoleControlView target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and the description string names the field and
    // method in the error message.
    view = Utils.findRequiredView(source, R.id.layout_audio_book_console_control_down_iv, "field 'downIv' and method 'onDownClick'");
    target.downIv = Utils.castView(view, R.id.layout_audio_book_console_control_down_iv, "field 'downIv'", ImageView.class);
    downView = view;
    // DebouncingOnClickListener drops a click that arrives right after another, so a double tap
    // posts only one event.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDownClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_audio_book_console_control_comment_iv, "field 'commentIv' and method 'onCommentClick'");
    target.commentIv = Utils.castView(view, R.id.layout_audio_book_console_control_comment_iv, "field 'commentIv'", ImageView.class);
    commentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCommentClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AudioBookConsoleControlView target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.downIv = null;
    target.commentIv = null;

    // Removing the listeners means the icons no longer reference this binding or, through it, the
    // target view.
    downView.setOnClickListener(null);
    downView = null;
    commentView.setOnClickListener(null);
    commentView = null;
  }
}
