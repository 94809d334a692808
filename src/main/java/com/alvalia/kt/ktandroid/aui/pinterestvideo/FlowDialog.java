/*
 * Shows a cancelable dialog asking whether to play video over mobile data, sized to 80% of the
 * screen width. The pause and play buttons each report to the registered listener and then close
 * the dialog. The checkbox reports every change at once without closing it. The listener is
 * optional and must be set with setListener before the user taps for any callback to arrive.
 */
package com.alvalia.kt.ktandroid.aui.pinterestvideo;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.alvalia.kt.corelibrary.widget.dialog.BaseFragmentDialog;
import com.alvalia.kt.ktandroid.R;

public class FlowDialog extends BaseFragmentDialog implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    public interface FlowDialogListener {
        void onPlayClicked();
        void onPauseClicked();
        void onUseFlowChanged(boolean use);
    }

    private TextView messageView, pauseButton, playButton;
    private CheckBox checkBox;
    private FlowDialogListener listener;

    @Override
    protected int getLayoutID() {
        return R.layout.dialog_pinterest_video_flow;
    }

    @Override
    protected void init(Bundle bundle, View view) {
        messageView = (TextView) findViewById(R.id.tv_flow_dialog);
        messageView.setText("是否使用流量播放\n继续可能产生额外费用");

        pauseButton = (TextView) findViewById(R.id.tv_pause_flow_dialog);
        playButton = (TextView) findViewById(R.id.tv_play_flow_dialog);

        checkBox = (CheckBox) findViewById(R.id.cb_flow_dialog);

        // This dialog handles both buttons in onClick and the checkbox in onCheckedChanged.
        pauseButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        checkBox.setOnCheckedChangeListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        //设置弹出框的宽度
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();

        // The width is 80% of the display width in pixels, e.g. 1080 px gives 864; the height
        // wraps the content.
        layoutParams.width = (int) (dm.widthPixels * 0.8);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        getDialog().getWindow().setAttributes(layoutParams);

    }

    @Override
    protected boolean cancelable() {
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_pause_flow_dialog:
                if (listener != null) {
                    listener.onPauseClicked();
                }
                break;
            case R.id.tv_play_flow_dialog:
                if (listener != null) {
                    listener.onPlayClicked();
                }
                break;
        }
        // Runs after either button, with or without a listener, so every click on a registered
        // view closes the dialog.
        dismiss();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (listener != null) {
            // Fires on each toggle, before play or pause is chosen, so a listener sees the choice
            // even if the dialog is later cancelled.
            listener.onUseFlowChanged(isChecked);
        }
        Log.e("FlowDialog", "isChecked:" + isChecked);
    }

    public void setListener(FlowDialogListener listener) {
        this.listener = listener;
    }
}
