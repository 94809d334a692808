/*
 * Creates a single NewEventDBHelper on the first getInstance call and keeps it; later calls ignore
 * their context and return that same instance.
 */
package com.alvalia.ds.trace.db;

import android.content.Context;

public final class NewEventDBHelperSingleton {
    private static NewEventDBHelperSingleton INSTANCE;
    public NewEventDBHelper lexiconDBHelper;

    public static NewEventDBHelperSingleton getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new NewEventDBHelperSingleton(context);
        }
        return INSTANCE;
    }

    private NewEventDBHelperSingleton(Context context) {
        lexiconDBHelper = new NewEventDBHelper(context);
    }
}
