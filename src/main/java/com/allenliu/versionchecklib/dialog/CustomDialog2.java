/*
 * A Dialog built from the given theme and layout, which does not cancel when the user touches
 * outside it.
 */
package com.allenliu.versionchecklib.dialog;

import android.app.Dialog;
import android.content.Context;

public class CustomDialog2 extends Dialog {
    private int layoutId;

    public CustomDialog2(Context context, int themeResId, int layoutId) {
        super(context, themeResId);
        setContentView(layoutId);
        this.layoutId = layoutId;
        setCanceledOnTouchOutside(false);
    }


}
