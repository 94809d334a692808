/*
 * Draws a four-tab bar for course, audio book, ebook and gift, and tracks which tab is selected as
 * an index from 1 to 4. A tap on a different tab records the new index, repaints the tabs, then
 * tells the registered listener. A tap on the current tab only reports the click to the analytics
 * helper. selectTab repaints from an index without touching the stored selection, so callers can
 * sync the look from outside.
 */
package com.alvalia.kt.ktandroid.aui.welfarelesson;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alvalia.kt.ktandroid.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class WelfareHeaderView extends FrameLayout {
    private TextView courseTab;
    private View courseLine;
    private TextView audioBookTab;
    private View audioBookLine;
    private TextView ebookTab;
    private TextView giftTab;
    private View ebookLine;
    private View giftLine;
    /**
     * 1 is course, 2 audio book, 3 ebook and 4 gift; it starts at 1 so the course tab is
     * highlighted on creation.
     */
    int selectedIndex = 1;
    /**
     * Called without a null check on every tab change, so it must be set before the user taps a
     * different tab.
     */
    OnChangeClickListener changeListener;

    public WelfareHeaderView(Context context) {
        super(context);
        init(context);
    }

    public WelfareHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void setChangeClickListener(OnChangeClickListener listener) {
        changeListener = listener;
    }

    /**
     * Inflates into this FrameLayout, then looks up every tab label and underline before selectTab
     * needs them.
     */
    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_welfare_header, this);
        courseTab = findViewById(R.id.tv_course);
        courseLine = findViewById(R.id.line_course);
        audioBookTab = findViewById(R.id.tv_audio_book);
        giftTab = findViewById(R.id.tv_gift);
        audioBookLine = findViewById(R.id.line_audio_book);
        ebookTab = findViewById(R.id.tv_ebook);
        ebookLine = findViewById(R.id.line_ebook);
        giftLine = findViewById(R.id.line_gift);
        // Paints the initial index (1) before any click handler can run.
        selectTab(selectedIndex);
        // Each handler first returns early when its index is already selected, so repeat taps
        // never reach the listener; the analytics call is made on both paths.
        findViewById(R.id.rl_course).setOnClickListener(new OnClickListener() {
            @Override @SensorsDataInstrumented public void onClick(View v) {
                if (selectedIndex == 1) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // The order is store, repaint, then notify, so the listener sees the header
                // already showing the new tab.
                selectedIndex = 1;
                selectTab(selectedIndex);
                changeListener.goChange(selectedIndex);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Audio book tab, index 2, with the same early return and order as the course handler.
        findViewById(R.id.rl_audio_book).setOnClickListener(new OnClickListener() {
            @Override @SensorsDataInstrumented public void onClick(View v) {
                if (selectedIndex == 2) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                selectedIndex = 2;
                selectTab(selectedIndex);
                changeListener.goChange(selectedIndex);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Ebook tab, index 3.
        findViewById(R.id.rl_ebook).setOnClickListener(new OnClickListener() {
            @Override @SensorsDataInstrumented public void onClick(View v) {
                if (selectedIndex == 3) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                selectedIndex = 3;
                selectTab(selectedIndex);
                changeListener.goChange(selectedIndex);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Gift tab, index 4.
        findViewById(R.id.rl_gift).setOnClickListener(new OnClickListener() {
            @Override @SensorsDataInstrumented public void onClick(View v) {
                if (selectedIndex == 4) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                selectedIndex = 4;
                selectTab(selectedIndex);
                changeListener.goChange(selectedIndex);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Sets the chosen tab's text to the darker color and shows its underline, and turns the other
     * three grey with their underlines GONE; an index outside 1 to 4 matches no case and changes
     * nothing. selectedIndex is left as it was.
     */
    public void selectTab(int index) {
        switch (index) {
            case 1:
                courseTab.setTextColor(getResources().getColor(R.color.color_333333));
                courseLine.setVisibility(VISIBLE);
                audioBookTab.setTextColor(getResources().getColor(R.color.color_999999));
                audioBookLine.setVisibility(GONE);
                ebookTab.setTextColor(getResources().getColor(R.color.color_999999));
                ebookLine.setVisibility(GONE);
                giftTab.setTextColor(getResources().getColor(R.color.color_999999));
                giftLine.setVisibility(GONE);
                break;
            case 2:
                courseTab.setTextColor(getResources().getColor(R.color.color_999999));
                courseLine.setVisibility(GONE);
                audioBookTab.setTextColor(getResources().getColor(R.color.color_333333));
                audioBookLine.setVisibility(VISIBLE);
                ebookTab.setTextColor(getResources().getColor(R.color.color_999999));
                ebookLine.setVisibility(GONE);
                giftTab.setTextColor(getResources().getColor(R.color.color_999999));
                giftLine.setVisibility(GONE);
                break;
            case 3:
                courseTab.setTextColor(getResources().getColor(R.color.color_999999));
                courseLine.setVisibility(GONE);
                audioBookTab.setTextColor(getResources().getColor(R.color.color_999999));
                audioBookLine.setVisibility(GONE);
                ebookTab.setTextColor(getResources().getColor(R.color.color_333333));
                ebookLine.setVisibility(VISIBLE);
                giftTab.setTextColor(getResources().getColor(R.color.color_999999));
                giftLine.setVisibility(GONE);
                break;
            case 4:
                courseTab.setTextColor(getResources().getColor(R.color.color_999999));
                courseLine.setVisibility(GONE);
                audioBookTab.setTextColor(getResources().getColor(R.color.color_999999));
                audioBookLine.setVisibility(GONE);
                ebookTab.setTextColor(getResources().getColor(R.color.color_999999));
                ebookLine.setVisibility(GONE);
                giftTab.setTextColor(getResources().getColor(R.color.color_333333));
                giftLine.setVisibility(VISIBLE);
                break;
        }
    }

    /**
     * Receives the new tab index (1 to 4) only when a tap changes the selection.
     */
    public interface OnChangeClickListener{

        void goChange(int index);
    }
}
