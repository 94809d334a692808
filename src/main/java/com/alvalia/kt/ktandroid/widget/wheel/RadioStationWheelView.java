/*
 * Inflates a layout that holds a dial background image and a RingGroupView. It hands that image to
 * the ring so the ring can swap the background on touch. Channel lists, day or night mode and
 * selection calls are passed on to the ring. A mode switch sets both the ring's state and this
 * image's default drawable.
 */
package com.alvalia.kt.ktandroid.widget.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.task.radiostation.RadioChannelItem;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class RadioStationWheelView extends FrameLayout implements View.OnClickListener {

    private ImageView ivDailBackgroud;
    public RingGroupView ringViewHalf;

    public RadioStationWheelView(@NonNull Context context) {
        super(context);
        initView();
    }

    public RadioStationWheelView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RadioStationWheelView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Clicks are only passed to the analytics auto-track helper; no other action is taken
        // here.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void initView() {
        LayoutInflater infalter = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        infalter.inflate(R.layout.view_radiostatio_wheelview, this);
        ivDailBackgroud = (ImageView) findViewById(R.id.iv_dail_backgroud);
        ringViewHalf = (RingGroupView) findViewById(R.id.rvh_wheel);
        // Must follow both findViewById calls, because the ring swaps this image's background
        // during touches and after a snap.
        ringViewHalf.setImageView(ivDailBackgroud);
    }

    public void setRadioChanneList(List<RadioChannelItem> list) {
        ringViewHalf.setRefreshView(list);
    }

    public void setNightMolde() {
        ringViewHalf.setNightMolde(true);
        // Keeps the outer image in step with the ring, which picks its own night drawable when
        // setNightMolde(true) runs.
        ivDailBackgroud.setBackground(getResources().getDrawable(R.drawable.ic_dial_backgroud_night_default));
    }

    public void setDayMolde() {
        ringViewHalf.setNightMolde(false);
        ivDailBackgroud.setBackground(getResources().getDrawable(R.drawable.ic_dial_backgroud_day_default));
    }

    public void selectItem(int index) {
        // Starts the ring's animated spin to the given slot rather than jumping there.
        ringViewHalf.selectItem(index);
    }

}
