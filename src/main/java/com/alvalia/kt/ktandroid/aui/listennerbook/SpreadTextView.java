/*
 * Shows text that folds to a set number of lines with an expand label, and expands to the full
 * text with a collapse label when tapped. setText posts work that waits for the TextView layout
 * and counts lines. When they exceed lineNum, it builds the truncated text and attaches click
 * handlers. The layout pass that follows posts ToggleTask, which flips foldState and sets the
 * folded or the full text, so the first display after setText shows the folded form. The
 * layoutPending flag lets each setText or tap trigger at most one toggle, however many layout
 * passes run.
 */
package com.alvalia.kt.ktandroid.aui.listennerbook;

import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.util.util.DensityUtil;
import com.alvalia.kt.util.util.SpanUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class SpreadTextView extends RelativeLayout {

    private TextView textView;
    private RelativeLayout parentLayout;
    /**
     * Holds the state to leave on the next toggle: 2 makes ToggleTask show folded text and switch
     * to 1, and 1 shows the full text and switches back to 2.
     */
    private int foldState = 2;//2 展开, 1 收起, 默认展开
    /**
     * Set once the measurement posted by setText has run; until then onLayout posts no toggle and
     * setTextViewLayoutParams does nothing.
     */
    private boolean layoutReady;
    private ToggleTask toggleTask;
    /**
     * Without this guard, each layout caused by changing the text would post another toggle and
     * flip the state again.
     */
    private boolean layoutPending = false;//是否在等待布局
    private boolean overflow = false;   //文字是否超出规定的行数
    private String fullText = "";   //原始的文字
    private String foldedText = "";//折叠后显示的文字


    // 展示几行后，需要折叠文字，
    private int lineNum = 3;
    // 折叠按钮显示文字
    private String foldContent = "  全文>";

    private boolean spreadEnabled = true;


    public SpreadTextView(Context context) {
        super(context);
        initView();
    }

    public SpreadTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SpreadTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Read only when the posted measurement runs, so it has to be set before then; for overflowing
     * text the end of line lineNum - 1 is read.
     */
    public void setLineNum(int lineNum) {
        this.lineNum = lineNum;
    }

    private SpreadClickListener spreadClickListener;

    public void setSpreadOnclickStatus(SpreadClickListener spreadClickListener) {
        this.spreadClickListener = spreadClickListener;
    }

    interface SpreadClickListener {
        void onStateChanged(int foldState);
    }

    private void initView() {
        inflate(getContext(), R.layout.view_member_check_in_spread_text, this);
        textView = (TextView) findViewById(R.id.tv_view_spread_text);
        parentLayout = (RelativeLayout) findViewById(R.id.rl_view_spread_text_parent);
        textView.setTextSize(13.0F);
        textView.setTextColor(Color.parseColor("#625F5C"));
        toggleTask = new ToggleTask();
    }


    public void setText(String fullText) {
        this.fullText = fullText;
        textView.setText(this.fullText);
        layoutPending = false;
        // 等待 TextView 完成排版后再计算行数
        textView.post(new Runnable() {
            @Override
            public void run() {
                final Layout layout = textView.getLayout();
                // A null layout means the TextView has not been laid out yet; the text then stays
                // unmeasured and layoutReady keeps its previous value.
                if (null == layout) {
                    return;
                }
                if (layout.getLineCount() <= lineNum) {
                    overflow = false;
                } else {
                    overflow = true;
                    int start = layout.getLineStart(0);
                    // The folded text ends at the last of the first lineNum lines.
                    int end = layout.getLineEnd(lineNum - 1);
                    if (end > 5) {
                        foldedText = fullText.substring(start, end - 5) + "...";
                    } else {
                        foldedText = fullText.substring(start, end);
                    }
                }
                layoutReady = true;
                layoutPending = false;
                // Click handlers are attached only for overflowing text, so short text cannot be
                // toggled.
                if (overflow) {

                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            toggleFold();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });

                    parentLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View view) {
                            toggleFold();
                            SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        }
                    });
                }

                // Resetting to wrap-content height and requesting layout makes onLayout, now that
                // layoutPending is false, post the first toggle.
                RelativeLayout.LayoutParams tvParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                SpreadTextView.this.textView.setLayoutParams(tvParams);
                requestLayout();
            }
        });
    }

    /**
     * 切换到折叠或展开
     */
    private void toggleFold() {
        // Clearing the guard lets the next onLayout post ToggleTask once.
        layoutPending = false;
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (!layoutPending) {
            layoutPending = true;
            if (layoutReady) {
                // Posted rather than run, so the text change happens after the current layout pass
                // completes.
                post(toggleTask);
            }
        }
    }

    /**
     * @param targetHeight 折叠时的高度
     */
    private void setTextViewLayoutParams(int targetHeight) {
        // targetHeight is only compared with WRAP_CONTENT: that value selects the full text with
        // the collapse label, and any other value selects foldedText with foldContent.
        if (!layoutReady) {
            return;
        }
        if (overflow) {
            SpannableStringBuilder foldString;
            if (targetHeight == LayoutParams.WRAP_CONTENT) {
                foldString = new SpanUtils().append(fullText).append("  收起").setForegroundColor(Color.parseColor("#6A8BB7")).create();

                RelativeLayout.LayoutParams tvParams = (RelativeLayout.LayoutParams) textView.getLayoutParams();
                tvParams.height = LayoutParams.WRAP_CONTENT;
                textView.setLayoutParams(tvParams);
            } else {
                foldString = new SpanUtils().append(foldedText).append(foldContent).setForegroundColor(Color.parseColor("#6A8BB7")).create();
            }
            textView.setText(foldString);
        } else {
            textView.setText(fullText);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Asks ancestors such as scrolling containers not to intercept touches that reach this
        // view.
        this.requestDisallowInterceptTouchEvent(true);
        return super.onTouchEvent(event);
    }

    class ToggleTask implements Runnable {
        @Override
        public void run() {
            // The listener receives the state being left, e.g. 2 while folded text is applied.
            // foldState flips at once, while the text change runs later on the TextView's queue.
            if (foldState == 2) {//展开
                textView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (spreadClickListener != null) {
                            spreadClickListener.onStateChanged(2);
                        }
                        setTextViewLayoutParams(DensityUtil.dp2px(10.0F));
                    }
                });
                foldState = 1;
            } else if (foldState == 1) {//收起
                textView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (spreadClickListener != null) {
                            spreadClickListener.onStateChanged(1);
                        }
                        setTextViewLayoutParams(LayoutParams.WRAP_CONTENT);
                    }
                });
                foldState = 2;
            }
        }
    }

    /**
     * Takes effect the next time folded text is rendered.
     */
    public void setFoldContent(String foldContent) {
        this.foldContent = foldContent;
    }
}
