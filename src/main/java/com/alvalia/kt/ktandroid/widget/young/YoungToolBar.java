/*
 * Top bar view that inflates its own layout, keeps the title, exit text and record icon, and
 * forwards taps on the exit text and the record icon to a single YoungToolBar.OnClickListener.
 * Each tap calls the listener only when one is set, then reports the click to the analytics helper
 * either way.
 */
package com.alvalia.kt.ktandroid.widget.young;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alvalia.kt.ktandroid.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * @description 顶部布局
 */
public class YoungToolBar extends LinearLayout {
    TextView tvTitle;
    TextView tvRight;

    ImageView mIvRecord;

    private OnClickListener mOnClickListener;

    public YoungToolBar(Context context) {
        super(context);
        init(context);
    }

    public YoungToolBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public YoungToolBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
            // The layout is inflated with attachToRoot false, so the returned root is searched
            // below and then added with addView at the end.
            View inflate = LayoutInflater.from(context).inflate(R.layout.widget_young_toolbar, this,
                    false);
        tvTitle = inflate.findViewById(R.id.tv_title);
        tvRight = inflate.findViewById(R.id.tv_exit);
        mIvRecord = inflate.findViewById(R.id.iv_record);
        tvRight.setOnClickListener(v -> {
            if (mOnClickListener != null) {
                mOnClickListener.exitClick();
            }

            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        mIvRecord.setOnClickListener(v -> {
            if (mOnClickListener != null) {
                mOnClickListener.recordClick();
            }

            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        addView(inflate);
    }

    public interface OnClickListener {
        void exitClick();

        void recordClick();
    }

    /**
     * This overloads View.setOnClickListener with the bar's own interface and does not make the
     * bar itself clickable; passing null stops the callbacks, because each handler checks for it.
     */
    public void setOnClickListener(OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }

}
