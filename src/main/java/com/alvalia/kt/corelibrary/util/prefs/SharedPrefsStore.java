package com.alvalia.kt.corelibrary.util.prefs;

import android.content.Context;

import com.alvalia.kt.util.util.PreferenceUtils;

/**
 * The typed get/put/remove of {@link PreferenceUtils}, on the same preference file.
 */
public class SharedPrefsStore extends PreferenceUtils {

    protected SharedPrefsStore(Context context) {
        super(context);
    }
}
