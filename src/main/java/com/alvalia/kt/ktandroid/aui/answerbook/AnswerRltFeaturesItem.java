/*
 * Shows one centred line of grey 13 sp text as a single TextView inside a LinearLayout. The
 * constructor builds the child once, and setParam swaps only its text, so one item can be
 * relabelled many times.
 */
package com.alvalia.kt.ktandroid.aui.answerbook;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 答题结果页的一个特色标签：居中显示一段文字，setParam 设置标签文字
 */
public class AnswerRltFeaturesItem extends LinearLayout {

    /**
     * The only child. It is created in the constructor and never replaced, so setParam can be
     * called at any point after construction.
     */
    private final TextView featureView;

    public AnswerRltFeaturesItem(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        featureView = new TextView(context);
        featureView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        featureView.setTextColor(Color.parseColor("#666666"));
        featureView.setGravity(Gravity.CENTER);
        addView(featureView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setParam(String feature) {
        featureView.setText(feature);
    }
}
