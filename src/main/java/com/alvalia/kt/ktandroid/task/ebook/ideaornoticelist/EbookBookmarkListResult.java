package com.alvalia.kt.ktandroid.task.ebook.ideaornoticelist;

/**
 * 电子书书签列表（annType 3），与划线、想法列表同一结构
 */
public class EbookBookmarkListResult extends EbookIdOrNoticeListResult {
}
