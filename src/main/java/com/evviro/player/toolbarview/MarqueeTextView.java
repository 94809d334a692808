/*
 * Single-line text view whose overflowing text scrolls as an endless marquee because it always
 * reports itself focused, so scrolling does not stop when real focus moves elsewhere.
 */
package com.evviro.player.toolbarview;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class MarqueeTextView extends AppCompatTextView {
  private boolean focused = true;

  public MarqueeTextView(Context context) {
    this(context,null);
  }

  public MarqueeTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setSingleLine();
    setEllipsize(TextUtils.TruncateAt.MARQUEE);
    setFocusable(true);
    setMarqueeRepeatLimit(-1); // -1 表示无限循环滚动
    setFocusableInTouchMode(true);
  }

  @Override
  public boolean isFocused() {
    return focused;
  }

  @Override
  protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
    // Passes the stored true instead of the real value, so losing focus never stops the marquee;
    // the same holds for window focus below.
    super.onFocusChanged(this.focused, direction, previouslyFocusedRect);
  }

  @Override
  public void onWindowFocusChanged(boolean focused) {
    super.onWindowFocusChanged(this.focused);
  }
}
