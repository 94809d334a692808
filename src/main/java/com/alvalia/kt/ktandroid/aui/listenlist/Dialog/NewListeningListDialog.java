/*
 * Asks for the name of a new listen list in a centered, frameless input dialog that is 80% of the
 * screen width. Confirm trims the text; if anything is left, it passes the name to the
 * ConfirmListener given to setConfirmListener, clears the field and closes. An empty name only
 * shows a toast. Cancel closes without calling back.
 */
package com.alvalia.kt.ktandroid.aui.listenlist.Dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.alvalia.kt.corelibrary.util.ToastUtil;
import com.alvalia.kt.corelibrary.widget.dialog.BaseFragmentDialog;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.widget.CleanableEditText;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class NewListeningListDialog extends BaseFragmentDialog implements View.OnClickListener {

    private CleanableEditText editText;

    private TextView cancelButton;

    private TextView confirmButton;

    private ConfirmListener confirmListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The frameless inputDialog style is set in onCreate so that it applies before the dialog
        // is created.
        setStyle(STYLE_NO_FRAME, R.style.inputDialog);
    }

    public void setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    protected boolean cancelable() {
        return true;
    }

    @Override
    protected int getLayoutID() {
        return R.layout.dialog_new_listening_list;
    }

    @Override
    protected void init(Bundle savedInstanceState, View rootView) {
        cancelButton = (TextView) findViewById(R.id.tv_cancel);
        confirmButton = (TextView) findViewById(R.id.tv_confirm);

        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        editText = (CleanableEditText) findViewById(R.id.edit_book_list);
        // The field is made focusable and given focus at once, so typing can start without tapping
        // it.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_confirm:
                String listName = editText.getText().toString().trim();
                // Trimming first means a name made only of spaces counts as empty and keeps the
                // dialog open.
                if (!TextUtils.isEmpty(listName)) {
                    if (confirmListener != null) {
                        confirmListener.onConfirm(listName);
                        // The field is cleared only after the listener has run, so a reused
                        // instance opens empty next time. Without a listener the dialog still
                        // closes but keeps its text.
                        editText.setText("");
                    }
                    dismiss();
                } else {
                    ToastUtil.show(getActivity(), "听单名称不能是空的哦~");
                }
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        android.view.WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        // On a 1080px-wide screen this gives 864px. It is reapplied on every onStart, after
        // super.onStart, so the dialog's window exists.
        params.width = (int) (dm.widthPixels * 0.8); // 宽度为屏幕宽度的0.8
        params.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        params.gravity = Gravity.CENTER;
        getDialog().getWindow().setAttributes(params);
    }

    public interface ConfirmListener {
        void onConfirm(String listName);
    }
}
