/*
 * Builds one greenDAO session over a single Database and sets up DAOs for eleven entity types,
 * among them music, books, downloads, payments and article history. The constructor copies each
 * DAO's shared DaoConfig and gives the copy its own identity scope. It then builds the DAO on that
 * copy and registers it under its entity class, so the session's generic entity methods can find
 * it. The configs are kept as fields so that clear() can empty every identity cache at once. The
 * getters hand out the same DAO instances for the whole life of the session.
 */
package com.alvalia.kt.ktandroid.db;

import com.alvalia.kt.ktandroid.aui.bookshelf.entity.Book;
import com.alvalia.kt.ktandroid.aui.bookshelf.entity.BookList;
import com.alvalia.kt.ktandroid.aui.bookshelf.entity.BookShelfItem;
import com.alvalia.kt.ktandroid.db.history.ArticleHistoryModel;
import com.alvalia.kt.ktandroid.db.history.ArticleProgressModel;
import com.alvalia.kt.ktandroid.db.huawei.DbHuaweiPay;
import com.alvalia.kt.ktandroid.model.SearchHistoryModel;
import com.alvalia.kt.ktandroid.model.course.CourseChooseTabModel;
import com.alvalia.kt.ktandroid.model.download.DownloadLessonModel;
import com.alvalia.kt.ktandroid.model.download.DownloadModel;
import com.alvalia.kt.ktandroid.music.model.MusicModel;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of each DAO's config; each copy carries the identity scope that clear()
     * empties, so the DAO built on it and this session share one cache.
     */
    private final DaoConfig musicModelDaoConfig;
    private final DaoConfig dBBookDaoConfig;
    private final DaoConfig dBBookShelfDaoConfig;
    private final DaoConfig dBBookListDaoConfig;
    private final DaoConfig courseChooseTabModelDaoConfig;
    private final DaoConfig searchHistoryModelDaoConfig;
    private final DaoConfig downloadModelDaoConfig;
    private final DaoConfig downloadLessonModelDaoConfig;
    private final DaoConfig dbHuaweiPayDaoConfig;
    private final DaoConfig articleProgressModelDaoConfig;
    private final DaoConfig articleHistoryModelDaoConfig;

    /**
     * One DAO per entity type, created once in the constructor and never replaced.
     */
    private final MusicModelDao musicModelDao;
    private final DBBookDao dBBookDao;
    private final DBBookShelfDao dBBookShelfDao;
    private final DBBookListDao dBBookListDao;
    private final CourseChooseTabModelDao courseChooseTabModelDao;
    private final SearchHistoryModelDao searchHistoryModelDao;
    private final DownloadModelDao downloadModelDao;
    private final DownloadLessonModelDao downloadLessonModelDao;
    private final DbHuaweiPayDao dbHuaweiPayDao;
    private final ArticleProgressModelDao articleProgressModelDao;
    private final ArticleHistoryModelDao articleHistoryModelDao;

    /**
     * daoConfigMap must hold an entry for each of the eleven DAO classes: a missing key makes get
     * return null and the clone that follows throw NullPointerException. type picks the kind of
     * identity scope, such as a session-wide cache or none.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning leaves the map's config untouched, so several sessions built from the same map
        // each get their own cache instead of sharing entities loaded by another session.
        musicModelDaoConfig = daoConfigMap.get(MusicModelDao.class).clone();
        musicModelDaoConfig.initIdentityScope(type);

        dBBookDaoConfig = daoConfigMap.get(DBBookDao.class).clone();
        dBBookDaoConfig.initIdentityScope(type);

        dBBookShelfDaoConfig = daoConfigMap.get(DBBookShelfDao.class).clone();
        dBBookShelfDaoConfig.initIdentityScope(type);

        dBBookListDaoConfig = daoConfigMap.get(DBBookListDao.class).clone();
        dBBookListDaoConfig.initIdentityScope(type);

        courseChooseTabModelDaoConfig = daoConfigMap.get(CourseChooseTabModelDao.class).clone();
        courseChooseTabModelDaoConfig.initIdentityScope(type);

        searchHistoryModelDaoConfig = daoConfigMap.get(SearchHistoryModelDao.class).clone();
        searchHistoryModelDaoConfig.initIdentityScope(type);

        downloadModelDaoConfig = daoConfigMap.get(DownloadModelDao.class).clone();
        downloadModelDaoConfig.initIdentityScope(type);

        downloadLessonModelDaoConfig = daoConfigMap.get(DownloadLessonModelDao.class).clone();
        downloadLessonModelDaoConfig.initIdentityScope(type);

        dbHuaweiPayDaoConfig = daoConfigMap.get(DbHuaweiPayDao.class).clone();
        dbHuaweiPayDaoConfig.initIdentityScope(type);

        articleProgressModelDaoConfig = daoConfigMap.get(ArticleProgressModelDao.class).clone();
        articleProgressModelDaoConfig.initIdentityScope(type);

        articleHistoryModelDaoConfig = daoConfigMap.get(ArticleHistoryModelDao.class).clone();
        articleHistoryModelDaoConfig.initIdentityScope(type);

        // DAOs are built only after every config is cloned and scoped, because each DAO takes its
        // identity scope from the config handed to it.
        musicModelDao = new MusicModelDao(musicModelDaoConfig, this);
        dBBookDao = new DBBookDao(dBBookDaoConfig, this);
        dBBookShelfDao = new DBBookShelfDao(dBBookShelfDaoConfig, this);
        dBBookListDao = new DBBookListDao(dBBookListDaoConfig, this);
        courseChooseTabModelDao = new CourseChooseTabModelDao(courseChooseTabModelDaoConfig, this);
        searchHistoryModelDao = new SearchHistoryModelDao(searchHistoryModelDaoConfig, this);
        downloadModelDao = new DownloadModelDao(downloadModelDaoConfig, this);
        downloadLessonModelDao = new DownloadLessonModelDao(downloadLessonModelDaoConfig, this);
        dbHuaweiPayDao = new DbHuaweiPayDao(dbHuaweiPayDaoConfig, this);
        articleProgressModelDao = new ArticleProgressModelDao(articleProgressModelDaoConfig, this);
        articleHistoryModelDao = new ArticleHistoryModelDao(articleHistoryModelDaoConfig, this);

        // Registration is keyed by entity class, not DAO class, so the session's generic calls
        // such as insert(entity) or load(Book.class, key) look the DAO up here. An entity type
        // left unregistered cannot go through those calls. Book maps to DBBookDao, BookShelfItem
        // to DBBookShelfDao and BookList to DBBookListDao.
        registerDao(MusicModel.class, musicModelDao);
        registerDao(Book.class, dBBookDao);
        registerDao(BookShelfItem.class, dBBookShelfDao);
        registerDao(BookList.class, dBBookListDao);
        registerDao(CourseChooseTabModel.class, courseChooseTabModelDao);
        registerDao(SearchHistoryModel.class, searchHistoryModelDao);
        registerDao(DownloadModel.class, downloadModelDao);
        registerDao(DownloadLessonModel.class, downloadLessonModelDao);
        registerDao(DbHuaweiPay.class, dbHuaweiPayDao);
        registerDao(ArticleProgressModel.class, articleProgressModelDao);
        registerDao(ArticleHistoryModel.class, articleHistoryModelDao);
    }
    
    /**
     * Empties every DAO's identity cache, so later loads build fresh objects from the database
     * instead of returning cached ones; rows in the tables are not touched.
     */
    public void clear() {
        musicModelDaoConfig.clearIdentityScope();
        dBBookDaoConfig.clearIdentityScope();
        dBBookShelfDaoConfig.clearIdentityScope();
        dBBookListDaoConfig.clearIdentityScope();
        courseChooseTabModelDaoConfig.clearIdentityScope();
        searchHistoryModelDaoConfig.clearIdentityScope();
        downloadModelDaoConfig.clearIdentityScope();
        downloadLessonModelDaoConfig.clearIdentityScope();
        dbHuaweiPayDaoConfig.clearIdentityScope();
        articleProgressModelDaoConfig.clearIdentityScope();
        articleHistoryModelDaoConfig.clearIdentityScope();
    }

    /**
     * Each getter returns the DAO built in the constructor, bound to this session and its identity
     * cache.
     */
    public MusicModelDao getMusicModelDao() {
        return musicModelDao;
    }

    public DBBookDao getDBBookDao() {
        return dBBookDao;
    }

    public DBBookShelfDao getDBBookShelfDao() {
        return dBBookShelfDao;
    }

    public DBBookListDao getDBBookListDao() {
        return dBBookListDao;
    }

    public CourseChooseTabModelDao getCourseChooseTabModelDao() {
        return courseChooseTabModelDao;
    }

    public SearchHistoryModelDao getSearchHistoryModelDao() {
        return searchHistoryModelDao;
    }

    public DownloadModelDao getDownloadModelDao() {
        return downloadModelDao;
    }

    public DownloadLessonModelDao getDownloadLessonModelDao() {
        return downloadLessonModelDao;
    }

    public DbHuaweiPayDao getDbHuaweiPayDao() {
        return dbHuaweiPayDao;
    }

    public ArticleProgressModelDao getArticleProgressModelDao() {
        return articleProgressModelDao;
    }

    public ArticleHistoryModelDao getArticleHistoryModelDao() {
        return articleHistoryModelDao;
    }

}
