/*
 * Shows a centered dialog with a message and close, cancel and confirm buttons. setTips stores the
 * text and two callbacks, and bindView later reads them to fill the view and wire the clicks.
 * Cancel and confirm dismiss the dialog and then run their callback, close only dismisses, and
 * every click is reported to SensorsData.
 */
package com.alvalia.kt.ktandroid.aui.download.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.widget.SDRelativeLayout;
import com.alvalia.kt.ktandroid.widget.grouppurchase.CenterDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class DownLoadTipsDialog extends CenterDialog {

    private ImageView closeButton;

    private TextView contentView;

    private TextView cancelButton;

    private TextView sureButton;

    private String message;

    private SDRelativeLayout contentLayout;

    private TipsCallback cancelCallback;

    private TipsCallback sureCallback;

    /**
     * Call this before the view is bound, because bindView copies message into the text view only
     * once; either callback may be null.
     */
    public void setTips(String message, TipsCallback cancelCallback, TipsCallback sureCallback) {
        this.message = message;
        this.cancelCallback = cancelCallback;
        this.sureCallback = sureCallback;
    }

    @Override
    public void bindView(View view) {
        closeButton = view.findViewById(R.id.iv_close);
        contentView = view.findViewById(R.id.tv_content);
        cancelButton = view.findViewById(R.id.tv_cancle);
        sureButton = view.findViewById(R.id.tv_sure);
        contentLayout = (SDRelativeLayout) view.findViewById(R.id.rl_content);
        contentView.setText(message);

        // The lambdas route to the annotated handlers so each click is both handled and tracked.
        closeButton.setOnClickListener(v -> onCloseClick(v));
        cancelButton.setOnClickListener(v -> onCancelClick(v));
        sureButton.setOnClickListener(v -> onSureClick(v));

    }

    @SensorsDataInstrumented
    private void onCloseClick(View v) {
        // Dismisses without running any callback.
        dismissAllowingStateLoss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onCancelClick(View v) {
        // Dismissal comes first, so a callback that launches another screen does so with the
        // dialog already closing.
        dismissAllowingStateLoss();
        if (cancelCallback != null) {
            cancelCallback.onConfirm();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onSureClick(View v) {
        dismissAllowingStateLoss();
        if (sureCallback != null) {
            sureCallback.onConfirm();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_dowload_tips;
    }

    @Override
    public String getTAG() {
        return "DownLoadTipsDialog";
    }

    /**
     * One method serves both buttons, so even the cancel callback is invoked as onConfirm.
     */
    interface TipsCallback {
        void onConfirm();
    }
}
