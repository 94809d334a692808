/*
 * Lazily creates one EventDBHelper on the first getInstance call and returns that same holder
 * afterwards; later context arguments are ignored.
 */
package com.alvalia.ds.sdtrace.db;

import android.content.Context;

public final class EventDBHelperSingleton {
    private static EventDBHelperSingleton INSTANCE;

    public EventDBHelper lexiconDBHelper;

    public static EventDBHelperSingleton getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new EventDBHelperSingleton(context);
        }
        return INSTANCE;
    }

    private EventDBHelperSingleton(Context context) {
        lexiconDBHelper = new EventDBHelper(context);
    }
}
