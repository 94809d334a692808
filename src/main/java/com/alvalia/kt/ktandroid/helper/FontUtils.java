/*
 * Static helpers that set a TextView's typeface, loaded through TypefaceCache from a font path
 * kept as a string resource, or turn on fake bold on its Paint. Each helper returns at once for a
 * null view.
 */
package com.alvalia.kt.ktandroid.helper;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import com.alvalia.kt.ktandroid.R;

public class FontUtils {

    public static void applyDinCondensedBold(TextView view, Context context) {
        if (view == null) {
            return;
        }
        // Context must not be null here, since the path is read from its resources.
        String path = context.getResources().getString(R.string.font_path_din_condensed_bold);
        applyFontPath(view, path, context);
    }

    public static void applyDinCondensedBoldSelf(TextView view, Context context) {
        if (view == null) {
            return;
        }
        String path = context.getResources().getString(R.string.font_path_din_condensed_bold);
        applyFontPath(view, path, context);
    }

    public static void applySourceHanSerif(TextView view, Context context) {
        if (view == null) {
            return;
        }
        String path = context.getResources().getString(R.string.font_path_sourcehanserifcn);
        applyFontPath(view, path, context);
    }

    /**
     * Fake bold is set on the Paint separately, so it applies even when the serif typeface fails
     * to load.
     */
    public static void applyChineseFont(TextView view, Context context) {
        if (view == null) {
            return;
        }
        applySourceHanSerif(view, context);
        applyFakeBold(view, context);
    }

    /**
     * When TypefaceCache returns null, the view keeps its current typeface.
     */
    public static void applyFontPath(TextView view, String path, Context context) {
        if (path == null || view == null) {
            return;
        }
        Typeface tf = TypefaceCache.loadTypeface(path, context);
        if (tf != null) {
            view.setTypeface(tf);
        }
    }

    public static void applyFakeBold(TextView view, Context context) {
        if (view == null) {
            return;
        }
        // Thickens glyph strokes at draw time instead of switching to a bold typeface.
        view.getPaint().setFakeBoldText(true);
    }

    /**
     * The app's number font, as applyDinCondensedBold.
     */
    public static void applyFont(TextView view, Context context) {
        applyDinCondensedBold(view, context);
    }
}
