package com.alvalia.kt.ktandroid.widget.customtextview;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

/**
 * A SpannableStringBuilder whose append takes the span that the appended text carries.
 */
public class Spanny extends SpannableStringBuilder {

    public Spanny append(CharSequence text, Object span) {
        int start = length();
        super.append(text);
        setSpan(span, start, length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }
}
