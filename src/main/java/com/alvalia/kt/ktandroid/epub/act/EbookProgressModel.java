/*
 * Plain holder with four public String fields and no behaviour; even the duration is kept as text.
 */
package com.alvalia.kt.ktandroid.epub.act;

/**
 * 电子书阅读进度，上报失败时以json形式缓存在"ebook_read_progress"中
 */
public class EbookProgressModel {

    public String lessonId;         //电子书的id
    public String epubHref;         //当前章节的路径
    public String word;             //当前阅读到的字的位置
    public String readTimeLength;   //本次阅读时长（秒）

}
