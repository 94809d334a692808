/*
 * Butter Knife binding for AudioBookConsoleControlView. The constructor finds the two required
 * ImageViews in source, stores them in the target's fields and installs click listeners that
 * forward to onDownClick and onCommentClick. unbind reverses this once, clearing the fields and
 * listeners.
 */
package com.alvalia.kt.ktandroid.aui.audiobook.tenday_read_book.console;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvalia.kt.ktandroid.R;

public class AudioBookConsoleControlView_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind runs; its null value is what makes a second unbind fail.
   */
  private AudioBookConsoleControlView target;

  private View downView;
  private View commentView;

  @UiThread
  public AudioBookConsoleControlView_ViewBinding(final AudioBookConsoleControlView target,
      View source) {
    this.target = target;

    // findRequiredView throws if the id is absent from source, using this description to name the
    // field and method in the message.
    downView = Utils.findRequiredView(source, R.id.layout_audio_book_console_control_down_iv, "field 'downIv' and method 'onDownClick'");
    target.downIv = Utils.castView(downView, R.id.layout_audio_book_console_control_down_iv, "field 'downIv'", ImageView.class);
    // DebouncingOnClickListener ignores clicks that follow another one too closely, so rapid taps
    // reach onDownClick only once.
    downView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDownClick();
      }
    });
    commentView = Utils.findRequiredView(source, R.id.layout_audio_book_console_control_comment_iv, "field 'commentIv' and method 'onCommentClick'");
    target.commentIv = Utils.castView(commentView, R.id.layout_audio_book_console_control_comment_iv, "field 'commentIv'", ImageView.class);
    commentView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCommentClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AudioBookConsoleControlView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.downIv = null;
    target.commentIv = null;

    // Clearing the listeners drops the anonymous listeners, each of which holds a reference to the
    // target view.
    downView.setOnClickListener(null);
    downView = null;
    commentView.setOnClickListener(null);
    commentView = null;
  }
}
