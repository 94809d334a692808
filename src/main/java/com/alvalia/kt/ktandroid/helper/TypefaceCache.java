package com.alvalia.kt.ktandroid.helper;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Typefaces loaded from the assets, kept by path so that each font file is read once.
 */
public class TypefaceCache {

    private static final Map<String, Typeface> CACHE = new HashMap<>();

    private TypefaceCache() {
    }

    /**
     * Null when the asset cannot be read as a font.
     */
    public static synchronized Typeface loadTypeface(String path, Context context) {
        Typeface typeface = CACHE.get(path);
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), path);
                CACHE.put(path, typeface);
            } catch (RuntimeException e) {
                e.printStackTrace();
                return null;
            }
        }
        return typeface;
    }
}
