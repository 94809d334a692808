/*
 * Shows a trial price, an original price and a live countdown until an offer expires, plus a buy
 * button. setData stores the prices and the remaining seconds, formats both prices from cents, and
 * starts a one-second CountDownTimer. Each tick passes the remaining whole seconds to the static
 * setTimeWithDay, which splits them into day, hour, minute and second fields and hides the day
 * fields when less than a full day is left. When the timer finishes, every field shows zero and a
 * HomeRefreshEvent is posted on the default EventBus. Taps on the buy area go to the listener set
 * through setIClickListener.
 */
package com.alvalia.kt.ktandroid.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.eventbean.HomeRefreshEvent;
import com.alvalia.kt.ktandroid.helper.StringUtils;
import com.alvalia.kt.ktandroid.task.homelabel.TrialVipBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class CountdownBuyView extends LinearLayout {
    private TextView tvDayValue;
    private TextView tvDayUnit;
    private TextView tvHourValue;
    private TextView tvMinValue;
    private TextView tvSecValue;
    private TextView tvExperiencePrice;
    private TextView tvOriginPrice;
    private FrameLayout flBuy;

    /**
     * Must be called before the buy area can be tapped, because the click handler calls goBuy
     * without a null check.
     */
    public void setIClickListener(IClickListener iClickListener) {
        mIClickListener = iClickListener;
    }

    IClickListener mIClickListener;
    Context mContext;

    public CountdownBuyView(Context context) {
        super(context);
        init();
    }

    public CountdownBuyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.layout_count_down_buy, this);
        tvDayValue = findViewById(R.id.tv_day_value);
        tvDayUnit = findViewById(R.id.tv_day_unit);
        tvHourValue = findViewById(R.id.tv_hour_value);
        tvMinValue = findViewById(R.id.tv_min_value);
        tvSecValue = findViewById(R.id.tv_sec_value);
        tvExperiencePrice = findViewById(R.id.tv_experience_price);
        tvOriginPrice = findViewById(R.id.tv_origin_price);
        flBuy = findViewById(R.id.fl_buy);

        flBuy.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                mIClickListener.goBuy();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    public int orgPrice;
    public int trialPrice;
    /**
     * Holds a count of remaining seconds, not a timestamp: it is divided by 86400 to get days and
     * multiplied by 1000 for the timer.
     */
    public long expireDate;

    public void setData(TrialVipBean item) {
        orgPrice = item.orgPrice;
        trialPrice = item.trialPrice;
        expireDate = item.expireDate;
        tvOriginPrice.setText("￥" + StringUtils.formatCents(item.orgPrice));
        tvExperiencePrice.setText("￥" + StringUtils.formatCents(item.trialPrice) + "/年");
        // When the value is zero or negative, no timer is started here and the countdown views
        // keep whatever they showed before.
        if (expireDate > 0) {
            // Integer division gives whole days: 90000 seconds gives 1, so the day views are
            // shown, while 86399 seconds gives 0 and hides them.
            int day = (int) (expireDate / 60 / 60 / 24);
            if (day > 0) {
                tvDayValue.setVisibility(VISIBLE);
                tvDayUnit.setVisibility(VISIBLE);
            } else {
                tvDayValue.setVisibility(GONE);
                tvDayUnit.setVisibility(GONE);
            }
            startCountDownTimer(expireDate);
        }

    }

    private CountDownTimer mCountDownTimer;

    /*开启定时器*/
    private void startCountDownTimer(long time) {
        // Cancels the old timer first, so calling setData again never leaves two timers writing to
        // the same views.
        if (null != mCountDownTimer) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        // The timer runs for time times 1000 milliseconds and ticks every 1000 milliseconds, for
        // example 120 seconds gives a 120000 ms countdown.
        mCountDownTimer = new CountDownTimer(time * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the partial second, so 59400 ms is shown as 59 seconds.
                setTimeWithDay(tvDayValue, tvDayUnit, tvHourValue, tvMinValue, tvSecValue, millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                setTimeWithDay(tvDayValue, tvDayUnit, tvHourValue, tvMinValue, tvSecValue, 0);
                // Lets subscribers reload the home data once the offer has run out.
                EventBus.getDefault().post(new HomeRefreshEvent());
            }
        }.start();
    }

    /*设置每一秒的时间*/
    public static void setTimeWithDay(TextView tvDayValue, TextView tvDayUnit,
                                      TextView tvHourValue, TextView tvMinValue,
                                      TextView tvSecValue, long diffTime) {
        // Example: 90061 seconds gives 1 day and leaves 3661, which splits into 1 hour, 1 minute
        // and 1 second, shown as 01 01:01:01.
        long day = diffTime / (24 * 60 * 60);
        long hour = (diffTime % (24 * 60 * 60)) / (60 * 60);
        long minute = (diffTime % (24 * 60 * 60) % (60 * 60)) / 60;
        long second = (diffTime % (24 * 60 * 60) % (60 * 60)) % 60;
        // The day fields are hidden whenever less than a full day remains.
        if (day > 0) {
            tvDayValue.setVisibility(VISIBLE);
            tvDayUnit.setVisibility(VISIBLE);
            // %02d pads to at least two digits, so 5 days shows 05 and 120 days shows 120.
            tvDayValue.setText(String.format(Locale.CHINA, "%02d", day));
        } else {
            tvDayValue.setVisibility(GONE);
            tvDayUnit.setVisibility(GONE);
        }
        tvHourValue.setText(String.format(Locale.CHINA, "%02d", hour));
        tvMinValue.setText(String.format(Locale.CHINA, "%02d", minute));
        tvSecValue.setText(String.format(Locale.CHINA, "%02d", second));
    }

    public interface IClickListener {
        void goBuy();
    }

}
