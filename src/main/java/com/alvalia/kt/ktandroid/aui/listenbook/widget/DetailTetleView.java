/*
 * Title bar for the listen-book detail screen whose back, give and share controls forward taps to
 * a Callback. init inflates the layout and wires the controls. Both init and setData end with
 * hideIfNeeded, so in restricted mode give and share stay hidden whatever the data says.
 */
package com.alvalia.kt.ktandroid.aui.listenbook.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import com.alvalia.kt.corelibrary.util.AppLogger;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.helper.UserInfoUtil;
import com.alvalia.kt.ktandroid.task.audiobook.console.AudiobookDetailResult;
import com.alvalia.kt.ktandroid.widget.ShareDistributorView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class DetailTetleView extends LinearLayout implements View.OnClickListener {
    private static String TAG = "DetailTetleView";
    private ImageView backButton;
    private RelativeLayout giveLayout;
    private TextView giveText;
    private ShareDistributorView shareView;

    private Callback callback;

    public DetailTetleView(Context context) {
        super(context);
        init();
    }

    public DetailTetleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DetailTetleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.layout_listen_book_title_view, this);
        ButterKnife.bind(this);

        backButton = findViewById(R.id.iv_back_black);
        backButton.setOnClickListener(this);

        giveLayout = findViewById(R.id.rl_give);
        giveLayout.setOnClickListener(this);

        giveText = findViewById(R.id.tv_give);

        shareView = findViewById(R.id.id_share);
        shareView.setOnClickListener(this);

        setBackgroundColor(Color.parseColor("#ffffff"));
        hideIfNeeded();
    }

    public void setData(AudiobookDetailResult.InformationBean data) {
        // The give control shows only for non-null data with presentButton set; its text is the
        // remaining count followed by 本, so a leftPresentCount of 3 gives "3本".
        boolean show = data != null && data.presentButton;
        giveLayout.setVisibility(show ? VISIBLE : GONE);
        if (show) {
            giveText.setText(String.valueOf(data.leftPresentCount) + "本");
        }
        hideIfNeeded();
    }

    public void hideGiveAndShare() {
        giveLayout.setVisibility(GONE);
        shareView.setVisibility(GONE);
    }

    /**
     * This only hides; nothing in this class makes share visible again, and give returns only
     * through a later setData.
     */
    private void hideIfNeeded() {
        if (UserInfoUtil.isRestrictedMode()) {
            hideGiveAndShare();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Without a callback the tap is only tracked. Otherwise the view id picks the action: back
        // calls onBackClick, give calls onGiveOrShare(true), share calls onGiveOrShare(false), and
        // every path ends with trackViewOnClick.
        if (callback == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }

        if (view.getId() == backButton.getId()) {
            AppLogger.logInfo(TAG, "back");
            callback.onBackClick();
        } else if (view.getId() == giveLayout.getId()) {
            AppLogger.logInfo(TAG, "give");
            callback.onGiveOrShare(true);
        } else if (view.getId() == shareView.getId()) {
            AppLogger.logInfo(TAG, "share");
            callback.onGiveOrShare(false);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Implemented by the host screen; isGive tells a give tap from a share tap.
     */
    public static interface Callback {

        public void onBackClick();

        public void onGiveOrShare(boolean isGive);

    }
}
