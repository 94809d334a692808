package com.alvalia.kt.ktandroid.aui.answerbook;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Single-label row; setParam puts the given text into labelView.
 */
public class AnswerRltLableItem extends LinearLayout {

    private TextView labelView;

    protected AnswerRltLableItem(){
        super(null);
    }

    public void setParam(String feature) {
        labelView.setText(feature);
    }
}
