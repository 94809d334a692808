package com.alvalia.kt.ktandroid.task.homelabel;

import java.util.List;

/**
 * 小编推荐
 */
public class BookListsBean {

    /**
     * "id": 0,
     * "bookCount": 0,
     * "type": 0,
     * "whaleId": "string",
     * "listTitle": "string",
     * "audioBookList": [
     * {
     * "whaleId": "string",
     * "title": "string",
     * "imgUrl": "string",
     * "lessonId": 0,
     * "desc": "string",
     * "vipPriceType": 0
     * }
     * ]
     */

    public int id;
    /**
     * bookCount is sent on its own and is not derived from audioBookList, so the two can differ.
     */
    public int bookCount;
    public int type;
    public String whaleId;
    public String listTitle;
    public List<AudioBookListBean> audioBookList;
}
