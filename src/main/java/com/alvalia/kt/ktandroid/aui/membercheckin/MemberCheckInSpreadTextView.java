/*
 * Shows text that, past five rendered lines, is cut to a shorter excerpt plus a suffix and
 * switched between folded and full form on each tap. setText measures the laid-out text in a
 * posted callback, stores the excerpt and marks the text ready. The next onLayout then posts one
 * ToggleRunnable, which flips spreadState and renders through setTextViewLayoutParams. A tap
 * clears layoutPosted and requests layout, so the following layout pass posts one more toggle.
 */
package com.alvalia.kt.ktandroid.aui.membercheckin;

import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.util.util.DensityUtil;
import com.alvalia.kt.util.util.SpanUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class MemberCheckInSpreadTextView extends RelativeLayout {
    /**
     * 2 means the next toggle folds the text and 1 means it expands it; setText resets it to 2, so
     * new text first appears folded.
     */
    private int spreadState = 2;
    /**
     * onLayout sets this once it has armed a toggle, so later layout passes post nothing more;
     * setText and taps clear it again, and it is set even while the text is not ready.
     */
    private boolean layoutPosted = false;
    private ToggleRunnable toggleRunnable;
    private TextView textView;
    private RelativeLayout parentLayout;
    private boolean overflow = false;
    private String fullText = "";
    private String foldedText = "";
    private String foldSuffix = "  全文>";
    /**
     * Stays false until setText finds a layout; until then onLayout posts no toggle and
     * setTextViewLayoutParams returns at once.
     */
    private boolean textReady;


    public MemberCheckInSpreadTextView(Context context) {
        super(context);
        initViews();

    }

    public MemberCheckInSpreadTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public MemberCheckInSpreadTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.view_member_check_in_spread_text, this);
        textView = findViewById(R.id.tv_view_spread_text);
        parentLayout = findViewById(R.id.rl_view_spread_text_parent);
        toggleRunnable = new ToggleRunnable();
    }

    public void setText(String text) {
        fullText = text;
        textView.setText(fullText);
        // Line counts exist only after the TextView has been laid out, hence the post; with no
        // layout yet the callback returns and nothing is folded or marked ready.
        textView.post(new Runnable() {
            @Override
            public void run() {
                Layout layout = textView.getLayout();
                if (layout == null) {
                    return;
                }
                if (layout.getLineCount() <= 5) {
                    overflow = false;
                } else {
                    overflow = true;
                    int start = layout.getLineStart(0);
                    int end = layout.getLineEnd(4);
                    // E.g. a fifth line ending at index 180 gives the excerpt 0 to 170, ten
                    // characters shorter before the suffix is appended; an end of 10 or less keeps
                    // the whole span instead of trimming.
                    if (end > 10) {
                        foldedText = fullText.substring(start, end - 10);
                    } else {
                        foldedText = fullText.substring(start, end);
                    }
                }

                textReady = true;
                spreadState = 2;
                layoutPosted = false;
                // Tap listeners are installed only for overflowing text; a tap just re-arms
                // onLayout, and the toggle is posted from the next layout pass.
                if (overflow) {
                    textView.setOnClickListener(new OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            clearLayoutPosted();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                    parentLayout.setOnClickListener(new OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            clearLayoutPosted();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }

                LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                textView.setLayoutParams(layoutParams);

                requestLayout();
            }
        });

    }

    private void clearLayoutPosted() {
        layoutPosted = false;
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (!layoutPosted) {
            layoutPosted = true;
            if (textReady) {
                post(toggleRunnable);
            }
        }
    }

    /**
     * The argument is only compared with WRAP_CONTENT: that value shows the full text with the
     * collapse label and sets a wrap-content height, while any other value shows foldedText plus
     * foldSuffix. Text that does not overflow is shown whole.
     */
    private void setTextViewLayoutParams(int maxLines) {
        if (!textReady) {
            return;
        }
        CharSequence text;
        if (overflow) {
            if (maxLines == ViewGroup.LayoutParams.WRAP_CONTENT) {
                text = new SpanUtils().append(fullText).append("  收起>").setForegroundColor(Color.parseColor("#7B8DEB")).create();
                LayoutParams layoutParams = (LayoutParams) textView.getLayoutParams();
                layoutParams.height = maxLines;
                textView.setLayoutParams(layoutParams);
            } else {
                text = new SpanUtils().append(foldedText).append(foldSuffix).setForegroundColor(Color.parseColor("#7B8DEB")).create();
            }
            textView.setText(text);
        } else {
            text = fullText;
            textView.setText(text);
        }
    }

    /**
     * Takes effect the next time the folded form is rendered.
     */
    public void setFoldContent(String foldContent) {
        foldSuffix = foldContent;
    }

    /**
     * From state 2 it posts the folded render and moves to 1; from 1 it posts the full render and
     * moves back to 2. The render goes onto the TextView's queue rather than running inline.
     */
    class ToggleRunnable implements Runnable {

        @Override
        public void run() {
            if (spreadState == 2) {
                textView.post(new Runnable() {
                    @Override
                    public void run() {
                        setTextViewLayoutParams(DensityUtil.dp2px(10.0F));
                    }
                });
                spreadState = 1;
            } else if (spreadState == 1) {
                textView.post(new Runnable() {
                    @Override
                    public void run() {
                        setTextViewLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT);
                    }
                });
                spreadState = 2;
            }
        }
    }
}
