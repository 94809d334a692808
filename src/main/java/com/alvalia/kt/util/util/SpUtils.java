package com.alvalia.kt.util.util;

import android.content.Context;

/**
 * The preference store of {@link PreferenceUtils}, under the name these callers use.
 */
public class SpUtils extends PreferenceUtils {

    protected SpUtils(Context context) {
        super(context);
    }
}
