package com.alvalia.kt.ktandroid.sdk;

import android.content.Context;

import com.alvalia.kt.ktandroid.db.DaoMaster;
import com.alvalia.kt.ktandroid.db.DaoSession;
import com.alvalia.kt.ktandroid.db.SDSQLiteOpenHelper;

/**
 * Holds the app's one greenDAO session. The application calls init at start; the tables are
 * upgraded through SDSQLiteOpenHelper, which keeps the stored rows.
 */
public class GreenDaoUtil {

    private static final String DB_NAME = "kt_android.db";

    private static DaoSession daoSession;

    public static synchronized void init(Context context) {
        if (daoSession == null) {
            SDSQLiteOpenHelper helper = new SDSQLiteOpenHelper(context.getApplicationContext(), DB_NAME);
            daoSession = new DaoMaster(helper.getWritableDb()).newSession();
        }
    }

    public static DaoSession getDaoSession() {
        return daoSession;
    }
}
