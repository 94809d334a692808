package com.alvalia.kt.ktandroid.widget;

import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.alvalia.kt.ktandroid.widget.grouppurchase.CenterDialog;

/**
 * A dialog shown along the bottom of the screen, full width; subclasses give the layout and bind
 * its views as for CenterDialog.
 */
public abstract class BottomDialog extends CenterDialog {

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }
}
