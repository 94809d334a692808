/*
 * Hides the soft keyboard for a view through the system input method service, reached through one
 * shared instance; hideKeyboard and attach only call hideSoftInput.
 */
package com.alvalia.kt.ktandroid.helper;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Hides the soft keyboard of an input, for example before a picker opens over it.
 */
public class InputHelper {

    private static final InputHelper INSTANCE = new InputHelper();

    public static InputHelper getInstance() {
        return INSTANCE;
    }

    public void hideSoftInput(View view) {
        // A null view is ignored, since there is then no context or window to take the keyboard
        // from.
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The window token ties the request to the view's window; flags 0 sets no condition on
            // how the keyboard was shown.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void hideKeyboard(View view) {
        hideSoftInput(view);
    }

    public void attach(View view) {
        hideSoftInput(view);
    }
}
