/*
 * Home label response. data.information holds a tag name, a hot word, a lottery link, the list of
 * home modules and block ids. The two static helpers reshape that module list. covertVipList
 * merges the banner module and the VIP card module into one bannerAndMember module at the front.
 * covertVipListAddAllListenTab appends a tab module at the end. Both change the given list in
 * place and return it.
 */
package com.alvalia.kt.ktandroid.task.homelistenmember;

import com.alvalia.kt.corelibrary.net.HttpResult;

import java.util.ArrayList;
import java.util.List;

public class NewHomeLabelResult  extends HttpResult {

    public DataBean data;

    public static class DataBean {

        public InformationBean information;

        public static class InformationBean {
            public String tagName;
            public String hotWord;
            public String h5LotteryUrl;
            public ArrayList<NewHomeInfo> homePageModels;
            public List<Long> blockIds;
        }
    }
    /**
     * Returns the same list changed in place, or a new empty list when given null. Example:
     * [banner(goCrossBannerAd), x, card(chanelPageVipCard), y] loses the banner, giving [x, card,
     * y]. It then loses the card, giving [x, y], and ends as [bannerAndMember, x, y]. With neither
     * type present the list is returned unchanged.
     */
    public static ArrayList<NewHomeInfo> covertVipList(ArrayList<NewHomeInfo> list){
        ArrayList<NewHomeInfo> homeInfoBeans=new ArrayList<>();
        if(list!=null){
            NewHomeInfo newHomeInfo=new NewHomeInfo();
            BannerAndMember bannerAndMember=new BannerAndMember();
            newHomeInfo.bannerAndMember=bannerAndMember;
            newHomeInfo.type="bannerAndMember";
            // Each index stays -1 when nothing matches. On several matches, the fields and the
            // index both come from the last match, so only that entry is removed.
            int index=-1,index1=-1;
            for(int i=0;i<list.size();i++){
                NewHomeInfo bean=list.get(i);
                // Each bean.type must be non-null here, or equals throws.
                if(bean.type.equals("goCrossBannerAd")){
                    bannerAndMember.bannerAdList=bean.bannerAdList;
                    index=i;
                }
            }
            // Removal waits until after the scan so positions don't shift mid-loop. The second
            // scan runs on the shortened list, so index1 is a position in that list.
            if(index!=-1){
                list.remove(index);
            }
            for(int i=0;i<list.size();i++){
                NewHomeInfo bean=list.get(i);
                if(bean.type.equals("chanelPageVipCard")){
                    bannerAndMember.vipCardModelVO=bean.vipCardModelVO;
                    bannerAndMember.title=bean.title;
                    bannerAndMember.blockId=bean.blockId;
                    index1=i;
                }
            }
            if(index1!=-1){
                list.remove(index1);
            }
            // The merged module is inserted only if at least one part was found. It may then carry
            // only the banners or only the card, and the other field stays null.
            if(index!=-1||index1!=-1){
                list.add(0,newHomeInfo);
            }
        }else{
            list=homeInfoBeans;
        }
        return list;
    }

    /**
     * Appends one module of type allListBookType with a fixed title to the end of the given list
     * and returns that same list. The list must be non-null.
     */
    public static ArrayList<NewHomeInfo> covertVipListAddAllListenTab(ArrayList<NewHomeInfo> list){
        ArrayList<NewHomeInfo> homeInfoBeans=new ArrayList<>();
        NewHomeInfo allListNewHomeInfo=new NewHomeInfo();
        allListNewHomeInfo.type="allListBookType";
        allListNewHomeInfo.title="全部听书";
        list.add(allListNewHomeInfo);
        return list;
    }

}
