/*
 * Opens the app's greenDAO database through DaoMaster's OpenHelper, and on a schema version change
 * hands the work to MigrationHelper. The helper receives callbacks that create and drop every
 * table through DaoMaster, plus eight DAO classes.
 */
package com.alvalia.kt.ktandroid.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.github.yuweiguocn.library.greendao.MigrationHelper;

import org.greenrobot.greendao.database.Database;

public class SDSQLiteOpenHelper extends DaoMaster.OpenHelper {


    public SDSQLiteOpenHelper(Context context, String name) {
        super(context, name);
    }

    public SDSQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        // oldVersion and newVersion are not passed on, so the same call runs for any upgrade. A
        // DAO missing from the list below is not given to the helper.
        MigrationHelper.migrate(db, new MigrationHelper.ReCreateAllTableListener() {
                    @Override
                    public void onCreateAllTables(Database database, boolean ifNotExists) {
                        DaoMaster.createAllTables(database, ifNotExists);
                    }

                    @Override
                    public void onDropAllTables(Database database, boolean ifExists) {
                        DaoMaster.dropAllTables(database, ifExists);
                    }
                }, DownloadModelDao.class, MusicModelDao.class, ArticleProgressModelDao.class, ArticleHistoryModelDao.class,
                SearchHistoryModelDao.class, CourseChooseTabModelDao.class, DownloadLessonModelDao.class, DbHuaweiPayDao.class
        );
    }
}
