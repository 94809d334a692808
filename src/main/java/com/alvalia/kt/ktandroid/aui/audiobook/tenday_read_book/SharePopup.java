/*
 * Full-screen popup for completing a ten-day book; it inflates its layout and shows itself
 * centered over the Activity's decor view as soon as it is constructed. A tap anywhere on the
 * layout dismisses it. A tap on the completion image dismisses it and then calls the share
 * listener. The listener is read at click time, so setShareListener can be called after
 * construction. Both click handlers also report the click to the Sensors Data tracker.
 */
package com.alvalia.kt.ktandroid.aui.audiobook.tenday_read_book;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.alvalia.kt.ktandroid.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class SharePopup extends PopupWindow {

    private Context context;

    private ShareListener shareListener;

    public SharePopup(Context context) {
        super(context);
        this.context = context;
        showPopup();
    }

    private void showPopup() {

        RelativeLayout popupLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.dialog_ten_day_read_book_complete_popup, null);
        setContentView(popupLayout);

        popupLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        popupLayout.findViewById(R.id.iv_ten_day_book_complete).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismiss();
                if (shareListener != null) {
                    shareListener.onShareClicked();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(true);
        setTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());
        // Disabling clipping lets the full-screen window extend past the screen's normal bounds,
        // for example under the status bar.
        setClippingEnabled(false);

        try {
            // context must be an Activity. A null or finishing one skips showing, and the
            // ClassCastException thrown for any other Context type is caught, so the popup stays
            // unshown.
            if (context == null || ((Activity) context).isFinishing()) {
                return;
            }
            showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        } catch (Exception e) {
        }
    }

    public void setShareListener(ShareListener shareListener) {
        this.shareListener = shareListener;
    }

    interface ShareListener {
        void onShareClicked();
    }
}
