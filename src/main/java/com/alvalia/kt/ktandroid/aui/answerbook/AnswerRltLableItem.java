/*
 * Wraps a single TextView in a LinearLayout, so each text item can be added as a view and filled
 * through setParam.
 */
package com.alvalia.kt.ktandroid.aui.answerbook;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AnswerRltLableItem extends LinearLayout {

    private TextView labelView;

    public AnswerRltLableItem(Context context){
        super(context);
        labelView = new TextView(context);
        addView(labelView);
    }

    public void setParam(String feature) {
        labelView.setText(feature);
    }
}
