/*
 * Holds a book's type description, its VIP type code and that code's text.
 */
package com.alvalia.kt.ktandroid.task.homeblock;

public class BookTypeInfoBean {

    /**
     * bookTypeDesc : string
     * bookVipType : 0
     * bookVipTypeDesc : string
     */

    public String bookTypeDesc;
    public int bookVipType;
    public String bookVipTypeDesc;

}
