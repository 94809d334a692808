/*
 * Registers the DAO classes of this schema, creates or drops all of their tables, and builds
 * DaoSession objects from the resulting configurations. OpenHelper opens the database file at
 * SCHEMA_VERSION and creates every table when the file is first created.
 */
package com.alvalia.kt.ktandroid.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed both to AbstractDaoMaster and to OpenHelper. Raising it makes the open helper run its
     * upgrade path on existing databases.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // createAllTables and dropAllTables must list the same DAOs as the registration in the
        // constructor, or a registered DAO may point at a missing table.
        MusicModelDao.createTable(db, ifNotExists);
        DBBookDao.createTable(db, ifNotExists);
        DBBookShelfDao.createTable(db, ifNotExists);
        DBBookListDao.createTable(db, ifNotExists);
        CourseChooseTabModelDao.createTable(db, ifNotExists);
        SearchHistoryModelDao.createTable(db, ifNotExists);
        DownloadModelDao.createTable(db, ifNotExists);
        DownloadLessonModelDao.createTable(db, ifNotExists);
        DbHuaweiPayDao.createTable(db, ifNotExists);
        ArticleProgressModelDao.createTable(db, ifNotExists);
        ArticleHistoryModelDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        MusicModelDao.dropTable(db, ifExists);
        DBBookDao.dropTable(db, ifExists);
        DBBookShelfDao.dropTable(db, ifExists);
        DBBookListDao.dropTable(db, ifExists);
        CourseChooseTabModelDao.dropTable(db, ifExists);
        SearchHistoryModelDao.dropTable(db, ifExists);
        DownloadModelDao.dropTable(db, ifExists);
        DownloadLessonModelDao.dropTable(db, ifExists);
        DbHuaweiPayDao.dropTable(db, ifExists);
        ArticleProgressModelDao.dropTable(db, ifExists);
        ArticleHistoryModelDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps the Android database in greenDAO's Database interface so both constructors share
        // one code path.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Each registration adds a DaoConfig to daoConfigMap, which newSession hands to every
        // DaoSession. An unregistered DAO gets no configuration.
        registerDaoClass(MusicModelDao.class);
        registerDaoClass(DBBookDao.class);
        registerDaoClass(DBBookShelfDao.class);
        registerDaoClass(DBBookListDao.class);
        registerDaoClass(CourseChooseTabModelDao.class);
        registerDaoClass(SearchHistoryModelDao.class);
        registerDaoClass(DownloadModelDao.class);
        registerDaoClass(DownloadLessonModelDao.class);
        registerDaoClass(DbHuaweiPayDao.class);
        registerDaoClass(ArticleProgressModelDao.class);
        registerDaoClass(ArticleHistoryModelDao.class);
    }

    public DaoSession newSession() {
        // Uses session identity scope; newSession(IdentityScopeType) lets the caller choose
        // another scope.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)}.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // false, with no IF NOT EXISTS, because onCreate runs only for a new database file in
            // which none of the tables exist yet.
            createAllTables(db, false);
        }
    }
}
