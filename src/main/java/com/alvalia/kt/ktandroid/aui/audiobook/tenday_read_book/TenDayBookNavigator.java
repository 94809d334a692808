/*
 * Each method only shows a chapter-status toast through CheckinToast, using code 1, 2 or 4 and a
 * second argument of 0; none of them changes chapters.
 */
package com.alvalia.kt.ktandroid.aui.audiobook.tenday_read_book;

import android.content.Context;

/**
 * 十日读书播控栏在章节列表两端的跳转：没有上一章、下一章未解锁、整本书已听完时给出提示。
 */
public class TenDayBookNavigator {

    /**
     * 已是第一章
     */
    public static void openPrevious(Context context) {
        CheckinToast.showChapterStatusToast(context, 1, 0);
    }

    /**
     * 下一章明天解锁
     */
    public static void openNext(Context context) {
        CheckinToast.showChapterStatusToast(context, 2, 0);
    }

    /**
     * 最后一天课程已听完
     */
    public static void openFinish(Context context) {
        CheckinToast.showChapterStatusToast(context, 4, 0);
    }
}
