/*
 * Text view that wraps its text in a MediumSpan through Spanny. Each constructor does this for
 * text set in XML, and setFakeBoldTextStr does it for text set later.
 */
package com.alvalia.kt.ktandroid.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.alvalia.kt.ktandroid.widget.customtextview.MediumSpan;
import com.alvalia.kt.ktandroid.widget.customtextview.Spanny;

public class TextMedium extends AppCompatTextView {

    public TextMedium(Context context) {
        super(context);
        setFakeBoldTextStr(getText().toString());
    }

    public TextMedium(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFakeBoldTextStr(getText().toString());
    }

    public TextMedium(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setFakeBoldTextStr(getText().toString());
    }

    /**
     * Null or empty text is left as it is. Plain setText calls after construction skip the span,
     * so use this method to keep the styling.
     */
    public void setFakeBoldTextStr(CharSequence charSequence) {
        if (TextUtils.isEmpty(charSequence)) {
            return;
        }

        CharSequence result;
        result = new Spanny().append(charSequence, new MediumSpan());
        setText(result);
    }


}
