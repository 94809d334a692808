/*
 * An EditText that scrolls its own text while placed inside a scrolling parent. While a gesture is
 * scrolling the text, it asks the parent not to intercept touches; once the text reaches its top
 * or bottom it hands the gesture back and cancels the rest of it here. The edge flag is cleared at
 * each new ACTION_DOWN, so every gesture starts by scrolling the text.
 */
package com.alvalia.kt.ktandroid.aui.punchtheme.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

public class PunchEditText extends EditText {
  public PunchEditText(Context context) {
    super(context);
    init();
  }

  public PunchEditText(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public PunchEditText(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // Largest vertical scroll of the text, e.g. a 600 px text layout with 20 px total padding in a
    // 300 px view gives 320; when the text fits, the value is zero or negative.
    scrollRange = getLayout().getHeight()
        + getTotalPaddingTop()
        + getTotalPaddingBottom()
        - getMeasuredHeight();
  }

  private boolean scrollAtEdge = false;

  @Override
  public boolean dispatchTouchEvent(MotionEvent event) {
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      scrollAtEdge = false;
    }
    if (scrollAtEdge) {
      // After the edge is hit, every later event of the same gesture is rewritten as a cancel
      // until the next ACTION_DOWN.
      event.setAction(MotionEvent.ACTION_CANCEL);
    }
    return super.dispatchTouchEvent(event);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    boolean result = super.onTouchEvent(event);

    if (!scrollAtEdge) {
      // Runs for each event while not at an edge, so the parent keeps out of the gesture.
      getParent().requestDisallowInterceptTouchEvent(true);
    }

    return result;
  }

  private int scrollRange;

  @Override
  protected void onScrollChanged(int l, int t, int oldl, int oldt) {
    super.onScrollChanged(l, t, oldl, oldt);
    // Scroll at 0 (top) or at scrollRange (bottom) releases the parent and marks the edge.
    if (t == scrollRange || t == 0) {
      getParent().requestDisallowInterceptTouchEvent(false);
      scrollAtEdge = true;
    }
  }

  private void init() {

  }
}
