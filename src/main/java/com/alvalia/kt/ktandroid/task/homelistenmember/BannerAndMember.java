/*
 * Holder that joins a banner ad list with a VIP card and its title and block id.
 * NewHomeLabelResult.covertVipList fills it from two separate home modules.
 */
package com.alvalia.kt.ktandroid.task.homelistenmember;

import com.alvalia.kt.ktandroid.R;

import java.util.ArrayList;

public class BannerAndMember {
    /**
     * Every new instance starts with this drawable resource id as its default banner.
     */
    public int bannerDefaultBanner = R.drawable.bg_home_listen_banner_def;
    public VipCardModelVO vipCardModelVO;
    public ArrayList<BannerAd> bannerAdList;
    public  String title;
    public long blockId;

}
