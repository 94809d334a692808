/*
 * Carries the home block response and reshapes its module list. covertVipList removes the last
 * "goCrossBannerAd" module. It then takes vipCardModelVO from the last "chanelPageVipCard" module
 * into a new "bannerAndMember" module, and drops that card module. Finally it inserts the new
 * module at the front. It edits the given list and returns it; null gives a new empty list.
 */
package com.alvalia.kt.ktandroid.task.homelabel;

import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.ktandroid.task.homelistenmember.BannerAndMember;
import com.alvalia.kt.ktandroid.task.homelistenmember.NewHomeInfo;

import java.util.ArrayList;
import java.util.List;

public class HomeBlockResult extends HttpResult {


    public static ArrayList<NewHomeInfo> covertVipList(ArrayList<NewHomeInfo> newHomeInfoArrayList) {
        if (newHomeInfoArrayList != null) {
            NewHomeInfo newHomeInfo = new NewHomeInfo();
            BannerAndMember bannerAndMember = new BannerAndMember();
            newHomeInfo.bannerAndMember = bannerAndMember;
            newHomeInfo.type = "bannerAndMember";
            // The loop does not stop at a match, so index ends at the last match, and earlier
            // matches stay in the list.
            int index = -1;
            for (int i = 0; i < newHomeInfoArrayList.size(); i++) {
                NewHomeInfo info = newHomeInfoArrayList.get(i);
                if (info.type.equals("goCrossBannerAd")) {
                    index = i;
                }
            }
            if (index != -1) {
                newHomeInfoArrayList.remove(index);
            }
            // This search runs after the first removal, so its indices refer to the shortened
            // list. For example, [goCrossBannerAd, A, chanelPageVipCard] becomes [A, card],
            // memberIndex is 1, and the result is [bannerAndMember, A].
            int memberIndex = -1;
            for (int j = 0; j < newHomeInfoArrayList.size(); j++) {
                NewHomeInfo info = newHomeInfoArrayList.get(j);
                if (info.type.equals("chanelPageVipCard")) {
                    // Each match overwrites the card, so the last one is kept.
                    bannerAndMember.vipCardModelVO = info.vipCardModelVO;
                    memberIndex = j;
                }
            }
            if (memberIndex != -1) {
                newHomeInfoArrayList.remove(memberIndex);
            }
            // The new module is always added, even when no card was found; its vipCardModelVO then
            // stays null.
            newHomeInfoArrayList.add(0, newHomeInfo);
        } else {
            newHomeInfoArrayList = new ArrayList<>();
        }

        return newHomeInfoArrayList;

    }


    public DataBean data;


    public static class DataBean {

        public InformationBean information;

        public static class InformationBean {
            public String h5LotteryUrl;
            public String hotWord;
            public String tagName;
            public List<Long> blockIds;
            public ArrayList<NewHomeInfo> homePageModels;
        }
    }

}
