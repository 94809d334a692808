/*
 * Carries the home label response. covertVipList reshapes a HomeChoseInfo list in place: it drops
 * the last "goCrossBannerAd" module. It also moves the last "chanelPageVipCard" module's
 * vipCardModelVO into a new "bannerAndMember" module at index 0, and removes that card module. A
 * null list gives a new empty list, with no module added.
 */
package com.alvalia.kt.ktandroid.task.homelabel;

import com.alvalia.kt.corelibrary.net.HttpResult;
import com.alvalia.kt.ktandroid.task.homechose.HomeChoseInfo;
import com.alvalia.kt.ktandroid.task.homelistenmember.BannerAndMember;

import java.util.ArrayList;
import java.util.List;

public class HomeLabelResult extends HttpResult {


    public static ArrayList<HomeChoseInfo> covertVipList(ArrayList<HomeChoseInfo> homeChoseInfoArrayList) {
        if (homeChoseInfoArrayList != null) {
            HomeChoseInfo homeChoseInfo = new HomeChoseInfo();
            BannerAndMember bannerAndMember = new BannerAndMember();
            homeChoseInfo.bannerAndMember = bannerAndMember;
            homeChoseInfo.type = "bannerAndMember";
            // index keeps the last match seen, so only one ad module is removed, even if several
            // exist.
            int index = -1;
            for (int i = 0; i < homeChoseInfoArrayList.size(); i++) {
                HomeChoseInfo info = homeChoseInfoArrayList.get(i);
                if (info.type.equals("goCrossBannerAd")) {
                    index = i;
                }
            }
            if (index != -1) {
                homeChoseInfoArrayList.remove(index);
            }
            // This search works on the list left after the ad removal. For example, [A,
            // goCrossBannerAd, chanelPageVipCard, B] becomes [A, card, B], memberIndex is 1, and
            // the result is [bannerAndMember, A, B].
            int memberIndex = -1;
            for (int j = 0; j < homeChoseInfoArrayList.size(); j++) {
                HomeChoseInfo info = homeChoseInfoArrayList.get(j);
                if (info.type.equals("chanelPageVipCard")) {
                    // A later card module overwrites an earlier one here.
                    bannerAndMember.vipCardModelVO = info.vipCardModelVO;
                    memberIndex = j;
                }
            }
            if (memberIndex != -1) {
                homeChoseInfoArrayList.remove(memberIndex);
            }
            // The module is inserted whether or not a card was found, so the list grows by one
            // even when nothing was removed.
            homeChoseInfoArrayList.add(0, homeChoseInfo);
        } else {
            homeChoseInfoArrayList = new ArrayList<>();
        }

        return homeChoseInfoArrayList;

    }

    public DataBean data;


    public static class DataBean {

        public InformationBean information;

        public static class InformationBean {

            public String hotWord;
            public String tagName;
            public ArrayList<HomeChoseInfo> homePageModels;
            public List<Long> blockIds;
            public String h5LotteryUrl;
        }

    }
}
