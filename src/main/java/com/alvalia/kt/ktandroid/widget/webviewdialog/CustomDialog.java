package com.alvalia.kt.ktandroid.widget.webviewdialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;

import com.alvalia.kt.ktandroid.R;

/**
 * A list of actions along the bottom of the screen, as shown on a long press of an image. The
 * content is one list (R.id.lv_dialog) that the subclass fills in initViews.
 */
public abstract class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ListView listView = new ListView(getContext());
        listView.setId(R.id.lv_dialog);
        listView.setBackgroundColor(Color.WHITE);
        setContentView(listView);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
        setCanceledOnTouchOutside(true);
        initViews();
    }

    public abstract void initViews();

    public void closeDialog() {
        if (isShowing()) {
            dismiss();
        }
    }
}
