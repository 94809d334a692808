/*
 * A plain book record with ranking fields, identity, text, VIP type and tag names;
 * LifeBookListResult.transResult2Bean fills some of its fields and leaves the rank fields at their
 * defaults.
 */
package com.alvalia.kt.ktandroid.task.listennerbook;

import com.alvalia.kt.ktandroid.task.vip.BookTypeInfo;

import java.util.List;

public class BookInfoBean {
    public boolean isRank;
    public int ranking;
    public int rankState;
    public int rankNumber;

    public long id;
    public String whaleId;
    public String imageUrl;
    public String title;
    public String desc;
    public String authorName;
    public String avatar;

    public String rankContent;//标签与编辑推荐内容

    public BookTypeInfo bookTypeInfo;
    public int vipType;

    /**
     * Values that vipType can hold; transResult2Bean parses the response's vipPriceType text into
     * vipType, so "2" there becomes VIP_TYPE_MONEY.
     */
    public static final int VIP_TYPE_FREE = 0;
    public static final int VIP_TYPE_MONEY = 2;
    public static final int VIP_TYPE = 1;

    public int rankType;

    public List<String> secondTagNames;//标签


    /**
     * Puts a fixed label in front of authorName, so "A" yields "解读人：A", and a null name yields the
     * label followed by "null".
     */
    public String getAuthorName() {
        return "解读人："+authorName;
    }

    @Override
    public String toString() {
        return "BookInfoBean{" +
                "isRank=" + isRank +
                ", ranking=" + ranking +
                ", rankState=" + rankState +
                ", rankNumber=" + rankNumber +
                ", id=" + id +
                ", whaleId='" + whaleId + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", title='" + title + '\'' +
                ", desc='" + desc + '\'' +
                ", authorName='" + authorName + '\'' +
                ", avatar='" + avatar + '\'' +
                ", rankContent='" + rankContent + '\'' +
                ", bookTypeInfo=" + bookTypeInfo +
                ", vipType=" + vipType +
                ", rankType=" + rankType +
                ", secondTagNames=" + secondTagNames +
                '}';
    }
}
