/*
 * Both methods do the same thing: each hands the TextView and its context to FontUtils.applyFont,
 * so callers may use either name.
 */
package com.alvalia.kt.ktandroid.util;

import android.content.Context;
import android.widget.TextView;

import com.alvalia.kt.ktandroid.helper.FontUtils;

/**
 * Gives section titles the app's title font.
 */
public class ViewClickUtils {

    public static void bind(TextView view, Context context) {
        FontUtils.applyFont(view, context);
    }

    public static void applyStyle(TextView view, Context context) {
        FontUtils.applyFont(view, context);
    }
}
