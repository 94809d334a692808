/*
 * Obtains the downloaded-book DAO from the shared greenDAO session when constructed and keeps it
 * in a private field.
 */
package com.alvalia.kt.ktandroid.aui.bookshelf.service;

import com.alvalia.kt.ktandroid.db.DBBookDao;
import com.alvalia.kt.ktandroid.sdk.GreenDaoUtil;

public class BookDaoService {
    private DBBookDao bookDao;
    public BookDaoService(){
       bookDao = GreenDaoUtil.getDaoSession().getDBBookDao();
    }

}
