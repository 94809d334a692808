package com.alvalia.kt.util.util;

import android.content.Context;

/**
 * The preference store of {@link PreferenceUtils}, under the name these callers use.
 */
public class PreferenceUtil extends PreferenceUtils {

    protected PreferenceUtil(Context context) {
        super(context);
    }
}
