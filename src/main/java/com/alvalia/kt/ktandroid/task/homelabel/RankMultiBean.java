/*
 * Data holder for one ranking tab: its types, title, description, image, selection flag and the
 * ranking entries it shows.
 */
package com.alvalia.kt.ktandroid.task.homelabel;

import java.util.ArrayList;

public class RankMultiBean {
    public int rankType;
    public String title;
    public String desc;
    public boolean isSelect;
    public int rankingListType;
    public ArrayList<RankingListBean> rankingList;
    public String imgUrl;
    public String contentTypeId;
    public int audioVipRankingType;
}
