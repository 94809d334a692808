/*
 * Holds one book in a book list: lesson id, VIP price code, ids, title, cover, description, type
 * info and secondary tag names.
 */
package com.alvalia.kt.ktandroid.task.homelabel;

import com.alvalia.kt.ktandroid.task.vip.BookTypeInfo;

import java.util.List;

/**
 * 书单
 */
public class AudioBookListBean {

    /**
     * "lessonId": 0,
     * "vipPriceType": 0,
     * "whaleId": "string",
     * "title": "string",
     * "desc": "string",
     * "imgUrl": "string"
     */

    public int lessonId;
    public int vipPriceType;
    public String whaleId;
    public String title;
    public String imgUrl;
    public String desc;
    public BookTypeInfo bookTypeInfo;
    public List<String> secondTagNames;


    /**
     * Sets five of the eight fields. desc, bookTypeInfo and secondTagNames stay null.
     */
    public AudioBookListBean(int lessonId, String whaleId, String title, String imgUrl, int vipPriceType) {
        this.lessonId = lessonId;
        this.whaleId = whaleId;
        this.title = title;
        this.imgUrl = imgUrl;
        this.vipPriceType = vipPriceType;
    }

    /**
     * Leaves every field at 0 or null. It has to be declared, because the five-argument
     * constructor removes the implicit no-argument one.
     */
    public AudioBookListBean() {
    }
}
