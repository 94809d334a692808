/*
 * A compound progress control built around a 0 to 100 SeekBar. A "now/total" text slides along
 * with the thumb, a bubble with the same text is shown while dragging, and two buttons skip back
 * or forward. SeekBar events first reposition the bubble and text, then go on to barListener.
 * Button taps become onSkip(true) for back and onSkip(false) for forward. The time strings are
 * shown exactly as setNowDura and setWholeDura supply them.
 */
package com.alvalia.kt.ktandroid.aui.audioplayer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alvalia.kt.ktandroid.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class SeekBarView extends RelativeLayout implements
        View.OnClickListener {

    private SeekBar seekBar;         //播放进度条
    private TextView progressText,   //进度条文字
            bubbleText;       //拖动时显示的气泡文字

    private ImageView backButton,    //15s快退按钮
            forwardButton; //15s快进按钮

    private RelativeLayout lineContainer;

    /**
     * Used as the initial value for both time strings, so the text starts as "00:00/00:00".
     */
    private final String placeholderTime = "00:00"; //占位时间

    /**
     * 两个Listener回调
     */
    private SeekBar.OnSeekBarChangeListener barListener;
    /**
     * Receives the back and forward skip taps; a null listener means taps only reach analytics.
     */
    private OnSeekBarActionListener clickListener;

    public SeekBarView(Context context) {
        super(context);

        init(context);
    }

    public SeekBarView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        init(context);
    }

    public SeekBarView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);

        init(context);
    }

    /**
     * 初始化seekBar
     *
     * @param context 上下文对象
     */
    private void init(final Context context) {
        // Inflates the layout into this view, so the findViewById calls below find its children.
        inflate(context, R.layout.layout_audio_player_seekbar, this);

        seekBar = (SeekBar) findViewById(R.id.skbar_music);

        progressText = (TextView) findViewById(R.id.tv_seek_text);
        bubbleText = (TextView) findViewById(R.id.tv_bubble);

        // Kept INVISIBLE rather than GONE, so it still has a measured width for the margin
        // calculation in syncBubblePosition.
        bubbleText.setVisibility(INVISIBLE);

        backButton = (ImageView) findViewById(R.id.iv_back_15s);
        backButton.setOnClickListener(this);
        forwardButton = (ImageView) findViewById(R.id.iv_forward_15s);
        forwardButton.setOnClickListener(this);

        lineContainer = findViewById(R.id.rl_line_seekbar);

        updateTimeText();

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            /**
             * 进度变化
             * @param seekBar
             * @param progress
             * @param fromUser
             */
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Repositions before forwarding, so the text has moved by the time the outside
                // listener reacts.
                syncBubblePosition();
                if (barListener != null) {
                    barListener.onProgressChanged(seekBar, progress, fromUser);
                }

            }

            /**
             * 开始拖动
             * @param seekBar
             */
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                bubbleText.setVisibility(VISIBLE);
                if (barListener != null) {
                    barListener.onStartTrackingTouch(seekBar);
                }
            }

            /**
             * 结束拖动
             * @param seekBar
             */
            @Override
            @SensorsDataInstrumented
            public void onStopTrackingTouch(SeekBar seekBar) {
                bubbleText.setVisibility(INVISIBLE);
                if (barListener != null) {
                    barListener.onStopTrackingTouch(seekBar);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
            }
        });
    }

    /**
     * 设置进度
     *
     * @param progress 当前进度
     */
    public void setProgress(int progress) {
        // Clamps to the 0 to 100 range the margin calculation assumes: 130 becomes 100 and -5
        // becomes 0.
        progress = progress < 0 ? 0 : progress;
        progress = progress > 100 ? 100 : progress;
        seekBar.setProgress(progress);

        // Repositions again 200 ms later on the UI thread with the widths measured at that time.
        // This also covers a progress value that did not change and so raised no
        // onProgressChanged.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                syncBubblePosition();
            }
        }, 200);
    }

    /**
     * 设置二级进度
     *
     * @param progress 当前进度
     */
    public void setSecondaryProgress(int progress){
        // Passed through without the clamping that setProgress applies.
        seekBar.setSecondaryProgress(progress);
    }

    /**
     * 同步气泡和进度文字的位置
     */
    private void syncBubblePosition() {
        // Each left margin is a fraction of the travel width, equal to progress/100. The bubble's
        // travel width is the seek bar width minus its own width plus 96 dp. It is capped so the
        // bubble's right edge stays inside this view. Example: seek bar 600, bubble 120, 96 dp =
        // 192 px. At 50% the margin is (600-120+192)*0.5 = 336. At 100% it would be 672, so in a
        // 700-wide view it is capped to 580. The text travels over the seek bar width minus its
        // own width, capped to the seek bar's width.
        int viewWidth = getWidth();
        int seekBarViewWidth = seekBar.getWidth();
        int bubbleWidth = bubbleText.getWidth();
        int textWidth = progressText.getWidth();

        RelativeLayout.LayoutParams lpBubble = (RelativeLayout.LayoutParams) bubbleText.getLayoutParams();
        int bubbleLeftMargin = (int) ((seekBarViewWidth - bubbleWidth + dpToPx(getContext(), 96)) *
                seekBar.getProgress() *
                1.0f / 100);
        lpBubble.setMargins(bubbleLeftMargin + bubbleWidth > viewWidth ?
                        (viewWidth - bubbleWidth) :
                        bubbleLeftMargin,
                0, 0, 0);
        bubbleText.setLayoutParams(lpBubble);


        RelativeLayout.LayoutParams lpText = (RelativeLayout.LayoutParams) progressText.getLayoutParams();
        int textLeftMargin = (int) ((seekBarViewWidth - textWidth) *
                seekBar.getProgress() *
                1.0f / 100);
        lpText.setMargins(textLeftMargin + textWidth > seekBarViewWidth ?
                        (seekBarViewWidth - textWidth) :
                        textLeftMargin,
                0, 0, 0);
        progressText.setLayoutParams(lpText);


    }

    /**
     * dp转px
     *
     * @param context 上下文环境
     * @param dpValue 数值
     * @return 返回值
     */
    public static int dpToPx(Context context, double dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;  //获取屏幕密度
        // Adding 0.5 before truncating rounds to the nearest pixel: 96 dp at density 1.33 is
        // 127.68, which becomes 128.
        return (int) (dpValue * scale + 0.5);  //四舍五入取整
    }

    /**
     * 设置Listener
     *
     * @param l 回调
     */
    public void setBarListener(SeekBar.OnSeekBarChangeListener l) {
        barListener = l;
    }

    /**
     * 设置动作Listener
     *
     * @param l 回调
     */
    public void setClickedListener(OnSeekBarActionListener l) {
        clickListener = l;
    }

    private String wholeDura = placeholderTime; //初始化时间

    /**
     * 设置总时常
     *
     * @param dura 总时长
     */
    public void setWholeDura(String dura) {
        wholeDura = dura;
        updateTimeText();
    }

    /**
     * 获取总时长
     *
     * @return 返回值
     */
    public String getWholeDura() {
        return wholeDura;
    }

    private String nowDura = placeholderTime; //初始化时间

    /**
     * 设置当前时间
     *
     * @param dura 当前时间
     */
    public void setNowDura(String dura) {
        nowDura = dura;
        updateTimeText();
    }

    /**
     * 更新文字
     */
    private void updateTimeText() {
        // The progress text and the bubble always show the same string.
        String text = nowDura + "/" + wholeDura;
        progressText.setText(text);
        bubbleText.setText(text);
    }

    /**
     * SeekBarView控件的点击事件
     *
     * @param v 控件
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Views are matched by id. Back reports true and forward reports false; any other view
        // only gets tracked.
        if (v.getId() == backButton.getId()) {
            if (clickListener != null) {
                clickListener.onSkip(true);
            }
        } else if (v.getId() == forwardButton.getId()) {
            if (clickListener != null) {
                clickListener.onSkip(false);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * SeekBarView动作回调
     */
    public interface OnSeekBarActionListener {
        void onSkip(boolean backSkip);
    }

    /**
     * Scales the current top and bottom margins, so repeated calls compound. A top margin of 40
     * becomes 20 and then 10 after two calls with 0.5, with fractions truncated.
     */
    public void scaleLineMargins(float scale) {
        RelativeLayout.LayoutParams params = (LayoutParams) lineContainer.getLayoutParams();
        params.setMargins(params.leftMargin, (int) (params.topMargin * scale), params.rightMargin, (int) (params.bottomMargin * scale));
        lineContainer.setLayoutParams(params);

    }
}
