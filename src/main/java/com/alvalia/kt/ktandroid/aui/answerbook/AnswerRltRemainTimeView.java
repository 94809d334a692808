/*
 * Shows a remaining duration as whole days and hours, inflating its own layout into itself from
 * every constructor. setData takes milliseconds and splits them into days and hours. With no whole
 * days or hours left, any leftover time still shows as 1 hour.
 */
package com.alvalia.kt.ktandroid.aui.answerbook;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alvalia.kt.ktandroid.R;

public class AnswerRltRemainTimeView extends LinearLayout {

    private Context context;
    private TextView daysView;
    private TextView hoursView;

    private long remainMillis;

    public AnswerRltRemainTimeView(Context context) {
        super(context);
        initView(context);
    }

    public AnswerRltRemainTimeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AnswerRltRemainTimeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Shared by all three constructors; the inflated layout must contain the days and hours text
     * views looked up below.
     */
    private void initView(Context context){
        this.context = context;
        inflate(context, R.layout.layout_answer_rlt_remain_time,this);

        daysView = (TextView) findViewById(R.id.tv_remain_days);
        hoursView = (TextView) findViewById(R.id.tv_remain_hours);
    }

    public void setData(long remainTime){
        remainMillis = remainTime;

        long remainSeconds = remainMillis / 1000;
        // Example: 90,000,000 ms is 90,000 s, giving 1 day with 3,600 s left over, so 1 hour.
        long remainDays = remainSeconds/(24*3600);
        long remainHours = remainSeconds%(24*3600)/3600;
        // Holds the seconds past the last whole hour; it is only used to test whether any time
        // remains under the hour.
        long remainMinutes = remainSeconds%3600;
        Log.i("AnswerRltRemainTime", String.format("remain time:%d-%d-%d", remainDays, remainHours, remainMinutes));

        daysView.setText(""+remainDays);
        if (remainHours > 0 || remainDays>0) {
            hoursView.setText(""+remainHours);
        } else {
            // 不足一小时但仍有剩余时按1小时显示
            if (remainMinutes > 0) {
                // For example, 1,800,000 ms gives 0 days, 0 hours and 1,800 s, so the view shows
                // 1.
                hoursView.setText("1");
            } else {
                hoursView.setText("0");
            }
        }

    }
}
