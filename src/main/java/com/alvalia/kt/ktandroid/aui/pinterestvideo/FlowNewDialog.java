/*
 * Dialog that asks whether to keep playing video over mobile data. onCreate inflates its layout,
 * finds the views, then attaches listeners that forward the two buttons and the checkbox to an
 * optional DialogStateListener. Pause and play both notify the listener and then dismiss, while
 * toggling the checkbox only notifies and keeps the dialog open. Each action is also reported
 * through SensorsDataAutoTrackHelper.
 */
package com.alvalia.kt.ktandroid.aui.pinterestvideo;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.alvalia.kt.ktandroid.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

//流量提示dialog
public class FlowNewDialog extends AlertDialog {

    /**
     * Context used to inflate the layout in onCreate.
     */
    private Context mContext;
    private TextView tv_flow_dialog;
    private TextView tv_pause_flow_dialog;
    private TextView tv_play_flow_dialog;
    private CheckBox cb_flow_dialog;
    /**
     * May be null; each callback checks it first, so the dialog works without one.
     */
    private DialogStateListener dialogStateListener;

    /**
     * The constructors are protected, so only subclasses and this package can create the dialog.
     */
    protected FlowNewDialog(@NonNull Context context) {
        super(context);
        this.mContext = context;
    }

    protected FlowNewDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;

    }

    protected FlowNewDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_pinterest_video_flow,null);
        setContentView(contentView);
        // initView must run before initListener, which attaches listeners to the views initView
        // finds; in reverse order the listeners would hit null fields.
        initView(contentView);
        initListener();
    }

    private void initListener() {
        tv_pause_flow_dialog.setOnClickListener(view -> {
            if (null != dialogStateListener) {
                dialogStateListener.onPauseClicked();
            }
            // Dismisses only after the callback returns, so the listener runs while the dialog is
            // still showing.
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        tv_play_flow_dialog.setOnClickListener(v -> {
            if (null != dialogStateListener) {
                dialogStateListener.onPlayClicked();
            }
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // Does not dismiss, so the user can change the box and then choose pause or play.
        cb_flow_dialog.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (null != dialogStateListener) {
                dialogStateListener.onFlowCheckChanged(isChecked);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
        });
    }

    private void initView(View contentView) {
        tv_flow_dialog = (TextView) contentView.findViewById(R.id.tv_flow_dialog);
        // Fixed text rather than a resource: it asks whether to play using mobile data and warns
        // that this may cost extra.
        tv_flow_dialog.setText("是否使用流量播放\n继续可能产生额外费用");
        tv_pause_flow_dialog = (TextView) contentView.findViewById(R.id.tv_pause_flow_dialog);
        tv_play_flow_dialog = (TextView) contentView.findViewById(R.id.tv_play_flow_dialog);
        cb_flow_dialog = (CheckBox) contentView.findViewById(R.id.cb_flow_dialog);
    }


    /**
     * 流量提示对话框的操作回调
     */
    public interface DialogStateListener {
        void onPauseClicked();

        void onFlowCheckChanged(boolean isChecked);

        void onPlayClicked();
    }

    /**
     * Can be set before or after showing, because each listener reads this field at click time.
     */
    public void setDialogStateListener(DialogStateListener dialogStateListener) {
        this.dialogStateListener = dialogStateListener;
    }

}
