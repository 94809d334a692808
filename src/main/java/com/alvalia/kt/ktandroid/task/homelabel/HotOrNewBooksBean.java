package com.alvalia.kt.ktandroid.task.homelabel;

import com.alvalia.kt.ktandroid.task.vip.BookTypeInfo;

import java.util.List;

/**
 * isHot, vipRightsType, bookTypeInfo and secondTagNames are not listed in the sample below.
 */
public class HotOrNewBooksBean {


    /**
     * id : 0
     * desc : string
     * whaleId : string
     * contentId : string
     * contentName : string
     * rankState : 0
     * ranking : 0
     * authorName : string
     * avatar : string
     * vipPriceType : 0
     * recommendTag : string
     * contentImageUrl : string
     */

    public int id;
    public String desc;
    public String whaleId;
    public String contentId;
    public String contentName;
    public int rankState;
    /**
     * ranking is an int position and rankState a separate int.
     */
    public int ranking;
    public String authorName;
    public String avatar;
    public int vipPriceType;
    public int vipRightsType;
    public String recommendTag;
    public String contentImageUrl;
    public BookTypeInfo bookTypeInfo;
    public List<String> secondTagNames;
    public boolean isHot;
}
