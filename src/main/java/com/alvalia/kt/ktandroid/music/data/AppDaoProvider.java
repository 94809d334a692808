/*
 * Static forwarder that holds no state and adds no caching of its own.
 */
package com.alvalia.kt.ktandroid.music.data;

import com.alvalia.kt.ktandroid.db.DaoSession;
import com.alvalia.kt.ktandroid.sdk.GreenDaoUtil;

/**
 * 提供数据库会话，与GreenDaoUtil共用同一个DaoSession
 */
public class AppDaoProvider {

    public static DaoSession getDaoSession() {
        return GreenDaoUtil.getDaoSession();
    }
}
