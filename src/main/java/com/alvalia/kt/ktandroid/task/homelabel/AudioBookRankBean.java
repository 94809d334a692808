/*
 * Holds two book lists, hot and new, with one entry type.
 */
package com.alvalia.kt.ktandroid.task.homelabel;

import java.util.List;

public class AudioBookRankBean {
    public List<HotOrNewBooksBean> hotBooks;
    public List<HotOrNewBooksBean> newBooks;
}
